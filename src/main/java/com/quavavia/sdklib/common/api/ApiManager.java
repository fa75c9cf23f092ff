/*
 * Stores the endpoint URLs, notice text and report value that the server returns at init, and
 * reads them back. These values live in shared preferences, keyed through the Global context.
 * saveApi writes a whole SDKInitResp; AuthApi and PayApi then read single URLs to choose where
 * each request goes. getApi rebuilds a full SDKInitResp from storage.
 */
package com.quavavia.sdklib.common.api;

import com.quavavia.sdklib.common.Global;
import com.quavavia.sdklib.open.respinfo.SDKInitResp;
import com.quavavia.sdklib.utils.SpUtils;

public class ApiManager {

    private ApiManager() {
    }

    /**
     * The instance is created on the first call, when InnerSingleton is initialized; JVM class
     * initialization makes this happen only once, even across threads.
     */
    public static ApiManager get() {
        return ApiManager.InnerSingleton.instance;
    }

    private static class InnerSingleton {
        private static final ApiManager instance = new ApiManager();
    }

    /**
     * Builds a new object from storage on each call, so it reflects whatever saveApi last wrote.
     * Any entry never saved comes back as "", and the report value comes back as 0.
     */
    public SDKInitResp getApi() {
        SDKInitResp value = new SDKInitResp();
        value.setApiRegister(getApiRegister());
        value.setApiLogin(getApiLogin());
        value.setApiBindPhoneVNum(getApiBindPhoneVNum());
        value.setApiBindPhoneSend(getApiBindPhoneSend());
        value.setApiHistoryAccount(getApiHistoryAccount());
        value.setApiAuth(getApiAuth());
        value.setApiChangePwdVNum(getApiChangePwdVNum());
        value.setApiChangePwdSend(getApiChangePwdSend());
        value.setApiChangePwd(getApiChangePwd());
        value.setApiQuickRegister(getApiQuickRegister());
        value.setApiReqOrder(getApiReqOrder());
        value.setApiPayH5(getApiPayH5());
        value.setApiTerms(getApiTerms());
        value.setApiReport(getApiReport());
        value.setNotice(getNotice());
        value.setReport(getReport());
        return value;
    }

    /**
     * Each setter and its getter must use the same preference key. A mismatch makes the getter
     * silently return the default "" instead of the stored URL.
     */
    void setApiRegister(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i101", value);
    }

    /**
     * Before saveApi has run, this returns "", and AuthApi.register then posts to an empty URL.
     */
    String getApiRegister() {
        return SpUtils.getString(Global.getContext(), "llsdk_i101", "");
    }

    void setApiLogin(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i102", value);
    }

    String getApiLogin() {
        return SpUtils.getString(Global.getContext(), "llsdk_i102", "");
    }

    void setApiBindPhoneVNum(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i103", value);
    }

    String getApiBindPhoneVNum() {
        return SpUtils.getString(Global.getContext(), "llsdk_i103", "");
    }

    void setApiBindPhoneSend(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i104", value);
    }

    String getApiBindPhoneSend() {
        return SpUtils.getString(Global.getContext(), "llsdk_i104", "");
    }

    void setApiHistoryAccount(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i105", value);
    }

    String getApiHistoryAccount() {
        return SpUtils.getString(Global.getContext(), "llsdk_i105", "");
    }

    void setApiAuth(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i106", value);
    }

    String getApiAuth() {
        return SpUtils.getString(Global.getContext(), "llsdk_i106", "");
    }

    void setApiChangePwdVNum(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i107", value);
    }

    String getApiChangePwdVNum() {
        return SpUtils.getString(Global.getContext(), "llsdk_i107", "");
    }

    void setApiChangePwdSend(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i108", value);
    }

    String getApiChangePwdSend() {
        return SpUtils.getString(Global.getContext(), "llsdk_i108", "");
    }

    void setApiChangePwd(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i109", value);
    }

    String getApiChangePwd() {
        return SpUtils.getString(Global.getContext(), "llsdk_i109", "");
    }

    void setApiQuickRegister(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i110", value);
    }

    String getApiQuickRegister() {
        return SpUtils.getString(Global.getContext(), "llsdk_i110", "");
    }

    void setApiReqOrder(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i201", value);
    }

    String getApiReqOrder() {
        return SpUtils.getString(Global.getContext(), "llsdk_i201", "");
    }

    /**
     * Unlike most setters here, this one is public, so code outside the package can replace the
     * stored H5 pay URL.
     */
    public void setApiPayH5(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i202", value);
    }

    public String getApiPayH5() {
        return SpUtils.getString(Global.getContext(), "llsdk_i202", "");
    }

    void setApiTerms(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i301", value);
    }

    public String getApiTerms() {
        return SpUtils.getString(Global.getContext(), "llsdk_i301", "");
    }

    void setApiReport(String value) {
        SpUtils.setString(Global.getContext(), "llsdk_i302", value);
    }

    String getApiReport() {
        return SpUtils.getString(Global.getContext(), "llsdk_i302", "");
    }

    void setNotice(String notice) {
        SpUtils.setString(Global.getContext(), "llsdk_notice", notice);
    }

    public String getNotice() {
        return SpUtils.getString(Global.getContext(), "llsdk_notice", "");
    }

    /**
     * Stored as an integer, not a string, and read back with a default of 0.
     */
    void setReport(int report) {
        SpUtils.setInteger(Global.getContext(), "llsdk_report", report);
    }

    int getReport() {
        return SpUtils.getInteger(Global.getContext(), "llsdk_report", 0);
    }

    /**
     * A null response is ignored and the previous values stay in place. Otherwise all 16 entries
     * are overwritten, including any the new response leaves empty.
     */
    public void saveApi(SDKInitResp data) {
        if (data != null) {
            setApiRegister(data.getApiRegister());
            setApiLogin(data.getApiLogin());
            setApiBindPhoneVNum(data.getApiBindPhoneVNum());
            setApiBindPhoneSend(data.getApiBindPhoneSend());
            setApiHistoryAccount(data.getApiHistoryAccount());
            setApiAuth(data.getApiAuth());
            setApiChangePwdVNum(data.getApiChangePwdVNum());
            setApiChangePwdSend(data.getApiChangePwdSend());
            setApiChangePwd(data.getApiChangePwd());
            setApiQuickRegister(data.getApiQuickRegister());
            setApiReqOrder(data.getApiReqOrder());
            setApiPayH5(data.getApiPayH5());
            setApiTerms(data.getApiTerms());
            setApiReport(data.getApiReport());
            setNotice(data.getNotice());
            setReport(data.getReport());
        }
    }
}
