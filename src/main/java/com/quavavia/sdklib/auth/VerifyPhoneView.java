/*
 * Drives a phone-binding dialog in which the user enters a number, requests an SMS code and then
 * submits that code. getVerifyNum validates the number, starts a 60-second CountdownTimer on the
 * get-code text and sends the code request. verifyPhone validates both fields and submits the
 * code, with a progress dialog shown around the call. Both requests send the login uid from
 * SDKAdapter's access token, or an empty string when there is none. Results reach iCallback under
 * the "view_verify_phone" key, and the shared countdownTimer gets verifyViewStatus(true) whenever
 * a request ends without a sent SMS.
 */
package com.quavavia.sdklib.auth;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.common.api.AuthApi;
import com.quavavia.sdklib.common.manager.ParseJsonHelper;
import com.quavavia.sdklib.open.SDKAdapter;
import com.quavavia.sdklib.open.respinfo.BaseResp;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.ResourceUtils;
import com.quavavia.sdklib.utils.ToastUtils;
import com.quavavia.sdklib.utils.VerifyUtils;
import com.quavavia.sdklib.utils.network.callback.StringCallback;
import com.quavavia.sdklib.utils.network.request.Call;
import com.quavavia.sdklib.utils.network.request.Request;
import com.quavavia.sdklib.view.BaseView;
import com.quavavia.sdklib.view.DialogManager;
import com.quavavia.sdklib.view.IViewCallback;

public class VerifyPhoneView extends BaseView<UserInfo> {

    private EditText mPhoneNumber;      // 手机号码
    private EditText mVerifyNumEt;      // 输入的验证码
    private TextView mGetVerifyNumTv;   // 获取验证码
    /**
     * Null until the first get-code click, then replaced on each later click; closeClick and the
     * request callbacks null-check it for that reason.
     */
    private CountdownTimer countdownTimer;

    public VerifyPhoneView(Activity activity, IViewCallback<UserInfo> iCallback) {
        super(activity, iCallback);
    }

    @Override
    protected View initContentView() {
        // The layout is resolved by name at runtime and inflated without a parent, so BaseView
        // receives a detached root view.
        return View.inflate(getContext(), ResourceUtils.getLayoutByName(getContext(), "llsdk_verify_view"), null);
    }

