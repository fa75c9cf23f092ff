package com.quavavia.sdklib.open;

/**
 * 初始化回调接口, code 1 is success.
 */
public interface ILLSDKInitCallback {
    void onInitResponse(int code, String msg);
}
