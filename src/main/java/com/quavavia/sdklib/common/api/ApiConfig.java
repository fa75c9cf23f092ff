/*
 * Chooses the device init endpoint. AuthApi.initSdk uses the release entry when SERVER_RELEASE is
 * true, unless LLLog.DBG_F forces the debug entry.
 */
package com.quavavia.sdklib.common.api;

/**
 * 接口地址
 */

public class ApiConfig {

    /**
     * 开发环境入口
     */
    public static final String DEVICE_INIT_DEBUG = "http://192.168.254.250/api/init";

    /**
     * 生产环境入口
     */
    public static final String DEVICE_INIT_RELEASE = "https://sdk.vendor.example/api/init";

    public static final boolean SERVER_RELEASE = true;
}
