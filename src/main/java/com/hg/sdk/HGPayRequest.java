/*
 * Setter-only request body. With no getters, the field names themselves become the form keys Gson
 * produces, so renaming a field changes what the server receives. Further fields come from
 * HGBaseRequset.
 */
package com.hg.sdk;

/**
 * The addOrderInfo request; Gson sends its fields as the form.
 */
public class HGPayRequest extends HGBaseRequset {

	private String sessionId;
	private String orderId;
	/**
	 * A float here, while HGSDKPayParams.amount is a String in yuan, so the caller converts
	 * between the two.
	 */
	private float amount;
	private String serverId;
	private String roleId;
	private String roleName;
	private String productName;
	private String productDescription;
	private String customInfo;
	private String thirdPayWay;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setThirdPayWay(String thirdPayWay) {
		this.thirdPayWay = thirdPayWay;
	}
}
