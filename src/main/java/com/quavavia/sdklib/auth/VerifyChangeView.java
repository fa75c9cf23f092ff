/*
 * Password-change verification dialog that requests an SMS code for a username and then submits
 * that username with the code. Requesting a code starts a 60-second CountdownTimer tied to the
 * get-code text view. On a successful check, the returned token is stored as vfToken on
 * SDKAdapter's AuthAccessToken, the username is saved in the static sUsername, and onSuccess is
 * called with null. All failures go to the IViewCallback under the type "view_verify_change".
 * Closing cancels the countdown and forwards HANDLE_BACK.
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
import com.quavavia.sdklib.utils.ResourceUtils;
import com.quavavia.sdklib.utils.ToastUtils;
import com.quavavia.sdklib.utils.VerifyUtils;
import com.quavavia.sdklib.utils.network.callback.StringCallback;
import com.quavavia.sdklib.utils.network.request.Call;
import com.quavavia.sdklib.utils.network.request.Request;
import com.quavavia.sdklib.view.BaseView;
import com.quavavia.sdklib.view.DialogManager;
import com.quavavia.sdklib.view.IViewCallback;

/**
 * 获取修改密码验证码
 */
public class VerifyChangeView extends BaseView<UserInfo> {
    private EditText mUsername, mVerifyNumEt;
    private TextView mGetVerifyNumTv;
    /**
     * Replaced on every code request. Other paths call verifyViewStatus(true) on it after a failed
     * send, after every verification attempt and on close.
     */
    private CountdownTimer countdownTimer;
    /**
     * Static, so the verified username outlives this view instance. It is written only after the
     * server accepts the code.
     */
    public static String sUsername;

    public VerifyChangeView(Activity activity, IViewCallback<UserInfo> callback) {
        super(activity, callback);
    }

    @Override
    protected View initContentView() {
        return View.inflate(getContext(), ResourceUtils.getLayoutByName(getContext(), "llsdk_verify_change_view"), null);
    }

    @Override
    protected void initViews() {
        TextView mDialogTitle = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_dialog_tv"));
        Button mCommitBtn = (Button) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_commit_btn"));
        ImageView mCloseView = (ImageView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_close_iv"));
        mUsername = (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_username_et"));
        mVerifyNumEt = (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_verify_num_et"));
        mGetVerifyNumTv = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_get_verify_num"));

        mDialogTitle.setText("修改密码手机验证");

        // Clears both fields and focuses the username field each time the views are built.
        reset();

        mCloseView.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        mGetVerifyNumTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Ids are resolved by name and compared with the clicked view; the close icon is left to
        // BaseView through the super call.
        if (id == ResourceUtils.getIdByName(getContext(), "ll_commit_btn")) {
            verifyPhone();
        } else if (id == ResourceUtils.getIdByName(getContext(), "ll_get_verify_num")) {
            getVerifyNum();
        }
    }

    /**
     * 获取修改密码验证码
     */
    private void getVerifyNum() {
        final String username = mUsername.getText().toString().trim();
        // Only the username is checked here, since the code is not needed until the commit step.
        if (!VerifyUtils.verifyInputText(getContext(),new EditText[]{mUsername})) {
            return;
        }
        // Runs 60000 ms in 1000 ms ticks, which is sixty one-second steps. It starts before the
        // request is sent, so the countdown is already running if the request fails.
        countdownTimer = new CountdownTimer(mGetVerifyNumTv, mUsername, 60000, 1000);
        countdownTimer.start();
        AuthApi.get().getChangePwdVNum(username, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A transport failure calls verifyViewStatus(true) before reporting a network
                // error.
                if (countdownTimer != null)
                    countdownTimer.verifyViewStatus(true);
                if (iCallback != null) {
                    iCallback.onError(viewType(), Constants.RespCode.ERR_FAIL, "网络异常");
                }
            }

            @Override
            public void onResponse(String response) {

                BaseResp baseResp = ParseJsonHelper.parseBase(response);
                if (baseResp != null) {
                    // Success returns early and leaves the countdown running. Every other outcome
                    // falls through to the verifyViewStatus(true) call at the end.
                    if (baseResp.getCode() == Constants.RespCode.SUCCESS) {
                        ToastUtils.showToast(getContext(),"短信已发送");
                        return;
                    } else {
                        if (iCallback != null) {
                            // The server's own code and message are passed on unchanged.
                            iCallback.onError(viewType(), baseResp.getCode(), baseResp.getMsg());
                        }
                    }
                } else {
                    if (iCallback != null) {
                        iCallback.onError(viewType(), Constants.RespCode.ERR_FAIL, "网络异常");
                    }
                }
                // Reached only after a non-success or unreadable reply.
                if (countdownTimer != null)
                    countdownTimer.verifyViewStatus(true);
            }
        });

    }

    /**
     * 检查用户名、手机号、验证码
     */
    private void verifyPhone() {
        String username = mUsername.getText().toString().trim();
        String verifyNum = mVerifyNumEt.getText().toString().trim();
        // The username and the code must both pass validation before the request is sent.
        if (!VerifyUtils.verifyInputText(getContext(),new EditText[]{mUsername, mVerifyNumEt})) {
            return;
        }
        AuthApi.get().changePwdSend(username, verifyNum, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (iCallback != null) {
                    iCallback.onError(viewType(), Constants.RespCode.ERR_FAIL, "验证失败");
                }
            }

            @Override
            public void onResponse(String response) {
                if (iCallback != null) {
                    // The reply is parsed only when a callback exists to receive the result.
                    VerifyResp baseResp = ParseJsonHelper.parseChangeVerify(response);
                    if (baseResp != null) {
                        if (baseResp.getCode() == Constants.RespCode.SUCCESS) {
                            // The verification token is stored only if an access object already
                            // exists; otherwise it is dropped, but onSuccess is still called.
                            AuthAccessToken mAccess = SDKAdapter.get().getAccess();
                            if (mAccess != null) {
                                mAccess.setVfToken(baseResp.getToken());
                            }
                            //保存用户名
                            sUsername = mUsername.getText().toString().trim();
                            // No UserInfo is produced by this step, so success carries null.
                            iCallback.onSuccess(viewType(), null);
                        } else {
                            //验证失败
                            iCallback.onError(viewType(), baseResp.getCode(), baseResp.getMsg());
                        }
                    } else {
                        iCallback.onError(viewType(), Constants.RespCode.ERR_FAIL, "验证失败");
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                // The progress dialog opened here is closed in onAfter by its tag.
                DialogManager.showProgress(getContext());
            }

            @Override
            public void onAfter() {
                // After every verification attempt, whether it succeeds or fails, the countdown
                // gets verifyViewStatus(true) before the progress dialog is dismissed.
                if (countdownTimer != null)
                    countdownTimer.verifyViewStatus(true);
                DialogManager.exitDialog(getContext(), "dialog_progress");
            }

        });

    }

    private void reset() {
        mUsername.setText("");
        mVerifyNumEt.setText("");
        mUsername.requestFocus();
    }

    @Override
    protected void closeClick() {
        // The base close handling runs first. The countdown is then cancelled and
        // verifyViewStatus(true) is called on it before HANDLE_BACK goes out.
        super.closeClick();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.verifyViewStatus(true);
        }
        if (iCallback != null) {
            iCallback.onHandle(viewType(), DialogManager.HANDLE_BACK);
        }

    }

    @Override
    protected String viewType() {
        // Tag sent with every callback from this view.
        return "view_verify_change";
    }

}
