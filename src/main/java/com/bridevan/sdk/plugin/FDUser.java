/*
 * Lazily created singleton whose init builds a YUser from FDSDK's activity, so it must run after
 * FDSDK has stored that activity, as FDSDK.init does.
 */
package com.bridevan.sdk.plugin;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.FDUserAdapter;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.YUser;

/**
 * Holds the channel's user plugin and hands the SDK's user calls to it.
 */
public class FDUser {

	private static FDUser instance;

	private FDUserAdapter userPlugin;

	public static FDUser getInstance() {
		if (instance == null) {
			instance = new FDUser();
		}
		return instance;
	}

	public void init() {
		userPlugin = new YUser(FDSDK.getInstance().getContext());
	}

	public boolean isSupport(String method) {
		// Before init, userPlugin is null, so isSupport returns false and every call below
		// silently does nothing.
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}

	public void login() {
		if (userPlugin != null) {
			userPlugin.login();
		}
	}

	public void logout() {
		if (userPlugin != null) {
			userPlugin.logout();
		}
	}

	public void submitExtraData(UserExtraData extraData) {
		if (userPlugin != null) {
			userPlugin.submitExtraData(extraData);
		}
	}
}
