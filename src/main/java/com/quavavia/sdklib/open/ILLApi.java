package com.quavavia.sdklib.open;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.quavavia.sdklib.auth.AuthAccessToken;
import com.quavavia.sdklib.open.reqinfo.OrderReq;
import com.quavavia.sdklib.open.reqinfo.RoleInfoReq;

import java.util.HashMap;

/**
 * 游戏SDK接口类
 * <p>
 * 包含了游戏SDK的主要功能
 */
public interface ILLApi {

    /**
     * 初始化游戏SDK
     *
     * @param init        初始化回调接口
     */
    ILLApi initSDK(Context application, ILLSDKInitCallback init);

    /**
     * 游戏平台登录接口
     *
     * @param callback Callback接口
     */
    void login(Context showTipActivity, ILoginCallback callback);

    /**
     * 切换账号
     */
    void switchAccount(ISwitchAccountCallback callback);

    /**
     * 游戏平台支付接口
     *
     * @param orderReq 订单请求
     * @param callback 支付回调
     */
    void pay(Context activity, OrderReq orderReq, IPayCallback callback);

    /**
     * 传入应用扩展控制参数
     *
     * @param map 额外参数
     */
    void setExtendedData(HashMap<String, String> map);

    /**
     * 角色上报接口
     *
     * @param roleInfo 角色信息
     */
    void setRoleData(RoleInfoReq roleInfo);

    /**
     * 设置异常回调接口
     */
    void setExceptionCallback(IExceptionCallback iExceptionCallback);

    /**
     * 退出游戏
     */
    void exit();

    /**
     * 设置debug模式
     *
     * @param bDebug debug模式
     */
    void setDebugMode(boolean bDebug);

    /**
     * 获取当前的SDK版本
     *
     * @return 返回SDK版本文本
     */
    String getSDKVersion();


    /**
     * Returns the access token the SDK currently holds for the logged-in account.
     */
    AuthAccessToken getAuth();

    /**
     * 处理SDK内部的异常
     */
    void handleToSDKException(Thread thread, Throwable ex);

    /**
     * 暂停游戏
     */
    void onPause();

    /**
     * 返回键处理
     */
    void onKeyBack();

    /**
     * 继续游戏
     */
    void onResume();

    /**
     * The hooks from here down share names with Activity lifecycle callbacks; the game forwards
     * each one from its host activity.
     */
    void onStart();

    void onRestart();

    /**
     * Passes the result arguments through unchanged, so the SDK can match request codes from
     * activities it started.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStop();

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);
}
