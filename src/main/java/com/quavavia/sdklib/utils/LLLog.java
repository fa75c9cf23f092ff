package com.quavavia.sdklib.utils;

import android.util.Log;

/**
 * SDK log; writes only while DEBUG_LOG (setDebugMode) or DBG_F (debug flag asset) is set.
 */
public class LLLog {
    public static boolean DEBUG_LOG = false;
    public static boolean DBG_F = false;

    private static final String TAG = "LLSDK";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG_LOG || DBG_F) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG_LOG || DBG_F) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
