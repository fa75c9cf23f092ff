/*
 * Mutable order description that the game fills in and passes to FDPay.orderAndPay. FDPay sends
 * most fields to the server. On success it overwrites orderID and extension with the server's
 * values and hands this same object to YSDK.pay. Nothing is validated here: strings start null and
 * ints 0.
 */
package com.bridevan.sdk;

/**
 * An order to pay; price is in fen. orderID and extension come from the game server (FDPay).
 */
public class PayParams {

	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Sent to the server as its decimal string, so 600 goes out as "600".
	 */
	private int price;
	private int buyNum;
	/**
	 * Not part of FDPay's order request, and neither is payWay; only code that reads PayParams
	 * directly sees them.
	 */
	private int ratio;
	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;
	private String vip;
	/**
	 * Sent in the order request, then replaced by the server's extension on success, so the game's
	 * original value is gone after that.
	 */
	private String extension;
	/**
	 * Stays null until FDPay copies data.orderID from a successful order answer.
	 */
	private String orderID;
	private int payWay;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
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

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}
}
