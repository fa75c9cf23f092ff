/*
 * Holds the values of an SDK init response: fourteen strings whose names begin with api, a notice
 * string and an int named report. Each field has a plain getter and setter with no validation, and
 * toString lists every field in declaration order.
 */
package com.quavavia.sdklib.open.respinfo;

public class SDKInitResp extends BaseResp{
	/**
	 * All string fields stay null until their setter runs, since nothing here supplies a default.
	 */
	private String apiRegister;
	private String apiLogin;
	private String apiBindPhoneVNum;
	private String apiBindPhoneSend;
	private String apiHistoryAccount;
	private String apiAuth;
	private String apiChangePwdVNum;
	private String apiChangePwdSend;
	private String apiChangePwd;
	private String apiQuickRegister;
	private String apiReqOrder;
	private String apiPayH5;
	private String apiTerms;
	private String apiReport;
	private String notice;
	/**
	 * Unlike the strings, report is an int and reads 0 when never set, so a reader cannot tell an
	 * unset value from an explicit 0.
	 */
	private int report;

	/**
	 * Getters hand back the stored value unchanged, and no fallback is applied when it is null or
	 * empty.
	 */
	public String getApiAuth() {
		return apiAuth;
	}

	public String getApiBindPhoneSend() {
		return apiBindPhoneSend;
	}

	public String getApiBindPhoneVNum() {
		return apiBindPhoneVNum;
	}

	public String getApiChangePwd() {
		return apiChangePwd;
	}

	public String getApiChangePwdSend() {
		return apiChangePwdSend;
	}

	public String getApiChangePwdVNum() {
		return apiChangePwdVNum;
	}

	public String getApiHistoryAccount() {
		return apiHistoryAccount;
	}

	public String getApiLogin() {
		return apiLogin;
	}

	public String getApiPayH5() {
		return apiPayH5;
	}

	public String getApiQuickRegister() {
		return apiQuickRegister;
	}

	public String getApiRegister() {
		return apiRegister;
	}

	public String getApiReport() {
		return apiReport;
	}

	public String getApiReqOrder() {
		return apiReqOrder;
	}

	public String getApiTerms() {
		return apiTerms;
	}

	public String getNotice() {
		return notice;
	}

	public int getReport() {
		return report;
	}

	/**
	 * Setters store the argument as given, so null or empty strings are accepted and later
	 * returned by the matching getter.
	 */
	public void setApiAuth(String apiAuth) {
		this.apiAuth = apiAuth;
	}

	public void setApiBindPhoneSend(String apiBindPhoneSend) {
		this.apiBindPhoneSend = apiBindPhoneSend;
	}

	public void setApiBindPhoneVNum(String apiBindPhoneVNum) {
		this.apiBindPhoneVNum = apiBindPhoneVNum;
	}

	public void setApiChangePwd(String apiChangePwd) {
		this.apiChangePwd = apiChangePwd;
	}

	public void setApiChangePwdSend(String apiChangePwdSend) {
		this.apiChangePwdSend = apiChangePwdSend;
	}

	public void setApiChangePwdVNum(String apiChangePwdVNum) {
		this.apiChangePwdVNum = apiChangePwdVNum;
	}

	public void setApiHistoryAccount(String apiHistoryAccount) {
		this.apiHistoryAccount = apiHistoryAccount;
	}

	public void setApiLogin(String apiLogin) {
		this.apiLogin = apiLogin;
	}

	public void setApiPayH5(String apiPayH5) {
		this.apiPayH5 = apiPayH5;
	}

	public void setApiQuickRegister(String apiQuickRegister) {
		this.apiQuickRegister = apiQuickRegister;
	}

	public void setApiRegister(String apiRegister) {
		this.apiRegister = apiRegister;
	}

	public void setApiReport(String apiReport) {
		this.apiReport = apiReport;
	}

	public void setApiReqOrder(String apiReqOrder) {
		this.apiReqOrder = apiReqOrder;
	}

	public void setApiTerms(String apiTerms) {
		this.apiTerms = apiTerms;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	/**
	 * Any int is accepted, negatives included.
	 */
	public void setReport(int report) {
		this.report = report;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so an unset field appears as 'null' and an
		// empty one as ''; report is printed bare.
		return "SDKInitResp{" +
				"apiRegister='" + apiRegister + '\'' +
				", apiLogin='" + apiLogin + '\'' +
				", apiBindPhoneVNum='" + apiBindPhoneVNum + '\'' +
				", apiBindPhoneSend='" + apiBindPhoneSend + '\'' +
				", apiHistoryAccount='" + apiHistoryAccount + '\'' +
				", apiAuth='" + apiAuth + '\'' +
				", apiChangePwdVNum='" + apiChangePwdVNum + '\'' +
				", apiChangePwdSend='" + apiChangePwdSend + '\'' +
				", apiChangePwd='" + apiChangePwd + '\'' +
				", apiQuickRegister='" + apiQuickRegister + '\'' +
				", apiReqOrder='" + apiReqOrder + '\'' +
				", apiPayH5='" + apiPayH5 + '\'' +
				", apiTerms='" + apiTerms + '\'' +
				", apiReport='" + apiReport + '\'' +
				", notice='" + notice + '\'' +
				", report=" + report +
				'}';
	}
}
