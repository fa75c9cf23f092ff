/*
 * Holds process-wide SDK state and runs startup. check() loads the app id from manifest meta-data
 * and the channel and flag from the assets config into Global, then verifies that the required
 * service and activities are declared, ending the process after two seconds if they are not.
 * initSdkApi() then sends device details, including the screen size check() stored, through
 * AuthApi, retries failed attempts, saves the returned API settings and reports the outcome to the
 * caller. The class also keeps the access token and routes exceptions to the app's callback or to
 * CrashHandler.
 */
package com.quavavia.sdklib.open;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.quavavia.sdklib.auth.AuthAccessToken;
import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.common.Global;
import com.quavavia.sdklib.common.api.ApiManager;
import com.quavavia.sdklib.common.api.AuthApi;
import com.quavavia.sdklib.common.manager.ParseJsonHelper;
import com.quavavia.sdklib.open.respinfo.SDKInitResp;
import com.quavavia.sdklib.statistic.CrashHandler;
import com.quavavia.sdklib.utils.AssetsUtils;
import com.quavavia.sdklib.utils.DensityUtils;
import com.quavavia.sdklib.utils.DeviceUtils;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.NetworkUtils;
import com.quavavia.sdklib.utils.StringUtils;
import com.quavavia.sdklib.utils.ToastUtils;
import com.quavavia.sdklib.utils.network.callback.StringCallback;
import com.quavavia.sdklib.utils.network.request.Call;
import com.quavavia.sdklib.utils.network.request.Request;
import com.quavavia.sdklib.view.DialogManager;

import java.util.Map;

public class SDKAdapter {
    /**
     * Set false when an init request starts and true once it ends with a result, so the delayed
     * task knows whether to show the progress dialog.
     */
    private boolean isFinishInit;
    private AuthAccessToken mAuthAccessToken;
    /**
     * 异常监听回调接口
     */
    private IExceptionCallback iExceptionCallback;
    /**
     * Counts consecutive failed init attempts; reset to 0 on a response or after the third
     * failure.
     */
    private int mInitSdkCount;

    /**
     * Private so the only instance is the one built by InnerSingleton.
     */
    private SDKAdapter() {
    }

    /**
     * 检查AndroidManifest配置是否正确
     */
    private static boolean checkManifestConfig(Context context) {
        // Stays false unless every check passes: getServiceInfo and getActivityInfo throw
        // NameNotFoundException for a component not declared under this package, and an empty app
        // id throws IllegalArgumentException, both ending in the catch with a toast.
        boolean checked = false;
        try {
            // 服务的配置检查
            PackageManager pkm = context.getPackageManager();
            pkm.getServiceInfo(new ComponentName(context.getPackageName(), "com.quavavia.sdklib.open.LLService"),
                    0);

            // 登陆页面的检查
            pkm.getActivityInfo(new ComponentName(context.getPackageName(), "com.quavavia.sdklib.auth.AuthActivity"),
                    0);

            // 支付页面的检查
            pkm.getActivityInfo(
                    new ComponentName(context.getPackageName(), "com.quavavia.sdklib.auth.pay.PayActivity"),
                    0);

            // SplashActivity页面页设置
            pkm.getActivityInfo(
                    new ComponentName(context.getPackageName(), "com.quavavia.sdklib.auth.SplashActivity"),
                    0);
            if (StringUtils.isEmpty(Global.getAppId())) {
                throw new IllegalArgumentException("meta-data信息配置没有配置");
            }
            // Defaults are filled in only when empty, and only after the component and app id
            // checks have passed.
            if (StringUtils.isEmpty(Global.getChannelId())) {
                Global.setChannelId("1");
            }
            if (StringUtils.isEmpty(Global.getSdkFlag())) {
                Global.setSdkFlag("DEFAULT");
            }
            checked = true;
        } catch (PackageManager.NameNotFoundException
                | IllegalArgumentException e) {
            LLLog.e("LLSDK", "checkManifestConfig()->error-请参照文档配置Androidmanifest.xml文件", e);
            ToastUtils.showToast(context.getApplicationContext(), "配置信息有误-请参照文档配置Androidmanifest.xml文件");
        }
        return checked;
    }

