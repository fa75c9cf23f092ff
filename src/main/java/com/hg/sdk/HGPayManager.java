/*
 * Creates a payment order on the server. It copies the caller's pay parameters into an
 * addOrderInfo request, flattens that through Gson into a string map, signs it with getSignWith
 * and posts it asynchronously. The JSON reply goes to addOrderSuccess with the parsed data, or to
 * addOrderfail with the server message or a fixed text.
 */
package com.hg.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HGPayManager {
	public static final String HGSERVER_URL = "https://paysdk.example";
	public static final String HGAPI_URL = HGSERVER_URL + "/api.php";

	public static void addOrder(final HGSDKPayParams orderModel, String thirdPayWay,
			final IHGAddOrderCallback addOrderCallback) {

		HGPayRequest payRequest = new HGPayRequest();
		payRequest.setMethod("addOrderInfo");
		payRequest.setSessionId("");
		payRequest.setOrderId(orderModel.getOrderId());
		// The amount string must parse as a float; a malformed value throws here, before any
		// request is sent.
		payRequest.setAmount(Float.parseFloat(orderModel.getAmount()));
		payRequest.setServerId(orderModel.getServerId());
		payRequest.setRoleId(orderModel.getRoleId());
		payRequest.setRoleName(orderModel.getRoleName());
		payRequest.setProductName(orderModel.getProductName());
		payRequest.setProductDescription(orderModel.getProductDescription());
		payRequest.setCustomInfo(orderModel.getCustomInfo());
		payRequest.setThirdPayWay(thirdPayWay);

		String payJson = new Gson().toJson(payRequest);
		// The round trip yields every field under its serialized name, such as nonceStr. Gson
		// leaves out null fields by default, so unset fields are neither sent nor signed.
		Map<String, String> payMap = new Gson().fromJson(
				payJson, new TypeToken<Map<String, String>>() {
				}.getType());

		RequestParams params = payRequest.getSignWith(payMap);

		HGHttp.asyncHttpPost(HGAPI_URL, params, new IHGHttp() {

			@Override
			public void httpSucceed(JSONObject response) {
				try {
					// errorCode 0 means data holds the order reply; any other code expects data to
					// be an object with msg. A missing key in either branch falls into the
					// JSONException handler.
					if (response.getInt("errorCode") == 0) {
						String jsonString = response.getString("data");
						HGPayRespone payRespone = new Gson().fromJson(
								jsonString, HGPayRespone.class);
						addOrderCallback.addOrderSuccess(payRespone);
					} else {
					    String errorMessage = response.getJSONObject("data").getString("msg");
						addOrderCallback.addOrderfail(errorMessage);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					addOrderCallback.addOrderfail("数据异常");
				}
			}

			@Override
			public void httpFailed(int statusCode, JSONObject errorResponse) {
				// Every transport or HTTP failure gets the same message; statusCode and the body
				// are ignored.
				addOrderCallback.addOrderfail("网络异常");
			}
		});
	}

}
