/*
 * Reports an HTTP request's result: a JSON object, or a status code with data.
 */
package com.hg.sdk;

import org.json.JSONObject;

public interface IHGHttp {
	void httpSucceed(JSONObject jobject);

	void httpFailed(int stateCode, JSONObject rsData);
}
