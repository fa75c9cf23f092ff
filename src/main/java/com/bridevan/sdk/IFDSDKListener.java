package com.bridevan.sdk;

import com.bridevan.sdk.verify.UToken;

/**
 * Events that FDSDK hands to every listener set with setSDKListener.
 */
public interface IFDSDKListener {

	void onResult(int code, String msg);

	void onInitResult(InitResult result);

	void onLoginResult(String result);

	void onSwitchAccount();

	void onSwitchAccount(String result);

	void onLogout();

	void onAuthResult(UToken authResult);

	void onPayResult(PayResult result);
}
