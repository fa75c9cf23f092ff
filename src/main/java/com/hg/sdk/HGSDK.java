/*
 * Process-wide holder, reached through getInstance, for the init parameters and activity that the
 * request and pay code read. initSDK must run with non-null arguments before pay, getImei or
 * getMac, because all three use the stored activity; null arguments leave the earlier state
 * unchanged. pay stores its parameters where getmPayParams returns them and then starts
 * HGSDKPayActitivy.
 */
package com.hg.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class HGSDK {
	private static HGSDK instance;
	private Activity mActivity;
	private HGSDKInitParams mParams;
	private HGSDKPayParams mPayParams;
	public static HGSDK getInstance() {
		
		if (instance == null) {
			instance = new HGSDK();
		}
		return instance;
	}
	public void initSDK(Activity activity,HGSDKInitParams params){
		
		if (activity == null || params == null) {
			return;
		}
		mActivity = activity;
		mParams = params;
		
	}
	public void pay(HGSDKPayParams params){
		mPayParams = params;
		Intent intent = new Intent(mActivity,HGSDKPayActitivy.class);
		mActivity.startActivity(intent);
	}
	
	public HGSDKPayParams getmPayParams() {
		return mPayParams;
	}
	public HGSDKInitParams getmParams() {
		return mParams;
	}
	public String getImei(){
		TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);   
		return telephonyManager.getDeviceId();
	}
	public String getMac(){
		WifiManager wifi = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = wifi.getConnectionInfo(); 
		return info.getMacAddress(); 
	}
}
