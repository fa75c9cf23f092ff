package com.quavavia.sdklib.auth;

import com.quavavia.sdklib.open.respinfo.BaseResp;

/**
 * Reply to the change-password code check; its token authorises the new password.
 */
public class VerifyResp extends BaseResp {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
