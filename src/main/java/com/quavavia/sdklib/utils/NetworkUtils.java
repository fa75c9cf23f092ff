/*
 * Classifies the device's current connection as Wi-Fi, 2G, 3G, 4G, unavailable or unknown, and
 * answers simpler questions about the connection type and the Wi-Fi signal and link speed.
 * getNetworkClass reads the active NetworkInfo and, for mobile links, the raw TelephonyManager
 * type. getNetworkClassByType then folds either kind of value into one of the NETWORK_* class
 * codes, and getNetworkType maps those codes again to 1–5. Each accessor fetches a fresh system
 * service and stores it in a static field, and getNetworkClass reads those fields right after the
 * fetching call, so the fetch must come first.
 */
package com.quavavia.sdklib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The public class codes 257–262 lie above the raw TelephonyManager values listed below (1–15), so
 * one int can hold either kind without a clash while it is being mapped.
 */
public class NetworkUtils {
    
    /**
     * 未知网络
     */
    public static final int NETWORK_UNKNOWN = 261;
    /**
     * 无网络连接
     */
    public static final int NETWORK_UNAVAILABLE = 262;
    /**
     * Wi-Fi（IEEE 802.11标准）网络
     */
    public static final int NETWORK_WIFI = 260;
    /**
     * 2G(GSM)网络
     */
    public static final int NETWORK_2G = 257;
    /**
     * 3G(W-CDMA、CDMA、TD-SCDMA)网络
     */
    public static final int NETWORK_3G = 258;
    /**
     * 4G(FDD-LTE、TDD-LTE)
     */
    public static final int NETWORK_4G = 259;
    
    /***************************************** 2G、3G网络类型 **********************************************/
    //1
    private static final int NETWORK_TYPE_GPRS = TelephonyManager.NETWORK_TYPE_GPRS;
    //2
    private static final int NETWORK_TYPE_EDGE = TelephonyManager.NETWORK_TYPE_EDGE;
    //3
    private static final int NETWORK_TYPE_UMTS = TelephonyManager.NETWORK_TYPE_UMTS;
    //4
    private static final int NETWORK_TYPE_CDMA = TelephonyManager.NETWORK_TYPE_CDMA;
    //5
    private static final int NETWORK_TYPE_EVDO_0 = TelephonyManager.NETWORK_TYPE_EVDO_0;
    //6
    private static final int NETWORK_TYPE_EVDO_A = TelephonyManager.NETWORK_TYPE_EVDO_A;
    //7
    private static final int NETWORK_TYPE_1xRTT = TelephonyManager.NETWORK_TYPE_1xRTT;
    //11
    private static final int NETWORK_TYPE_IDEN = TelephonyManager.NETWORK_TYPE_IDEN;
    
    /***************************************** 3G网络类型 **********************************************/
    //8
    private static final int NETWORK_TYPE_HSDPA = TelephonyManager.NETWORK_TYPE_HSDPA;
    //9
    private static final int NETWORK_TYPE_HSUPA = TelephonyManager.NETWORK_TYPE_HSUPA;
    //10
    private static final int NETWORK_TYPE_HSPA = TelephonyManager.NETWORK_TYPE_HSPA;
    //12
    private static final int NETWORK_TYPE_EVDO_B = TelephonyManager.NETWORK_TYPE_EVDO_B;
    //14
    private static final int NETWORK_TYPE_EHRPD = TelephonyManager.NETWORK_TYPE_EHRPD;
    //15
    private static final int NETWORK_TYPE_HSPAP = TelephonyManager.NETWORK_TYPE_HSPAP;
    
    /***************************************** 4G网络类型 **********************************************/
    //13
    private static final int NETWORK_TYPE_LTE = TelephonyManager.NETWORK_TYPE_LTE;
    
    /**
     * Set by getConnectivityService on every call; getNetworkClass reads it directly after that
     * call returns non-null.
     */
    private static ConnectivityManager connectivity;
    
    private static WifiInfo wifiInfo;
    
    /**
     * Set by getTelephonyManager; getNetworkClass reads it only after a non-null fetch.
     */
    private static TelephonyManager telephonyManager;
    
    /**
     * 获取ConnectivityService实例
     *
     * @return ConnectivityManager对象实例
     */
    private static ConnectivityManager getConnectivityService(final Context context) {
        if (connectivity != null) {
            connectivity = null;
        }
        // A new lookup happens on each call, so the field always holds the manager from the latest
        // Context passed in.
        connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity;
    }
    
