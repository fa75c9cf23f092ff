/*
 * Serializable bean holding login flags, the current user, a temporarily registered user, a token
 * string, role info and a string map of extended data. Getters and setters are plain field access
 * with no checks. getLoginToken and getLoginUid read from the current user and fall back to an
 * empty string when none is set. AuthActivity changes the register-login and first-login flags and
 * the temporary user after registration and after a password change.
 */
package com.quavavia.sdklib.auth;

import com.quavavia.sdklib.open.reqinfo.RoleInfoReq;

import java.io.Serializable;
import java.util.HashMap;

public class AuthAccessToken implements Serializable {

    // 是否登录
    private boolean mLogged;
    // 是否注册后登录
    private boolean mIsRegisterLogin;
    // 是否第一次登录
    private boolean mIsFirstLogin;
    // 用户信息
    private UserInfo mUserInfo;
    // 临时注册登录信息
    private UserInfo mTempRegisterUser;
    private String vfToken;
    // 角色信息
    private RoleInfoReq roleInfoReq;
    private HashMap<String, String> extendData;

    public boolean isLogged() {
        return mLogged;
    }

    public void setLogged(boolean logged) {
        this.mLogged = logged;
    }

    public boolean isIsRegisterLogin() {
        return mIsRegisterLogin;
    }

    public void setIsRegisterLogin(boolean isRegisterLogin) {
        this.mIsRegisterLogin = isRegisterLogin;
    }

    public boolean isIsFirstLogin() {
        return mIsFirstLogin;
    }

    public void setIsFirstLogin(boolean isFirstLogin) {
        this.mIsFirstLogin = isFirstLogin;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    public String getVfToken() {
        return vfToken;
    }

    public void setVfToken(String vfToken) {
        this.vfToken = vfToken;
    }

    public RoleInfoReq getRoleInfoReq() {
        return roleInfoReq;
    }

    public void setRoleInfoReq(RoleInfoReq roleInfoReq) {
        this.roleInfoReq = roleInfoReq;
    }

    public HashMap<String, String> getExtendData() {
        return extendData;
    }

    public void setExtendData(HashMap<String, String> extendData) {
        this.extendData = extendData;
    }

    @Override
    public String toString() {
        // Lists every field, including both user objects via their own toString.
        return "AuthAccessToken{"
                + "mLogged=" + mLogged
                + ", mIsRegisterLogin=" + mIsRegisterLogin
                + ", mIsFirstLogin=" + mIsFirstLogin
                + ", mUserInfo=" + mUserInfo
                + ", mTempRegisterUser=" + mTempRegisterUser
                + ", vfToken='" + vfToken + '\''
                + ", roleInfoReq=" + roleInfoReq
                + ", extendData=" + extendData
                + '}';
    }

    /**
     * Returns "" rather than null when no user is set, so callers can concatenate without a null
     * check; a set user whose token is null still yields null.
     */
    public String getLoginToken() {
        return mUserInfo != null ? mUserInfo.getToken() : "";
    }

    /**
     * Same fallback as getLoginToken: "" when no user is set, otherwise whatever getUid returns,
     * null included.
     */
    public String getLoginUid() {
        return mUserInfo != null ? mUserInfo.getUid() : "";
    }

    /**
     * AuthActivity stores the newly registered user here after registration and sets it to null
     * after a successful password change.
     */
    public UserInfo getTempRegisterUser() {
        return mTempRegisterUser;
    }

    public void setTempRegisterUser(UserInfo tempRegisterUser) {
        this.mTempRegisterUser = tempRegisterUser;
    }
}
