package com.bridevan.sdk;

import java.util.Properties;

/**
 * The channel parameters that FDSDK reads from its asset. A missing or non-numeric int is 0.
 */
public class SDKParams {

	private Properties configs;

	public SDKParams(Properties configs) {
		this.configs = configs;
	}

	public String getString(String key) {
		return configs.getProperty(key);
	}

	public int getInt(String key) {
		try {
			return Integer.parseInt(configs.getProperty(key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
