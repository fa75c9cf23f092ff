/*
 * One shared AsyncHttpClient serves every call, so asyncHttpPost returns at once and the answer
 * arrives later through IHGHttp.
 */
package com.hg.sdk;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Posts a form to the HG pay server and hands back its JSON answer.
 */
public class HGHttp {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void asyncHttpPost(String url, RequestParams params, final IHGHttp callback) {
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				callback.httpSucceed(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				callback.httpFailed(statusCode, errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				callback.httpFailed(statusCode, null);
			}
		});
	}
}
