/*
 * Exposes the SDK's public API as a process-wide singleton. Most calls are forwarded to an LLAuth
 * instance created in initSDK, and activity lifecycle events go to FDSDK. getInstance returns the
 * current object, but replaces it with a fresh one whenever the held instance has not been
 * initialized. Callers are therefore expected to call initSDK on what it returns before login, pay
 * or the other forwarding methods. Until then mAuth is null, so those methods do nothing, getAuth
 * returns null and getSDKVersion returns an empty string. exit clears the flag, logs out and drops
 * both mAuth and the static reference.
 */
package com.quavavia.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.bridevan.sdk.FDSDK;
import com.quavavia.sdklib.auth.AuthAccessToken;
import com.quavavia.sdklib.open.IExceptionCallback;
import com.quavavia.sdklib.open.ILLApi;
import com.quavavia.sdklib.open.ILLSDKInitCallback;
import com.quavavia.sdklib.open.ILoginCallback;
import com.quavavia.sdklib.open.IPayCallback;
import com.quavavia.sdklib.open.ISwitchAccountCallback;
import com.quavavia.sdklib.open.LLService;
import com.quavavia.sdklib.open.reqinfo.OrderReq;
import com.quavavia.sdklib.open.reqinfo.RoleInfoReq;
import com.quavavia.sdklib.statistic.CrashHandler;
import com.quavavia.sdklib.utils.LLLog;

import java.util.HashMap;

public class LLSDK implements ILLApi {
    /**
     * Shared instance: replaced by getInstance when not initialized, set to this by initSDK and
     * cleared by exit.
     */
    private static LLSDK sLLSDK = null;
    private Context mContext;
    private LLAuth mAuth;
    /**
     * Handed to mAuth.initSdkApi inside init(); initSDK assigns it from its own callback argument
     * just before init() runs.
     */
    private ILLSDKInitCallback illsdkInitCallback;

    /**
     * True from initSDK until exit; getInstance reads it to decide whether to keep the held
     * instance or build a new one.
     */
    private boolean mInitialized;

    /**
     * Example: after exit, sLLSDK is null, so a new object is built. If an object from an earlier
     * call never had initSDK called on it, the next call discards it and returns another new one,
     * so references kept from earlier calls may differ from the current instance.
     */
    public static synchronized ILLApi getInstance() {
        LLLog.e("LLSDK", "LLSDK->call-getInstance()");
        if (sLLSDK == null) {
            sLLSDK = new LLSDK();
            LLLog.e("LLSDK", "llsdk->getInstance()-sLLSDK == null- mInitialized");
        } else if (!sLLSDK.initialized()) {
            LLLog.e("LLSDK", "llsdk->getInstance()-sLLSDK.mInitialized()- mInitialized");
            sLLSDK = new LLSDK();
        }
        LLLog.e("LLSDK", "llsdk->getInstance() initialized:"+sLLSDK.initialized());
        return sLLSDK;
    }

    private LLSDK() { }

    /**
     * Order matters: crash handler, then mAuth.firstStart, then starting LLService, then
     * initSdkApi with the stored callback. It needs mContext and mAuth already set, which initSDK
     * does first; run earlier, the dereferences would throw NullPointerException.
     */
    private void init() {
        CrashHandler.get().init(mContext);
        mAuth.firstStart();
        mContext.startService(new Intent(mContext, LLService.class));
        mAuth.initSdkApi(this.illsdkInitCallback, mContext);
    }

    public void setInitCallback(ILLSDKInitCallback illsdkInitCallback) {
        this.illsdkInitCallback = illsdkInitCallback;
    }

    private boolean initialized() {
        return mInitialized;
    }

    private void setInitialized(boolean value) {
        mInitialized = value;
    }

    @Override
    public ILLApi initSDK(Context context, ILLSDKInitCallback callback) {
        LLLog.e("LLSDK", "LLSDK->call-initSDK(Context, ILLSDKInitCallback)");
        mContext = context;
        illsdkInitCallback = callback;
        mAuth = new LLAuth(mContext);

        LLLog.e("LLSDK", "llsdk->init()- before-initialized:"+initialized());
        sLLSDK = this;
        sLLSDK.setInitialized(true);
        LLLog.e("LLSDK", "llsdk->init()- after-initialized:"+initialized());
        init();
        return sLLSDK;
    }

    @Override
    public void login(Context context, ILoginCallback iLoginCallback) {
        LLLog.e("LLSDK", "LLSDK->call-login(Context, ILoginCallback)");
        if (mAuth != null) {
            mAuth.login(context, iLoginCallback);
        }
    }

