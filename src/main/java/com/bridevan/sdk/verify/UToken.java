package com.bridevan.sdk.verify;

/**
 * The channel's login as LLAuth verifies it at the SDK server: sdkUserID is the channel's user
 * id, token its access token; suc only when both are there.
 */
public class UToken {

	private boolean suc;
	private String sdkUserID;
	private String token;

	public UToken(String sdkUserID, String token) {
		this.sdkUserID = sdkUserID;
		this.token = token;
		this.suc = sdkUserID != null && sdkUserID.length() > 0 && token != null && token.length() > 0;
	}

	public boolean isSuc() {
		return suc;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "UToken [suc=" + suc + ", sdkUserID=" + sdkUserID + "]";
	}
}
