package com.quavavia.sdklib.open.respinfo;

/**
 * Reply to a quick register: the new account, its hashed password and the login it gives.
 */
public class QuickResp extends BaseResp {
    private String uid;
    private String token;
    private String account;
    private String password;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