    @Override
    protected void initViews() {
        TextView mTitleTv = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_dialog_tv"));
        mTitleTv.setText("手机绑定");
        mPhoneNumber = (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_phone_et"));
        mVerifyNumEt = (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_verify_num_et"));
        mGetVerifyNumTv = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_get_verify_num"));
        Button mCommitBtn = (Button) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_commit_btn"));
        ImageView mCloseIv = (ImageView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_close_iv"));
        mCloseIv.setImageResource(ResourceUtils.getDrawableByName(getContext(), "llsdk_ic_close"));

        // Runs before the listeners are attached, so the dialog always opens with both fields
        // empty and focus on the number field.
        reset();
        mCloseIv.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        mGetVerifyNumTv.setOnClickListener(this);
    }

    /** 点击事件 */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Ids are looked up by name again on each click because this code uses runtime name
        // lookups instead of compiled resource constants.
        if (id == ResourceUtils.getIdByName(getContext(), "ll_commit_btn")) {
            verifyPhone();
        } else if (id == ResourceUtils.getIdByName(getContext(), "ll_get_verify_num")) {
            getVerifyNum();
        }
    }

    @Override
    protected void closeClick() {
        super.closeClick();
        // Still null if the user closes the dialog before ever requesting a code.
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer.verifyViewStatus(true);
        }
        if (null != iCallback) iCallback.onHandle("view_verify_phone", DialogManager.HANDLE_BACK);
    }

    /** 初始化属性 */
    private void reset() {
        mPhoneNumber.setText("");
        mVerifyNumEt.setText("");
        mPhoneNumber.requestFocus();
    }

    /** 获取手机绑定验证码 */
    private void getVerifyNum() {
        // Read before validation so the trimmed value is the one sent; validation below inspects
        // the field itself.
        String phoneNum = mPhoneNumber.getText().toString().trim();
        // A false result stops here, before any timer starts or any request is sent.
        if (!VerifyUtils.verifyInputText(getContext(), new EditText[]{mPhoneNumber})) return;

        // 倒计时
        countdownTimer = new CountdownTimer(mGetVerifyNumTv, mPhoneNumber, 60 * 1000, 1000);
        // 60 * 1000 = 60000 ms in total with 1000 ms ticks, which gives 60 ticks; the timer starts
        // before the request is sent.
        countdownTimer.start();

        // 发送验证码
        AuthAccessToken accessToken = SDKAdapter.get().getAccess();
        // With no access token the request still goes out, with an empty uid.
        AuthApi.get().getBindPhoneVNum(null == accessToken ? "" : accessToken.getLoginUid(), phoneNum, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A transport failure restores the get-code view and reports a generic network
                // error.
                if (null != countdownTimer) countdownTimer.verifyViewStatus(true);
                if (null != iCallback) iCallback.onError("view_verify_phone", Constants.RespCode.ERR_FAIL, "网络异常");
            }

            @Override
            public void onResponse(String response) {
                BaseResp baseResp = ParseJsonHelper.parseBase(response);
                if (null != baseResp) {
                    if (baseResp.getCode() == Constants.RespCode.SUCCESS) {
                        ToastUtils.showToast(getContext(), "短信已发送");
                        // Returning here skips the restore below, so after a sent SMS the
                        // countdown keeps running.
                        return;
                    } else {
                        if (null != iCallback)
                            iCallback.onError("view_verify_phone", baseResp.getCode(), baseResp.getMsg());
                    }
                } else {
                    if (null != iCallback) iCallback.onError("view_verify_phone", Constants.RespCode.ERR_FAIL, "网络异常");
                }
                // Reached on a non-success code or an unparsable response, both of which restore
                // the get-code view.
                if (null != countdownTimer) countdownTimer.verifyViewStatus(true);
            }
        });
    }

    /** 验证手机号 */
    private void verifyPhone() {
        // Both fields must pass; otherwise nothing is sent and no progress dialog appears.
        if (!VerifyUtils.verifyInputText(getContext(), new EditText[]{mPhoneNumber, mVerifyNumEt})) return;

        AuthAccessToken accessToken = SDKAdapter.get().getAccess();
        // Only the uid and the trimmed code are sent; the phone number field is not part of this
        // request.
        AuthApi.get().bindPhoneSend(null == accessToken ? "" : accessToken.getLoginUid(),
                mVerifyNumEt.getText().toString().trim(), new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        DialogManager.showProgress(getContext());
                    }

                    @Override
                    public void onAfter() {
                        // Runs once the request finishes, whatever its outcome, so the countdown
                        // view is restored and the progress dialog is dismissed on every path.
                        if (null != countdownTimer) countdownTimer.verifyViewStatus(true);
                        DialogManager.exitDialog(getContext(), "dialog_progress");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (null != iCallback) iCallback.onError("view_verify_phone", Constants.RespCode.ERR_FAIL, "验证失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        // Logs the raw server reply before anything is parsed.
                        LLLog.e(TAG, "verifyPhone()-> response:" + response);
                        // With no callback registered the response is not parsed at all.
                        if (null != iCallback) {
                            BaseResp baseResp = ParseJsonHelper.parseBase(response);
                            if (null != baseResp) {
                                if (baseResp.getCode() == Constants.RespCode.SUCCESS) {
                                    // Success carries no UserInfo payload, only the view key.
                                    iCallback.onSuccess("view_verify_phone", null);
                                } else {
                                    iCallback.onError("view_verify_phone", baseResp.getCode(), baseResp.getMsg());
                                }
                            } else {
                                iCallback.onError("view_verify_phone", Constants.RespCode.ERR_FAIL, "验证失败");
                            }
                        }
                    }
                });
    }

    @Override
    protected String viewType() {
        // Same key as the one passed to every iCallback call in this view.
        return "view_verify_phone";
    }
}
