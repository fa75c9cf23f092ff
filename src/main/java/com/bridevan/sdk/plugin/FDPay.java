/*
 * orderAndPay posts the game's PayParams to Domain + "/order" on a background thread. Back on the
 * main thread it parses the JSON answer, and for state 1 it stores the server's orderID and
 * extension into the same PayParams and calls YSDK.pay with FDSDK's activity. Any other outcome
 * reports onResult(11, "get order fail") to the SDK listeners. FDSDK.init must have run first,
 * since both the URL and the activity come from it.
 */
package com.bridevan.sdk.plugin;

import android.os.AsyncTask;
import android.util.Log;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.SDKParams;
import com.bridevan.sdk.SDKTools;
import com.bridevan.sdk.YSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the game server (Domain in the SDK params) for an order, then pays it through YSDK.
 */
public class FDPay {

	private static FDPay instance;

	public static FDPay getInstance() {
		if (instance == null) {
			instance = new FDPay();
		}
		return instance;
	}

	public void orderAndPay(final PayParams payParams) {
		SDKParams sdkParams = FDSDK.getInstance().getSDKParams();
		final String url = sdkParams.getString("Domain") + "/order";
		final Map<String, String> params = new HashMap<>();
		params.put("gameID", sdkParams.getString("GameID"));
		params.put("productID", payParams.getProductId());
		params.put("productName", payParams.getProductName());
		params.put("productDesc", payParams.getProductDesc());
		params.put("price", String.valueOf(payParams.getPrice()));
		params.put("buyNum", String.valueOf(payParams.getBuyNum()));
		params.put("roleID", payParams.getRoleId());
		params.put("roleName", payParams.getRoleName());
		params.put("serverID", payParams.getServerId());
		params.put("serverName", payParams.getServerName());
		params.put("vip", payParams.getVip());
		params.put("extension", payParams.getExtension());
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... voids) {
				return SDKTools.httpPost(url, params);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// A null result, from a network failure or non-200 status, becomes "", which
					// JSONObject rejects with a JSONException, so it takes the failure path.
					JSONObject json = new JSONObject(result == null ? "" : result);
					// A missing state, data, orderID or extension field also throws JSONException;
					// a state other than 1 falls through to the failure report.
					if (json.getInt("state") == 1) {
						JSONObject data = json.getJSONObject("data");
						payParams.setOrderID(data.getString("orderID"));
						payParams.setExtension(data.getString("extension"));
						YSDK.getInstance().pay(FDSDK.getInstance().getContext(), payParams);
						// Returning here skips the failure report below.
						return;
					}
				} catch (JSONException e) {
					Log.e("FDPay", "order answer: " + result, e);
				}
				FDSDK.getInstance().onResult(11, "get order fail");
			}
		}.execute();
	}
}
