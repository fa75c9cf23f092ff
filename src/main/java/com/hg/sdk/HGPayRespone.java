package com.hg.sdk;

/**
 * The HG server's answer to an order: the pay way and the pay page.
 */
public class HGPayRespone {

	private int payWay;
	private String orderInfo;

	public int getPayWay() {
		return payWay;
	}

	public String getOrderInfo() {
		return orderInfo;
	}
}
