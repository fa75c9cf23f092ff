/*
 * Callback for ILLApi.login: user details on success, or an error code and message.
 */
package com.quavavia.sdklib.open;

import com.quavavia.sdklib.open.respinfo.UserResp;

public interface ILoginCallback {
    void onSuccess(UserResp userResp);
    void onError(int code, String message);
}