    public static SDKAdapter get() {
        return InnerSingleton.instance;
    }

    /**
     * Must run before initSdkApi, which builds its screen size string from the dimensions stored
     * here.
     */
    public void check(Context context) {
        boolean hasDebugFlag = AssetsUtils.hasDebugFlag(context);
        LLLog.DBG_F = hasDebugFlag;
        Log.e("", "SDKAdapter-check()-hasDebugFlag-" + hasDebugFlag);
        Global.setContext(context.getApplicationContext());
        Global.setRealScreenHeight(DensityUtils.getRealScreenH(context));
        Global.setRealScreenWidth(DensityUtils.getRealScreenW(context));
        // 获取Meta信息
        Global.setAppId(String.valueOf(DeviceUtils.getMetaData(context, "LL_APPID")));
        // 读取assets目录下的配置信息参数
        Map<String, Object> objects = AssetsUtils.getConfig(context);
        // Asset values override Global only for keys present; missing keys keep the earlier value,
        // and empty ones get defaults in checkManifestConfig.
        if (objects != null && objects.size() > 0) {
            if (objects.containsKey("LL_CHANNEL")) {
                Global.setChannelId(String.valueOf(objects.get("LL_CHANNEL")));
            }
            if (objects.containsKey("LL_FLAG")) {
                Global.setSdkFlag(String.valueOf(objects.get("LL_FLAG")));
            }
        }

        LLLog.e("LLSDK", "LL_APPID:" + Global.getAppId() + " LL_CHANNEL:" + Global.getChannelId()
                + " LL_FLAG:" + Global.getSdkFlag());
        boolean checkResult = checkManifestConfig(context);
        // The process is ended on a separate thread so check() returns at once and the toast can
        // still be drawn; System.exit(1) runs only if killProcess has not already ended the
        // process.
        if (!checkResult) {
            // 延迟杀掉进程
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // 等待Toast显示完毕
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 把自己杀掉
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }).start();
        }
    }

    /**
     * Returns the token last passed to setAccess, or null if none was set.
     */
    public AuthAccessToken getAccess() {
        return mAuthAccessToken;
    }

    /**
     * Passes the exception to the app's registered callback; with none registered it goes nowhere.
     */
    public void handleException(Thread t, Throwable ex) {
        if (null != iExceptionCallback) {
            iExceptionCallback.uncaughtException(t, ex);
        }
    }

    /**
     * Unlike handleException, hands the exception to the SDK's CrashHandler instead of the app
     * callback.
     */
    public void handleToSDKException(Thread t, Throwable ex) {
        CrashHandler.get().uncaughtExceptionForClick(t, ex);
    }

    /**
     * Each attempt gathers fresh device details and sends a new request; the callbacks below drive
     * the progress dialog, the retries and the result given to initBack.
     */
    public void initSdkApi(final ILLSDKInitCallback initBack, final Context context) {
        String imei = DeviceUtils.getIMEI(context);
        String androidVersion = Build.VERSION.RELEASE;
        // Height comes first: a screen 1080 wide and 2340 high gives "2340x1080".
        String screenSize = new StringBuffer().append(Global.getRealScreenHeight()).append("x")
                .append(Global.getRealScreenWidth()).toString();
        String model = Build.MODEL;
        String brand = Build.MANUFACTURER;
        int netType = NetworkUtils.getNetworkType(context);
        int operator = DeviceUtils.getSimOperator(context);
        final String display = Build.DISPLAY;
        AuthApi.get().initSdk(imei, screenSize, androidVersion, display, model, brand, operator, netType,
                new StringCallback() {

                    @Override
                    public void onAfter() {
                        DialogManager.exitDialog(context, "dialog_progress");
                    }

                    @Override
                    public void onBefore(Request request) {
                        isFinishInit = false;
                        // Only the first attempt (counter 0) schedules the dialog, so retries
                        // queue no extra ones; the Handler uses the Looper of the thread running
                        // onBefore.
                        if (mInitSdkCount == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 如果还初始化未获得结果，弹开进度条。
                                    if (!isFinishInit) {
                                        DialogManager.showProgress(context);
                                    }
                                }
                            }, 2000);

                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LLLog.e("LLService", "initSdkApi error");
                        // Config and parameter errors are both reported as ERR_CONFIG, with no
                        // retry.
                        if (call.getCode() == Constants.RespCode.ERR_CONFIG || call.getCode() == Constants.RespCode.ERR_PARAM) {
                            isFinishInit = true;
                            if (null != initBack) {
                                initBack.onInitResponse(Constants.RespCode.ERR_CONFIG, "设备配置信息错误");
                            }
                        } else {
                            // 失败3次，返回错误
                            mInitSdkCount++;
                            // Three attempts in all: failures one and two retry with counts 1 and
                            // 2; the third reaches 3, resets the counter and reports ERR_FAIL with
                            // an empty message.
                            if (mInitSdkCount >= 3) { // 3次后重置初始化次数
                                mInitSdkCount = 0;
                                isFinishInit = true;
                                DialogManager.exitDialog(context, "dialog_progress");
                                LLLog.e("LLService", "initSdkApi real error");
                                if (null != initBack) {
                                    initBack.onInitResponse(Constants.RespCode.ERR_FAIL, "");
                                }
                            } else {// 初始化失败自动重连
                                // Re-entering initSdkApi runs onBefore again, but with the counter
                                // above 0 it schedules no new dialog.
                                initSdkApi(initBack, context);
                            }
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        mInitSdkCount = 0;
                        isFinishInit = true;
                        DialogManager.exitDialog(context, "dialog_progress");
                        // Parsing, saving the API settings and starting LLService all happen only
                        // when initBack is non-null; otherwise the response is ignored.
                        if (null != initBack) {
                            SDKInitResp sdkInitResp = ParseJsonHelper.parseSDKInit(response);
                            LLLog.e("LLService", "initSdkApi response->" + response + " \nSDKInitResp:"
                                    + (sdkInitResp == null ? "null" : sdkInitResp.toString()));
                            if (sdkInitResp != null) {
                                // Codes other than SUCCESS still reach initBack with the server's
                                // message, but nothing is saved.
                                if (sdkInitResp.getCode() == Constants.RespCode.SUCCESS) {
                                    ApiManager.get().saveApi(sdkInitResp);
                                    // When the response's report field is 1, LLService is started
                                    // with intent_upload_exc set to true.
                                    if (sdkInitResp.getReport() == 1) {
                                        Intent intent = new Intent(context, LLService.class);
                                        context.startService(intent.putExtra("intent_upload_exc", true));
                                    }
                                }
                                initBack.onInitResponse(sdkInitResp.getCode(), sdkInitResp.getMsg());
                            } else {
                                // A response that cannot be parsed is reported as ERR_FAIL with an
                                // empty message.
                                initBack.onInitResponse(Constants.RespCode.ERR_FAIL, "");
                            }
                        }
                    }
                });
    }

    public void setAccess(AuthAccessToken access) {
        this.mAuthAccessToken = access;
    }

    /**
     * Replaces any earlier callback; null makes handleException forward nothing.
     */
    public void setExceptionCallback(IExceptionCallback iExceptionCallback) {
        this.iExceptionCallback = iExceptionCallback;
    }

    /**
     * Holder class: the JVM builds the instance once, on the first get(), and class initialization
     * makes that thread-safe.
     */
    private static class InnerSingleton {
        private static final SDKAdapter instance = new SDKAdapter();
    }


}
