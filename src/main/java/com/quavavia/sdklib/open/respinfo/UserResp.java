/*
 * uid and token have no setters, so they are fixed at construction; code and msg go through
 * BaseResp's setters.
 */
package com.quavavia.sdklib.open.respinfo;

/**
 * Login result handed to ILoginCallback.
 */
public class UserResp extends BaseResp {
    private String uid;
    private String token;

    public UserResp(int code, String msg, String uid, String token) {
        setCode(code);
        setMsg(msg);
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
