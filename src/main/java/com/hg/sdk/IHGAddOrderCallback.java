/*
 * Receives an order request's result: pay data, or an error message.
 */
package com.hg.sdk;

public interface IHGAddOrderCallback {
	/**
	 * @param payRespone 回调的是支付请求所需要的信息
	 */
	public void addOrderSuccess(HGPayRespone payRespone);
	
	public void addOrderfail(String errorString);
}
