package com.valsalor.wangzuozhicai;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
