/*
 * Builds the request for each account call (init, register, login, phone binding, history,
 * real-name auth, password change, quick register, error report) and sends it through
 * BaseCommonApi.post. Only initSdk uses a fixed URL from ApiConfig. Every other call looks up its
 * URL in ApiManager, so those calls depend on the init response having been saved first.
 */
package com.quavavia.sdklib.common.api;

import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.network.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class AuthApi extends BaseCommonApi {

    private static AuthApi sInstance;

    private AuthApi() {

    }

    /**
     * Lazily creates one shared instance, with double-checked locking on the class.
     */
    public static AuthApi get() {
        if (sInstance == null) {
            synchronized (AuthApi.class) {
                if (sInstance == null) {
                    sInstance = new AuthApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * The ISP and network ints are converted to strings because the parameter map and the
     * signature only take strings. Example: ISP 2 is sent as "2".
     */
    public void initSdk(String imei, String resolution, String os_version, String os_flag, String model, String producer, int ISP, int network, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("resolution", resolution);
        map.put("OS_version", os_version);
        map.put("OS_flag", os_flag);
        map.put("model", model);
        map.put("producer", producer);
        map.put("ISP", String.valueOf(ISP));
        map.put("network", String.valueOf(network));
        String api;
        // When DBG_F is true, the debug entry is always used. When it is false and SERVER_RELEASE
        // is true, the release entry is used.
        if (!LLLog.DBG_F) {
            api = ApiConfig.SERVER_RELEASE ? ApiConfig.DEVICE_INIT_RELEASE : ApiConfig.DEVICE_INIT_DEBUG;
        } else {
            api = ApiConfig.DEVICE_INIT_DEBUG;
        }
        post(api, map, callback);
    }

    public void register(String account, String pwd, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", pwd);
        post(ApiManager.get().getApiRegister(), map, callback);
    }

    public void login(String data, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        post(ApiManager.get().getApiLogin(), map, callback);
    }

    public void getBindPhoneVNum(String uid, String phone, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("tel", phone);
        post(ApiManager.get().getApiBindPhoneVNum(), map, callback);
    }

    public void bindPhoneSend(String uid, String vnum, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("code", vnum);
        post(ApiManager.get().getApiBindPhoneSend(), map, callback);
    }

    public void getHistoryAccount(Callback callback) {
        // A null map is fine: BaseCommonApi creates one, so the common fields and the signature
        // are still sent.
        post(ApiManager.get().getApiHistoryAccount(), null, callback);
    }

    public void auth(String uid, String realName, String idCard, int cardType, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("realname", realName);
        map.put("IDcard", idCard);
        map.put("cardtype", String.valueOf(cardType));
        post(ApiManager.get().getApiAuth(), map, callback);
    }

    public void getChangePwdVNum(String uid, Callback callback) {
        Map<String, String> map = new HashMap<>();
        // The caller's uid is sent under the key "account", not "uid".
        map.put("account", uid);
        post(ApiManager.get().getApiChangePwdVNum(), map, callback);
    }

    public void changePwdSend(String uid, String vnum, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("account", uid);
        map.put("code", vnum);
        post(ApiManager.get().getApiChangePwdSend(), map, callback);
    }

    public void changePwd(String token, String pwd, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("password", pwd);
        post(ApiManager.get().getApiChangePwd(), map, callback);
    }

    public void quickRegister(Callback callback) {
        post(ApiManager.get().getApiQuickRegister(), null, callback);
    }

    public void uploadExc(String cause, String body, Callback callback) {
        Map<String, String> map = new HashMap<>();
        // A null cause or body is replaced with "", so the map never holds a null value.
        map.put("cause", cause == null ? "" : cause);
        map.put("body", body == null ? "" : body);
        post(ApiManager.get().getApiReport(), map, callback);
    }

}
