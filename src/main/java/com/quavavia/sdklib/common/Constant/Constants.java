/*
 * Shared constants for the SDK: preference keys, signing and other key strings, the SDK version,
 * manifest-style key names, pay mode values and server response codes. Code in the api package
 * reads SIGN_KEY, SDK_VERSION and the RespCode values to sign requests and to report local
 * failures through a callback.
 */
package com.quavavia.sdklib.common.Constant;

public class Constants {

    /**
     *  缓存数据的键
     */
    public static final String SP_FIRST_START = "sp_llsdk_first_start";
    public static final String SP_ALREADY_LOGGED = "sp_llsdk_already_logged";

    /**
     * 密钥
     */
    public static final String PWD_KEY = "YOUR_PWD_KEY";
    public static final String EKEY = "YOUR_EKEY";
    /**
     * BaseApi appends SIGN_KEY after the sorted parameter values before hashing, so the server
     * must share this exact string for signatures to match.
     */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public static final String LL_DBG_F = "ll_dbg_f_e.txt";
    /**
     * version : SDK 版本号
     */
    public static final String SDK_VERSION = "1.6.1";

    public static final String LLSDK_FLAG_KEY = "LL_FLAG";
    public static final String LLSDK_APPID_KEY = "LL_APPID";
    public static final String LLSDK_CHANNELID_KEY = "LL_CHANNEL";

    public static final int PAY_MODE_H5 = 1;
    public static final int PAY_MODE_YYB = 3;

    /**
     * Holds the two defined pay mode values, 1 and 3; no constant for 2 is declared here.
     */
    public static int[] PAY_MODES = {PAY_MODE_H5, PAY_MODE_YYB};

    /**
     * Codes are not contiguous. BaseApi uses ERR_PARAM when a parameter key is null or the
     * signature cannot be built, and BaseCommonApi uses ERR_CONFIG when no device id is available.
     */
    public interface RespCode {
        int SUCCESS = 1; // 成功
        int ERR_PARAM = 2; // 参数异常
        int ERR_VERIFY_FAIL = 3;
        int ERR_CONFIG = 10; // 配置异常
        int ERR_FAIL = 99; // 未知异常
        int ERR_NETWORK = 11; // 网络错误
        int ERR_NO_LOGGED = 12; // 未登录
        int ERR_LOGGED = 13; // 已登录
        int ERR_PAY_ORDER = 201; // 拉取订单异常
        int ERR_PAY_MODE = 15; // 支付方式异常
        int ERR_TOKEN = 101; // TOKEN错误
        int ERR_TOKEN_OVERDUE = 102; // TOKEN过期
        int ERR_ACCOUNT_EXIST = 103; // 账号已存在
        int ERR_CHANNEL = 104; // 不支持渠道
        int ERR_ACCOUNT_PWD = 105;
        int ERR_ACCOUNT_NO_EXIST = 106;
        int ERR_BIND_ACCOUNT_PHONE_EXIST = 107;
        int ERR_SMS_SEND = 108;
        int ERR_VERIFY_NUM = 109;
    }

    public interface ResId {
        String RES_TYPE_ANIM = "anim";
        String RES_TYPE_COLOR = "color";
        String RES_TYPE_DRAWABLE = "drawable";
        String RES_TYPE_ID = "id";
        String RES_TYPE_LAYOUT = "layout";
        String RES_TYPE_STRING = "string";
        String RES_TYPE_STYLE = "style";
    }
}