    @Override
    public void switchAccount(ISwitchAccountCallback iSwitchAccountCallback) {
        LLLog.e("LLSDK", "LLSDK->call-switchAccount()");
        if (mAuth != null) {
            mAuth.switchAccount(iSwitchAccountCallback);
        }

        // Runs whether or not mAuth exists, since removeFloatingView does its own null check.
        removeFloatingView();
    }

    @Override
    public void pay(Context context, OrderReq orderReq, IPayCallback iPayCallback) {
        LLLog.e("LLSDK", "LLSDK->call-getInstance(Context, OrderReq, IPayCallback)");
        if (mAuth != null) {
            mAuth.pay(context, orderReq, iPayCallback);
        }
    }

    @Override
    public void setRoleData(RoleInfoReq roleInfoReq) {
        LLLog.e("LLSDK", "LLSDK->call-setRoleData(RoleInfoReq)");
        if (mAuth != null) {
            mAuth.setRoleData(roleInfoReq);
        }
    }

    @Override
    public void setExtendedData(HashMap<String, String> extendData) {
        LLLog.e("LLSDK", "LLSDK->call-setExtendedData(HashMap<String, String>)");
        if (mAuth != null) {
            mAuth.setExtendedData(extendData);
        }
    }

    @Override
    public AuthAccessToken getAuth() {
        LLLog.e("LLSDK", "LLSDK->call-getAuth()");
        return mAuth != null ? mAuth.getAuth() : null;
    }

    @Override
    public void exit() {
        LLLog.e("LLSDK", "LLSDK->call-exit()");
        LLLog.e("LLSDK", "llsdk->exit() before initialized:"+initialized());
        setInitialized(false);
        LLLog.e("LLSDK", "llsdk->exit() after initialized:"+initialized());
        FDSDK.getInstance().onDestroy();
        if (mAuth != null) {
            mAuth.logout();
        }
        mAuth = null;
        sLLSDK = null;
    }

    @Override
    public String getSDKVersion() {
        LLLog.e("LLSDK", "LLSDK->call-getSDKVersion()");
        return mAuth != null ? mAuth.getSDKVersion() : "";
    }

    @Override
    public void setExceptionCallback(IExceptionCallback exceptionCallback) {
        LLLog.e("LLSDK", "LLSDK->call-setExceptionCallback(IExceptionCallback)");
        if (mAuth != null) {
            mAuth.setExceptionCallback(exceptionCallback);
        }
    }

    @Override
    public void handleToSDKException(Thread t, Throwable e) {
        LLLog.e("LLSDK", "LLSDK->call-handleToSDKException(Thread, Throwable)");
        if (mAuth != null) {
            mAuth.handleToSDKException(t, e);
        }
    }

    @Override
    public void onStart() {
        LLLog.e("LLSDK", "LLSDK->call-onStart()");
        FDSDK.getInstance().onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LLLog.e("LLSDK", "LLSDK->call-onActivityResult(int, int, Intent)");
        if (mAuth != null) {
            mAuth.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        LLLog.e("LLSDK", "LLSDK->call-onResume()");
        FDSDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        LLLog.e("LLSDK", "LLSDK->call-onPause()");
        FDSDK.getInstance().onPause();
    }

    @Override
    public void onStop() {
        LLLog.e("LLSDK", "LLSDK->call-onStop()");
        FDSDK.getInstance().onStop();
    }

    @Override
    public void onRestart() {
        LLLog.e("LLSDK", "LLSDK->call-onRestart()");
        FDSDK.getInstance().onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LLLog.e("LLSDK", "LLSDK->call-onNewIntent(Intent)");
        if (mAuth != null) {
            mAuth.onNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LLLog.e("LLSDK", "LLSDK->call-onConfigurationChanged(Configuration)");
        if (mAuth != null) {
            mAuth.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        LLLog.e("LLSDK", "LLSDK->call-setDebugMode()");
        // Sets the global LLLog flag; AuthActivity reads it to prefix error toasts with the error
        // code.
        LLLog.DEBUG_LOG = debugMode;
    }


    @Override
    public void onKeyBack() {
        LLLog.e("LLSDK", "LLSDK->call-onKeyBack()");
        if (mAuth != null) {
            mAuth.onKeyBack();
        }
    }

    private void showFloatingView() {
        LLLog.e("LLSDK", "LLSDK->call-showFloatingView()");
        if (mAuth != null) {
            mAuth.showFloatingView();
        }
    }

    private void removeFloatingView() {
        LLLog.e("LLSDK", "LLSDK->call-removeFloatingView()");
        if (mAuth != null) {
            mAuth.removeFloatingView();
        }
    }

}
