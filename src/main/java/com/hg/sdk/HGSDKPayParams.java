/*
 * String-only holder for one HG order; every field stays null until set.
 */
package com.hg.sdk;

/**
 * One order to pay through HG; amount is in yuan.
 */
public class HGSDKPayParams {

	/**
	 * Yuan as text, whereas PayParams.price is an int in fen, so a value taken from there must be
	 * divided by 100: 600 fen is 6 yuan. The caller decides the decimal format.
	 */
	private String amount;
	/**
	 * Free text carried with the order; nothing here interprets it.
	 */
	private String customInfo;
	/**
	 * Order id exactly as the caller supplies it; nothing here generates one.
	 */
	private String orderId;
	private String productDescription;
	private String productName;
	private String roleId;
	private String roleName;
	private String serverId;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
