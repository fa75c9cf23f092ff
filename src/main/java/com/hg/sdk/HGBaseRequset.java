/*
 * Base for signed HTTP requests to the payment server. At construction each instance fills its
 * common fields (game, cp and channel ids, IMEI, MAC, a 16-character nonce and version 2.0) from
 * the HGSDK singleton, so HGSDK.initSDK must have run first. Subclasses are serialized with Gson
 * into a flat string map, and getSignWith turns that map into form parameters plus an MD5
 * signature.
 */
package com.hg.sdk;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HGBaseRequset {
	
	private String method;
	/**
	 * Serialized under nonceStr, with a fresh value for each request object.
	 */
	@SerializedName("nonceStr")
	private String random = getRandom();
	private String gameId = getGameId();
	/**
	 * The game id is sent twice, under gameId and game_id, so both keys enter the signature.
	 */
	private String game_id = getGameId();
	private String cpId = getCpId();
	private String channelId = getChannelId();
	private String imei =getImei();
	private String mac = getMac();
	private String version = "2.0";
	
	public String getRandom() {
		String validchars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		SecureRandom random = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 16; i++) {
			// 62 is the length of the alphabet, so each of the 16 characters is drawn uniformly
			// from letters and digits.
			int number = random.nextInt(62);
			sb.append(validchars.charAt(number));
		}
		return sb.toString();
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getGameId() {
		return HGSDK.getInstance().getmParams().getGameId();
	}

	public String getCpId() {
		return HGSDK.getInstance().getmParams().getCpId();
	}

	public String getChannelId() {
		return HGSDK.getInstance().getmParams().getChannelId();
	}

	public String getImei() {
		return HGSDK.getInstance().getImei();
	}
	public String getMac() {
		return HGSDK.getInstance().getMac();
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public RequestParams getSignWith(Map<String, String> map) {
		RequestParams params = new RequestParams();
		Set<String> keySet = map.keySet();

		List<String> keyList = new ArrayList<String>();
		for (String key : keySet) {
			Object v = map.get(key);
			params.put(key, v);
			keyList.add(key);
		}

		// Keys are sorted so the signature does not depend on map iteration order. Every key has
		// already been put into params, including keys with null values.
		Collections.sort(keyList);

		String fromKeyAndVal = "";
		for (String key : keyList) {
			String val = map.get(key);
			if (val != null) {
				// Pairs are joined with no separator, so {b=2, a=1} signs a=1b=2 followed by the
				// secret key. Null values are left out of the signed string.
				fromKeyAndVal += key + "=" + val;
			}
		}

		String sign = HGMD5.md5(fromKeyAndVal
				+ HGSDK.getInstance().getmParams().getSecretKey());
		// sign is added after hashing, so it is not part of its own input.
		params.put("sign", sign);
		
		return params;
	}
	
	
	
	
}
