/*
 * Connects a game's login, role reporting and payment calls to the FDSDK channel SDK and to this
 * project's own auth and pay servers. initSdkApi registers one IFDSDKListener built by
 * initSdkListener. login() and pay() only store a callback in a field and start the channel flow;
 * the listener later delivers results to those stored callbacks, mostly on the main thread through
 * runOnMainThread. A successful channel login is checked again with AuthApi, and the result is
 * kept in the AuthAccessToken held by SDKAdapter, which logout, setRoleData and pay read back.
 * Each callback lives in a single field, so a newer login, pay or switchAccount call replaces the
 * receiver of any pending result.
 */
package com.quavavia.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IFDSDKListener;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.plugin.FDPay;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.UToken;
import com.quavavia.sdklib.auth.AuthAccessToken;
import com.quavavia.sdklib.auth.AuthActivity;
import com.quavavia.sdklib.auth.UserInfo;
import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.common.Global;
import com.quavavia.sdklib.common.api.AuthApi;
import com.quavavia.sdklib.common.api.PayApi;
import com.quavavia.sdklib.common.manager.ParseJsonHelper;
import com.quavavia.sdklib.open.IExceptionCallback;
import com.quavavia.sdklib.open.ILLSDKInitCallback;
import com.quavavia.sdklib.open.ILoginCallback;
import com.quavavia.sdklib.open.IPayCallback;
import com.quavavia.sdklib.open.ISwitchAccountCallback;
import com.quavavia.sdklib.open.SDKAdapter;
import com.quavavia.sdklib.open.reqinfo.OrderReq;
import com.quavavia.sdklib.open.reqinfo.RoleInfoReq;
import com.quavavia.sdklib.open.respinfo.OrderResp;
import com.quavavia.sdklib.open.respinfo.UserResp;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.SpUtils;
import com.quavavia.sdklib.utils.StringUtils;
import com.quavavia.sdklib.utils.ToastUtils;
import com.quavavia.sdklib.utils.network.callback.StringCallback;
import com.quavavia.sdklib.utils.network.request.Call;
import com.quavavia.sdklib.utils.network.request.Request;
import com.quavavia.sdklib.view.DialogManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

class LLAuth {

    private static final String TAG = "LLAuth";

    private Context mContext;
    /**
     * Set by login() and read by onAuthResult and its server callback. A later login() call
     * replaces it, and every use checks it for null first.
     */
    private ILoginCallback iLoginCallback;
    /**
     * Set by pay() and read both by the order request's callbacks and by onPayResult, so a second
     * pay() before the first finishes redirects both results to the newer callback.
     */
    private IPayCallback iPayCallback;
    /**
     * Set only by switchAccount(); the three listener logout and switch hooks each check it for
     * null before calling onLogout().
     */
    private ISwitchAccountCallback iSwitchAccountCallback;
    private String uid, token;

    /**
     * Installs a fresh AuthAccessToken in the SDKAdapter singleton before check(), so later
     * getAuth() calls read the adapter's token rather than a field of this class.
     */
    LLAuth(Context context) {
        this.mContext = context;
        SDKAdapter.get().setAccess(new AuthAccessToken());
        SDKAdapter.get().check(mContext);
    }

    String getSDKVersion() {
        return Constants.SDK_VERSION;
    }

    void onKeyBack() {
        FDSDK.getInstance().onBackPressed();
    }

    /**
     * 初始化sdkApi
     */
    void initSdkApi(ILLSDKInitCallback sdkCallback, Context context) {
        // The listener is set before init so that results raised during init already reach it.
        // Login results and channel pay results arrive here only after this call has run.
        FDSDK.getInstance().setSDKListener(initSdkListener());
        // The channel init runs only with an Activity; for any other Context it is skipped, but
        // onCreate and the adapter init below still run.
        if (context instanceof Activity) {
            LLLog.e("initSdkListener->initSdkApi()instanceof");
            FDSDK.getInstance().init((Activity) context);
        }
        LLLog.e("initSdkListener->initSdkApi():");
        FDSDK.getInstance().onCreate();
        SDKAdapter.get().initSdkApi(sdkCallback, context);
    }

    /**
     * 全局异常处理
     */
    void handleToSDKException(Thread thread, Throwable ex) {
        SDKAdapter.get().handleToSDKException(thread, ex);
    }


