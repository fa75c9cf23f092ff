/*
 * Callback for ILLApi.pay: a response notice, or an error code and message.
 */
package com.quavavia.sdklib.open;

public interface IPayCallback {
    void onResponse();
    void onError(int code, String message);
}
