/*
 * Construct with the finish-order URL and extension, then execute it once with one PayBackResult;
 * the POST runs in the background.
 */
package com.bridevan.task;

import android.os.AsyncTask;
import android.util.Log;

import com.bridevan.sdk.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the game server (FinishOrderUrl) that an order was paid, with the login extension.
 */
public class PayResultTask extends AsyncTask<PayBackResult, Void, String> {

	private String url;
	private String extension;

	public PayResultTask(String url, String extension) {
		this.url = url;
		this.extension = extension;
	}

	@Override
	protected String doInBackground(PayBackResult... results) {
		Map<String, String> params = new HashMap<>();
		// Only the first argument is used; any further PayBackResults are ignored.
		params.put("orderID", results[0].getOrderID());
		params.put("extension", extension);
		return SDKTools.httpPost(url, params);
	}

	@Override
	protected void onPostExecute(String result) {
		// The result is null when the request failed; it is only logged, never retried.
		Log.d("PayResultTask", "finish order answer: " + result);
	}
}