    /**
     * 悬浮窗显示的用户账号信息
     */
    private void initHistoryAccount() {
    }

    /* **********   登录功能   ********** */

    AuthAccessToken getAuth() {
        return SDKAdapter.get().getAccess();
    }

    void firstStart() {
        // The preference defaults to true, so the first call ever runs the block and stores false;
        // every later call, including after a restart, skips it.
        if (SpUtils.getBoolean(mContext, "sp_llsdk_first_start", true)) {
            initHistoryAccount();
            SpUtils.setBoolean(mContext, "sp_llsdk_first_start", false);
        }
    }

    /**
     * 登录
     */
    void login(Context context, ILoginCallback loginCallback) {
        this.iLoginCallback = loginCallback;
        // The result does not come back from this call; it arrives later in onAuthResult of the
        // registered listener, which uses the callback stored just above.
        FDUser.getInstance().login();
    }

    private IFDSDKListener initSdkListener() {
        return new IFDSDKListener() {
            /**
             * 切换帐号回调
             */
            @Override
            public void onSwitchAccount(String account) {
                // Both onSwitchAccount overloads call onLogout() directly on the calling thread,
                // while onLogout below posts to the main thread first.
                if (iSwitchAccountCallback != null) {
                    iSwitchAccountCallback.onLogout();
                }
            }

            /**
             * 切换帐号回调
             */
            @Override
            public void onSwitchAccount() {
                if (iSwitchAccountCallback != null) {
                    iSwitchAccountCallback.onLogout();
                }
            }

            @Override
            public void onLogout() {
                LLLog.e("initSdkListener->onLogout():");
                // The logout notification is posted to the main thread, and only the callback
                // stored by switchAccount() is told.
                FDSDK.getInstance().runOnMainThread(new Runnable() {
                    public void run() {
                        if (iSwitchAccountCallback != null)
                            iSwitchAccountCallback.onLogout();
                    }
                });
            }

            /**
             * 登录回调
             * 如若登录成功，则需要向CP服务器数据验证
             */
            @Override
            public void onAuthResult(final UToken data) {
                LLLog.e("initSdkListener->onAuthResult() " + (data == null ? "" : data.toString()));
                // A null token is reported as ERR_PARAM at once on the calling thread; every other
                // outcome is handled inside the main-thread Runnable below.
                if (data == null) {
                    if (iLoginCallback != null)
                        iLoginCallback.onError(Constants.RespCode.ERR_PARAM, "登录失败");
                    return;
                }
                FDSDK.getInstance().runOnMainThread(new Runnable() {
                    public void run() {
                        String token = data.getToken();
                        String userID = data.getSdkUserID();
                        // Both the token and the channel user id must be non-empty; otherwise the
                        // server check is not attempted.
                        if (TextUtils.isEmpty(token) || StringUtils.isEmpty(userID)) {
                            if (iLoginCallback != null)
                                iLoginCallback.onError(Constants.RespCode.ERR_PARAM, "登录失败");
                            return;
                        }
                        // For example, user id 42 and token abc give the query uid=42&token=abc.
                        StringBuffer sb = new StringBuffer();
                        sb.append("uid=").append(userID).append("&token=").append(token);
                        String query = sb.toString();
                        LLLog.e("initSdkListener->onAuthResult()-datas uid=" + userID);

                        String base64Data = "";
                        try {
                            // URL-safe alphabet, no padding and no line breaks: the 16-byte query
                            // uid=42&token=abc encodes to 22 characters instead of the 24 that
                            // padding would give.
                            base64Data = Base64.encodeToString(query.getBytes("utf-8"), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Empty output is only possible if the encoding call failed; that path
                        // shows a toast and never calls iLoginCallback.
                        if (TextUtils.isEmpty(base64Data)) {
                            LLLog.e(TAG, "login()->data null");
                            ToastUtils.showToast(mContext, "网络异常！");
                        } else {
                            // The progress dialog opens in onBefore and is closed in onAfter by
                            // its tag dialog_progress, so the two tags must stay the same.
                            AuthApi.get().login(base64Data, new StringCallback() {
                                @Override
                                public void onBefore(Request request) {
                                    DialogManager.showProgress(mContext);
                                }

                                @Override
                                public void onAfter() {
                                    DialogManager.exitDialog(mContext, "dialog_progress");
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    if (iLoginCallback != null)
                                        iLoginCallback.onError(Constants.RespCode.ERR_FAIL, "登录失败");
                                }

                                @Override
                                public void onResponse(String response) {
                                    // The response is parsed only when a login callback is stored;
                                    // without one the server result is dropped and the token is
                                    // not marked as logged.
                                    if (iLoginCallback != null) {
                                        UserInfo userInfo = ParseJsonHelper.parseLogin(response);
                                        LLLog.e(TAG, "login response->" + response + " \nUserInfo:" + (userInfo == null ? "null" : userInfo.toString()));
                                        if (userInfo != null) {
                                            if (userInfo.getCode() == Constants.RespCode.SUCCESS) {
                                                // On success the shared token is marked as logged in
                                                // and the first-login and register-login state is
                                                // cleared, so logout, setRoleData and pay see a
                                                // logged-in user.
                                                AuthAccessToken accessToken = SDKAdapter.get().getAccess();
                                                if (accessToken != null) {
                                                    accessToken.setLogged(true);
                                                    accessToken.setIsFirstLogin(false);
                                                    accessToken.setIsRegisterLogin(false);
                                                    accessToken.setTempRegisterUser(null);
                                                    //保存userInfo
                                                    userInfo.setPassword("");
                                                    // The password was blanked just above, so the stored
                                                    // UserInfo keeps an empty password.
                                                    accessToken.setUserInfo(userInfo);
                                                }
                                                // The game receives the server's code, message, uid
                                                // and token, not the channel's.
                                                iLoginCallback.onSuccess(new UserResp(userInfo.getCode(), userInfo.getMsg(), userInfo.getUid(), userInfo.getToken()));//返回账号
                                            } else {
                                                iLoginCallback.onError(userInfo.getCode(), userInfo.getMsg());
                                            }
                                        } else {
                                            iLoginCallback.onError(Constants.RespCode.ERR_FAIL, "登录失败");
                                        }
                                    }
                                }
                            });
                        }
                    }
                });

            }

            @Override
            public void onLoginResult(String s) {
                LLLog.e("initSdkListener->onLoginResult():" + s);
            }

            @Override
            public void onPayResult(PayResult payResult) {
                String text = "PayResult ["
                        + "productID=" + payResult.getProductID()
                        + ", productName=" + payResult.getProductName()
                        + ", extension=" + payResult.getExtension()
                        + "]";
                // Every channel pay result is reported as a plain onResponse() on the main thread,
                // whatever its fields hold.
                FDSDK.getInstance().runOnMainThread(new Runnable() {
                    public void run() {
                        if (iPayCallback != null)
                            iPayCallback.onResponse();
                    }
                });

            }

            @Override
            public void onInitResult(InitResult initResult) {
                LLLog.e("initSdkListener->onInitResult():" + initResult);
            }

            @Override
            public void onResult(final int code, final String data) {
                LLLog.e("initSdkListener->onResult():" + data);
                FDSDK.getInstance().runOnMainThread(new Runnable() {
                    public void run() {
                        switch (code) {
                            case 33:
                                Log.d("FDSDK", "FDSDK-退出成功");
                                break;
                            case 1:
                                Log.d("FDSDK", "FDSDK-初始化成功");
                                break;
                            case 2:
                                Log.d("FDSDK", "FDSDK-初始化失败");
                                break;
                            case 4:
                                Log.d("FDSDK", "FDSDK-登录成功");
                                break;
                            case 5:
                                Log.d("FDSDK", "FDSDK-登录失败");
                                break;
                            case 8:
                                Log.d("FDSDK", "FDSDK-注销成功");
                                break;
                            default:
                                Log.d("FDSDK", "onResult:" + data);
                        }
                    }
                });

            }
        };
    }

    /**
     * 退出登录，需要注销数据
     */
    void logout() {
        // Local login state is cleared first, whether or not the channel supports logout; the
        // channel logout then fires the listener's onLogout.
        if (getAuth() != null && getAuth().isLogged()) {
            getAuth().setLogged(false);
            getAuth().setUserInfo(null);
        }
        // The channel is asked to log out only if it reports support for logout.
        if (FDUser.getInstance().isSupport("logout"))
            FDUser.getInstance().logout();
    }

    /**
     * 切换账号，已登录时先退出登录
     */
    void switchAccount(final ISwitchAccountCallback sCallback) {
        // The callback is stored even when no one is logged in. In that case nothing happens now,
        // and it is called later only if the channel raises a switch or logout event.
        iSwitchAccountCallback = sCallback;
        if (getAuth() != null && getAuth().isLogged()) {
            logout();
        }
    }


    /* **********   关于角色信息的功能   ********** */

    void setRoleData(RoleInfoReq roleData) {
        // Role data is kept only while logged in, and it is stored even when null; pay() then
        // falls back to its fixed role values.
        if (getAuth() != null && getAuth().isLogged()) {
            getAuth().setRoleInfoReq(roleData);
            // Each missing field gets a fixed value: a null roleData sends role id 1, level 1,
            // name role_name, server name zone and VIP 1.
            if (FDUser.getInstance().isSupport("submitExtraData")) {
                UserExtraData extraData = new UserExtraData();
                //角色ID
                extraData.setRoleID(roleData == null || TextUtils.isEmpty(roleData.getRoleId()) ? "1" : roleData.getRoleId());
                //数据类型
                extraData.setDataType(1);
                extraData.setMoneyNum(1);
                //角色等级
                extraData.setRoleLevel(roleData == null || roleData.getRoleLevel() == 0 ? "1" : String.valueOf(roleData.getRoleLevel()));
                //角色名称
                extraData.setRoleName(roleData == null || TextUtils.isEmpty(roleData.getRoleName()) ? "role_name" : roleData.getRoleName());
                //区服ID
                extraData.setServerID(1);
                //区服名称
                extraData.setServerName(roleData == null || TextUtils.isEmpty(roleData.getZone()) ? "zone" : roleData.getZone());
                //公会名称
                extraData.setUnionName("公会名称");
                //VIP等级
                extraData.setVipLv(roleData == null || roleData.getRoleVipLevel() == 0 ? 1 : roleData.getRoleVipLevel());
                //角色创建时间
                extraData.setCreateTime((int) (System.currentTimeMillis() / 1000));
                //提交扩展数据
                FDUser.getInstance().submitExtraData(extraData);
            }
        }
    }

    /**
     * Does nothing when the adapter holds no token.
     */
    void setExtendedData(HashMap<String, String> map) {
        if (getAuth() != null) getAuth().setExtendData(map);
    }


    /* **********   关于支付功能   ********** */

    void pay(final Context context, final OrderReq orderReq, final IPayCallback iPayCallback) {
        this.iPayCallback = iPayCallback;
        // A null order is rejected with ERR_PARAM before any request; a null callback simply gets
        // no report.
        if (orderReq == null) {
            if (iPayCallback != null)
                iPayCallback.onError(Constants.RespCode.ERR_PARAM, "参数错误");
            return;
        } else {
            final AuthAccessToken auth = SDKAdapter.get().getAccess();
            // Without a token the order is requested with an empty uid.
            String uid = auth == null ? "" : auth.getLoginUid();
            // The order is created on this project's server first; the channel payment starts only
            // after a success code comes back.
            PayApi.get().getOrder(uid, orderReq.getCpOrder(), orderReq.getAmount(), orderReq.getOrderDesc(), orderReq.getCpInfo(), Global.getPackageName(), orderReq.getItemId(), new StringCallback() {
                @Override
                public void onBefore(Request request) {
                    DialogManager.showProgress(context);
                }

                @Override
                public void onAfter() {
                    DialogManager.exitDialog(context, "dialog_progress");
                }


                @Override
                public void onError(Call call, Exception e) {
                    LLLog.e(TAG, "call->http code " + call.getHttpCode());
                    // Errors go to the field, not the parameter, so a newer pay() call receives
                    // this request's failure.
                    if (LLAuth.this.iPayCallback != null)
                        LLAuth.this.iPayCallback.onError(Constants.RespCode.ERR_PAY_ORDER, "支付订单请求失败");
                }

                @Override
                public void onResponse(String response) {
                    if (LLAuth.this.iPayCallback != null) {
                        OrderResp orderResp = ParseJsonHelper.parseOrder(response);
                        LLLog.e(TAG, "get order->" + response + " OrderResp:" + (orderResp == null ? "" : orderResp.toString()));
                        if (orderResp != null) {
                            if (orderResp.getCode() == Constants.RespCode.SUCCESS) {//支付请求成功
                                // In H5 mode the callback and order are handed over through static
                                // fields of AuthActivity, which is opened on its pay view; these
                                // static fields must be set before startActivity.
                                if (orderResp.getMode() == Constants.PAY_MODE_H5) {
                                    AuthActivity.iPayCallback = iPayCallback;
                                    AuthActivity.mOrderReq = orderReq;
                                    context.startActivity(new Intent(context, AuthActivity.class)
                                            .putExtra("intent_start_pager", "view_pay"));
                                } else {//直接支付
                                    //订单支付信息
                                    PayParams payParams = new PayParams();
                                    //商品ID.平台内的商品ID
                                    payParams.setProductId("1");
                                    //商品购买数量
                                    payParams.setBuyNum(1);
                                    //游戏物品兑换人民币的比率
                                    payParams.setRatio(100);
                                    //游戏物品的实际价格
                                    payParams.setPrice(orderReq.getAmount());
                                    //CP透传参数
                                    payParams.setExtension(orderResp.getOrderId());
                                    //商品名称
                                    payParams.setProductName(TextUtils.isEmpty(orderReq.getOrderDesc()) ? "充值商品" : orderReq.getOrderDesc());
                                    // Name and description both fall back to the same fixed text
                                    // when the order description is empty. The server's order id,
                                    // not the game's cpOrder, goes in the extension, and product
                                    // id 1, count 1 and ratio 100 are fixed.
                                    payParams.setProductDesc(TextUtils.isEmpty(orderReq.getOrderDesc()) ? "充值商品" : orderReq.getOrderDesc());
                                    // The role comes from the last setRoleData() call. A role id
                                    // of 0 or an empty id is sent as "1", while an id such as "57"
                                    // is kept.
                                    if (auth != null && auth.getRoleInfoReq() != null) {
                                        RoleInfoReq roleInfoReq = auth.getRoleInfoReq();
                                        //渠道角色ID
                                        payParams.setRoleId(TextUtils.isEmpty(roleInfoReq.getRoleId()) || "0".equals(roleInfoReq.getRoleId()) ? "1" : roleInfoReq.getRoleId());
                                        //渠道角色名称
                                        payParams.setRoleName(TextUtils.isEmpty(roleInfoReq.getRoleName()) ? "role_name" : roleInfoReq.getRoleName());
                                        //渠道区服Id
                                        payParams.setServerId("1");
                                        //渠道区服名称
                                        payParams.setServerName(TextUtils.isEmpty(roleInfoReq.getZone()) ? "zone" : roleInfoReq.getZone());
                                        //渠道VIP等级
                                        payParams.setVip(roleInfoReq.getRoleVipLevel() == 0 ? "1" : String.valueOf(roleInfoReq.getRoleVipLevel()));
                                    } else {
                                        // Without stored role data, the same defaults that
                                        // setRoleData uses are sent.
                                        LLLog.e(TAG, "pay role data null");
                                        //渠道角色ID
                                        payParams.setRoleId("1");
                                        //渠道角色名称
                                        payParams.setRoleName("role_name");
                                        //渠道区服Id
                                        payParams.setServerId("1");
                                        //渠道区服名称
                                        payParams.setServerName("zone");
                                        //渠道VIP等级
                                        payParams.setVip("1");
                                    }
                                    //生成订单
                                    FDPay.getInstance().orderAndPay(payParams);
                                }
                            } else {
                                // A non-success server code is passed to the game with the
                                // server's own message.
                                LLAuth.this.iPayCallback.onError(orderResp.getCode(), orderResp.getMsg());
                            }
                        } else {
                            LLAuth.this.iPayCallback.onError(Constants.RespCode.ERR_PAY_ORDER, "订单请求失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Forwarded so the channel SDK can handle new intents sent to the host activity.
     */
    public void onNewIntent(Intent intent) {
        FDSDK.getInstance().onNewIntent(intent);
    }

    /* **********   关于悬浮窗的功能   ********** */

    void showFloatingView() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so that results of activities opened by the channel SDK reach it.
        FDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    void removeFloatingView() {
    }


    void setExceptionCallback(IExceptionCallback callback) {
        // Kept by the adapter, which also handles the exceptions passed in through
        // handleToSDKException.
        SDKAdapter.get().setExceptionCallback(callback);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

}