    /**
     * 获取连接的网络类型
     *
     * @param context context
     * @return 网络类型
     */
    public static int getCurrentNetworkType(final Context context) {
        return getNetworkClass(context);
    }
    
    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    private static int getNetworkClass(final Context context) {
        // Stays NETWORK_UNKNOWN if the service is missing, if the active link is neither Wi-Fi nor
        // mobile, or if an exception is thrown before any assignment.
        int networkType = NETWORK_UNKNOWN;
        try {
            if (getConnectivityService(context) == null) {
                return networkType;
            }
            final NetworkInfo network = connectivity.getActiveNetworkInfo();
            // A null active network, or one that is not both available and connected, counts as
            // NETWORK_UNAVAILABLE rather than unknown.
            if (network != null && network.isAvailable() && network.isConnected()) {
                int nType = network.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    networkType = NETWORK_WIFI;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    if (getTelephonyManager(context) == null) {
                        return networkType;
                    }
                    nType = telephonyManager.getNetworkType();
                    // Stores the raw radio type, not a class code; the mapping below translates
                    // it, e.g. LTE (13) becomes NETWORK_4G (259) and an unlisted type becomes
                    // NETWORK_UNKNOWN.
                    networkType = nType;
                }
            } else {
                networkType = NETWORK_UNAVAILABLE;
            }
        } catch (final Exception e) {
            // Whatever networkType held when the exception was thrown still passes through the
            // mapping below.
            e.printStackTrace();
        }
        networkType = getNetworkClassByType(networkType);
        return networkType;
    }
    
    /**
     * Accepts both raw TelephonyManager types and the WIFI/UNAVAILABLE class codes; anything else,
     * including NETWORK_UNKNOWN itself, falls to the default.
     */
    private static int getNetworkClassByType(final int networkType) {
        switch (networkType) {
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case NETWORK_TYPE_LTE:
                return NETWORK_4G;
            
            case NETWORK_WIFI:
                return NETWORK_WIFI;
            case NETWORK_UNAVAILABLE:
                return NETWORK_UNAVAILABLE;
            default:
                return NETWORK_UNKNOWN;
        }
    }
    
    private static NetworkInfo getNetworkInfo(final Context context) {
        // Null when the service is missing; otherwise the active network, which itself may be null
        // when no network is active.
        return getConnectivityService(context) == null ? null : getConnectivityService(context)
                .getActiveNetworkInfo();
    }
    
    /**
     * Collapses the class codes to 1 for Wi-Fi, 2 for 2G, 3 for 3G, 4 for 4G and 5 for both
     * unavailable and unknown, so callers cannot tell those last two apart; e.g. an HSPA link goes
     * 10 → NETWORK_3G (258) → 3.
     */
    public static int getNetworkType(final Context context) {
        final int netType = getCurrentNetworkType(context);
        int netWorkType = 0;
        switch (netType) {
            case NETWORK_WIFI:
                netWorkType = 1;
                break;
            case NETWORK_2G:
                netWorkType = 2;
                break;
            case NETWORK_3G:
                netWorkType = 3;
                break;
            case NETWORK_4G:
                netWorkType = 4;
                break;
            case NETWORK_UNAVAILABLE:
            case NETWORK_UNKNOWN:
            default:
                netWorkType = 5;
                break;
        }
        return netWorkType;
    }
    
    private static TelephonyManager getTelephonyManager(final Context context) {
        if (telephonyManager != null) {
            telephonyManager = null;
        }
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager;
    }
    
    private static WifiInfo getWifiInfo(final Context context) {
        if (wifiInfo != null) {
            wifiInfo = null;
        }
        // Obtains WifiManager through the application context; the connection info is read fresh
        // on each call.
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo;
    }
    
    /**
     * 获取当前连接的WLAN设备的连接速度
     *
     * @return WLAN设备的连接速度，单位是Mbps(兆/秒)
     */
    public static int getWifiLinkSpeed(final Context context) {
        final WifiInfo wifiInfo = getWifiInfo(context);
        // 0 when no WifiInfo is returned; otherwise the link speed the platform reports, in Mbps.
        return wifiInfo == null ? 0 : wifiInfo.getLinkSpeed();
    }
    
    /**
     * 接收的WLAN的信号强度
     *
     * @return 信号强度(dBm==decibels from a milliwatt)
     */
    public static int getWifiRssi(final Context context) {
        final WifiInfo wifiInfo = getWifiInfo(context);
        return wifiInfo == null ? 0 : wifiInfo.getRssi();
    }
    
    /**
     * 判断是否为移动网络连接
     *
     * @return  true：网络类型为移动网络连接, false：网络类型不为移动网络连接
     */
    public static boolean isMobile(final Context context) {
        final NetworkInfo info = getNetworkInfo(context);
        // Checks only the active network's type, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
    
    /**
     * 判断网络存在否正常
     *
     * @param context context
     * @return  是否可用网络
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager cm = getConnectivityService(context);
        if (cm != null) {
            // getNetworkClass looks only at the active network, but this returns true as soon as
            // any network reports CONNECTED; an empty or null array gives false.
            final NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (final NetworkInfo aNetworkInfo : allNetworkInfo) {
                    if (aNetworkInfo != null
                            && aNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * 判断是否为Wi-Fi（IEEE 802.11标准）连接
     *
     * @return true：网络类型为Wi-Fi（IEEE 802.11标准）连接, false：网络类型不为Wi-Fi（IEEE 802.11标准）连接
     */
    public static boolean isWifi(final Context context) {
        final NetworkInfo info = getNetworkInfo(context);
        // Same type-only check as isMobile, applied to Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
    
}
