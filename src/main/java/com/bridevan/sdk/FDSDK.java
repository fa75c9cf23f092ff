/*
 * The host activity calls init once with itself. init stores the activity, loads the channel
 * parameters, then starts FDUser, which reads that activity back through getContext, so the order
 * of steps inside init matters. Plugins register through setSDKListener and setActivityCallback.
 * The event methods are raised by plugin code such as FDPay and fan out to every listener. The
 * lifecycle methods must be called by the host activity from its own matching callbacks, and all
 * of this state sits in one lazily created instance.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.UToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The channel layer's hub: holds the game activity and the SDK params, creates the user plugin,
 * and hands every event to all listeners and every lifecycle call to all activity callbacks.
 */
public class FDSDK {

	private static final String SDK_PARAMS_ASSET = "fdsdk_params.properties";

	private static FDSDK instance;

	private Activity context;
	private SDKParams developInfo;
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	/**
	 * Copy-on-write lists let code register while a dispatch loop is running without a
	 * ConcurrentModificationException; the loop keeps the snapshot it started with, so a newcomer
	 * is first called on the next event.
	 */
	private List<IFDSDKListener> listeners = new CopyOnWriteArrayList<>();
	private List<IActivityCallback> activityCallbacks = new CopyOnWriteArrayList<>();

	public static FDSDK getInstance() {
		if (instance == null) {
			instance = new FDSDK();
		}
		return instance;
	}

	public void init(Activity context) {
		this.context = context;
		// Must come before FDUser.init, which builds the user plugin from getContext; SDKParams
		// wraps whatever loadParams returned, which may be empty.
		developInfo = new SDKParams(loadParams(context));
		FDUser.getInstance().init();
	}

	private static Properties loadParams(Activity context) {
		Properties props = new Properties();
		try (InputStream in = context.getAssets().open(SDK_PARAMS_ASSET)) {
			props.load(in);
		} catch (IOException e) {
			Log.e("FDSDK", "sdk params asset missing: " + SDK_PARAMS_ASSET, e);
		}
		return props;
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return developInfo;
	}

	public void setSDKListener(IFDSDKListener listener) {
		// Null and already-registered (by equals) listeners are ignored, so registering the same
		// listener twice still gives one call per event.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setActivityCallback(IActivityCallback callback) {
		if (callback != null && !activityCallbacks.contains(callback)) {
			activityCallbacks.add(callback);
		}
	}

	public void runOnMainThread(Runnable runnable) {
		// On the main thread the runnable runs before this method returns; from any other thread
		// it is only queued, so callers must not assume it has already run.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainThreadHandler.post(runnable);
		}
	}

	public void onResult(int code, String msg) {
		for (IFDSDKListener listener : listeners) {
			listener.onResult(code, msg);
		}
	}

	public void onInitResult(InitResult result) {
		for (IFDSDKListener listener : listeners) {
			listener.onInitResult(result);
		}
	}

	/**
	 * Hands the channel's login result on, then turns it
	 * ("platform=..&openid=..&openkey=..&accessToken=..") into a UToken for onAuthResult.
	 */
	public void onLoginResult(String result) {
		// Listeners get the raw string before the parsed token, and onAuthResult is still sent
		// when parsing finds nothing, with isSuc false.
		for (IFDSDKListener listener : listeners) {
			listener.onLoginResult(result);
		}
		String openId = null;
		String accessToken = null;
		// Example: "platform=x&openid=42&openkey=k&accessToken=ab" yields openId "42" and
		// accessToken "ab". A pair without '=' is skipped, other keys are ignored, and a repeated
		// key keeps its last value. Only the first '=' splits a pair, so a value may itself
		// contain '='.
		for (String pair : result.split("&")) {
			int i = pair.indexOf('=');
			if (i < 0) continue;
			String key = pair.substring(0, i);
			if ("openid".equals(key)) {
				openId = pair.substring(i + 1);
			} else if ("accessToken".equals(key)) {
				accessToken = pair.substring(i + 1);
			}
		}
		UToken authResult = new UToken(openId, accessToken);
		for (IFDSDKListener listener : listeners) {
			listener.onAuthResult(authResult);
		}
	}

	public void onLogout() {
		for (IFDSDKListener listener : listeners) {
			listener.onLogout();
		}
	}

	public void onPayResult(PayResult result) {
		for (IFDSDKListener listener : listeners) {
			listener.onPayResult(result);
		}
	}

	/**
	 * Callbacks run in registration order on the caller's thread; this and the other lifecycle
	 * methods below follow the same rule.
	 */
	public void onCreate() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onCreate();
		}
	}

	public void onStart() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onStart();
		}
	}

	public void onResume() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onResume();
		}
	}

	public void onPause() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onPause();
		}
	}

	public void onStop() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onStop();
		}
	}

	public void onRestart() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onRestart();
		}
	}

	public void onDestroy() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onDestroy();
		}
	}

	public void onNewIntent(Intent newIntent) {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onNewIntent(newIntent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressed() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onBackPressed();
		}
	}
}
