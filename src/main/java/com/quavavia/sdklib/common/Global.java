/*
 * Process-wide static holder for the application context, app id, channel id, SDK flag and real
 * screen size. setContext must run before ApiManager or BaseCommonApi are used, because they read
 * the context, ids and flag from here. Nothing is synchronized, and unset fields stay null or 0.
 */
package com.quavavia.sdklib.common;

import android.content.Context;

public class Global {

    private static Context mContext;
    /**
     * channelId, appid and sdkFlag are copied into every request by BaseCommonApi, and they are
     * sent even when still null.
     */
    private static String channelId;
    private static String appid;
    private static int realScreenWidth;
    private static int realScreenHeight;
    private static String sdkFlag;

    private Global() {
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context mContext) {
        Global.mContext = mContext;
    }

    public static String getPackageName() {
        // Returns an empty string, not null, when no context has been set yet.
        return getContext() == null ? "" : getContext().getPackageName();
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String channelId) {
        Global.channelId = channelId;
    }

    public static String getAppId() {
        return appid;
    }

    public static void setAppId(String appid) {
        Global.appid = appid;
    }

    public static int getRealScreenWidth() {
        return realScreenWidth;
    }

    public static void setRealScreenWidth(int realScreenWidth) {
        Global.realScreenWidth = realScreenWidth;
    }

    public static int getRealScreenHeight() {
        return realScreenHeight;
    }

    public static void setRealScreenHeight(int realScreenHeight) {
        Global.realScreenHeight = realScreenHeight;
    }

    public static String getSdkFlag() {
        return sdkFlag;
    }

    public static void setSdkFlag(String sdkFlag) {
        Global.sdkFlag = sdkFlag;
    }
}
