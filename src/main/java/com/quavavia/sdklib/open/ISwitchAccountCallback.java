/*
 * Callback for ILLApi.switchAccount, told of login success, login failure or logout.
 */
package com.quavavia.sdklib.open;

public interface ISwitchAccountCallback {


    public void onLoginSuccess();

    public void onLoginFailed();

    public void onLogout();
}
