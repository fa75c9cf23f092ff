/*
 * Puts the game's user operations on top of the YSDK singleton. The constructor runs full SDK init
 * with FDSDK's params, and each method passes the stored activity to the matching YSDK call.
 */
package com.bridevan.sdk;

import android.app.Activity;

import com.bridevan.sdk.utils.Arrays;

public class YUser extends FDUserAdapter {
	
	private String[] supportedMethods = new String[] { "login", "logout", "loginCustom", "submitExtraData", "exit"};

	private Activity context;

	public YUser(Activity context) {
		this.context = context;
		YSDK.getInstance().initSDK(this.context, FDSDK.getInstance().getSDKParams());
	}
	
	@Override
	public void login() {
		YSDK.getInstance().chooseLoginWay(context);
	}

	@Override
	public void exit() {
		YSDK.getInstance().exit(context);
	}

	@Override
	public void loginCustom(String custom) {
		// Any value other than "QQ" selects WeChat.
		boolean isQQ = custom.equals("QQ");
		YSDK.getInstance().login(context, isQQ);
	}

	@Override
	public void logout() {
		YSDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		YSDK.getInstance().submitExtraData(context, extraData);
	}

	@Override
	public boolean isSupportMethod(String name) {
		// Only the five names listed above count as supported.
		return Arrays.contain(supportedMethods, name);
	}

}
