// Stand-in for Tencent YSDK (QQ/WeChat sign-in and recharge services, not rebuilt): login answers through
// the user listener and keeps a login record; recharge answers unpaid unless a test's own call sets it to pay.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class YSDKApi {

    /** Lifecycle calls received, by name, oldest first. */
    public static final List<String> calls = new ArrayList<>();
    /** The last recharge asked for: zoneId, saveValue and the extension; null before any. */
    public static String[] lastRecharge;

    private static UserListener userListener;
    private static UserLoginRet record;
    private static int loginFlag = 0;
    private static boolean paid = false;
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** The flag the next logins answer with (0 success, 1001 QQ cancelled ...). */
    public static void setLoginFlag(int flag) {
        loginFlag = flag;
    }

    /** Only a test's own call makes recharges answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void reset() {
        calls.clear();
        lastRecharge = null;
        record = null;
        loginFlag = 0;
        paid = false;
    }

    public static void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /**
     * This stub drops the listener, so its crash-data callbacks are never asked for.
     */
    public static void setBuglyListener(BuglyListener listener) {
    }

    /**
     * Unlike YSDK, which hands sign-in to the QQ or WeChat app, this stub answers at once with
     * made-up tokens, and treats None as QQ.
     */
    public static void login(ePlatform platform) {
        final UserLoginRet ret = new UserLoginRet();
        ret.flag = loginFlag;
        if (loginFlag == 0) {
            ePlatform p = platform == ePlatform.None ? ePlatform.QQ : platform;
            ret.platform = p.val();
            ret.open_id = UUID.nameUUIDFromBytes(("player-" + p.name()).getBytes()).toString().replace("-", "").toUpperCase();
            ret.accessToken = UUID.randomUUID().toString().replace("-", "");
            ret.payToken = UUID.randomUUID().toString().replace("-", "");
            ret.pf = "desktop_m_" + p.name().toLowerCase();
            ret.pf_key = UUID.randomUUID().toString().replace("-", "");
            record = ret;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) userListener.OnLoginNotify(ret);
            }
        });
    }

    public static int getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.flag = 1;
        } else {
            ret.copyFrom(record);
        }
        return ret.platform;
    }

    public static void logout() {
        record = null;
    }

    /**
     * Unlike YSDK, no payment screen opens and isCanChange and appResData are ignored; the result
     * reaches the listener through the main looper.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData, String ysdkExt,
                                final PayListener listener) {
        lastRecharge = new String[]{zoneId, saveValue, ysdkExt};
        final PayRet ret = new PayRet();
        ret.ret = 0;
        ret.extendInfo = ysdkExt;
        if (paid) {
            ret.payState = 0;
            ret.realSaveNum = Integer.parseInt(saveValue);
        } else {
            ret.payState = 1;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }

    public static void onStop(Activity activity) {
        calls.add("onStop");
    }

    public static void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public static void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public static void handleIntent(Intent intent) {
        calls.add("handleIntent");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }
}
