package com.bridevan.sdk;

/**
 * Base of a user plugin; each call does nothing until the plugin overrides it.
 */
public abstract class FDUserAdapter {

	public void login() {
	}

	public void loginCustom(String customData) {
	}

	public void logout() {
	}

	public void exit() {
	}

	public void submitExtraData(UserExtraData extraData) {
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
