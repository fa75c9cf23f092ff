/*
 * Account model that carries a server reply's code and msg from BaseResp together with the
 * credentials. The no-argument constructor leaves everything null or 0. The two-argument one sets
 * only username and password, and the four-argument one chains to it and adds uid and token.
 */
package com.quavavia.sdklib.auth;

import com.quavavia.sdklib.open.respinfo.BaseResp;

/**
 * A login or saved account. telephone and idCard are 1 when the server asks for phone binding
 * or real-name; username and password are what UserDao keeps.
 */
public class UserInfo extends BaseResp {
    private String uid;
    private String token;
    private String username;
    private String password;
    /**
     * Like idCard, this defaults to 0 when never set.
     */
    private int telephone;
    private int idCard;

    public UserInfo() {
    }

    public UserInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public UserInfo(String username, String password, String uid, String token) {
        // Chains to the two-argument constructor so username and password are set the same way in
        // both.
        this(username, password);
        this.uid = uid;
        this.token = token;
    }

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getTelephone() {
        return telephone;
    }

    public void setTelephone(int telephone) {
        this.telephone = telephone;
    }

    public int getIdCard() {
        return idCard;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }

    @Override
    public String toString() {
        // Leaves out password, so the printed string never contains it.
        return "UserInfo{code=" + getCode() + ", msg='" + getMsg() + '\'' + ", uid='" + uid + '\''
                + ", token='" + token + '\'' + ", username='" + username + '\''
                + ", telephone=" + telephone + ", idCard=" + idCard + '}';
    }
}
