package com.bridevan.task;

/**
 * The order that PayResultTask reports as finished.
 */
public class PayBackResult {

	private String orderID;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
}
