/*
 * Reports an image download: a Bitmap, or a status code with JSON data.
 */
package com.hg.sdk;

import android.graphics.Bitmap;

import org.json.JSONObject;

public interface IHGHttpDownloadCallback {
	void httpSucceed(Bitmap bitmap);

	void httpFailed(int stateCode, JSONObject rsData);
}
