/*
 * Settings holder with no checks, so any field may be left null. debug and wxAppId have setters
 * but no getters here, so they are visible only to code that reads the fields directly.
 */
package com.hg.sdk;

/**
 * The HG pay SDK's settings; secretKey signs every request.
 */
public class HGSDKInitParams {

	private String cpId;
	private String channelId;
	private boolean debug;
	private String gameId;
	/**
	 * Keep this value out of logs.
	 */
	private String secretKey;
	private String wxAppId;

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}
}
