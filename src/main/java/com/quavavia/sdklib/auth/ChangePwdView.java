/*
 * Shows a change-password dialog with a new-password field and a confirmation field, and sends the
 * new password along with the current verification token through AuthApi.changePwd. BaseView calls
 * initContentView and then initViews to build the layout, and it routes clicks to onClick, where
 * the change button runs changePwd. changePwd checks both fields and requires them to match. It
 * then salts and MD5-hashes the password. On a successful response it clears the stored password
 * of the user named by VerifyChangeView.sUsername before it reports success under
 * "view_change_pwd". Network errors, unparseable responses and server error codes go to onError,
 * and closing reports HANDLE_BACK.
 */
package com.quavavia.sdklib.auth;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.common.api.AuthApi;
import com.quavavia.sdklib.common.manager.ParseJsonHelper;
import com.quavavia.sdklib.db.UserDao;
import com.quavavia.sdklib.open.SDKAdapter;
import com.quavavia.sdklib.open.respinfo.BaseResp;
import com.quavavia.sdklib.utils.EncryptUtils;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.ResourceUtils;
import com.quavavia.sdklib.utils.StringUtils;
import com.quavavia.sdklib.utils.ToastUtils;
import com.quavavia.sdklib.utils.VerifyUtils;
import com.quavavia.sdklib.utils.network.callback.StringCallback;
import com.quavavia.sdklib.utils.network.request.Call;
import com.quavavia.sdklib.utils.network.request.Request;
import com.quavavia.sdklib.view.BaseView;
import com.quavavia.sdklib.view.DialogManager;
import com.quavavia.sdklib.view.IViewCallback;

public class ChangePwdView extends BaseView<UserInfo> {

    private LinearLayout mChangePwdRl;
    /**
     * New password input; it is read and cleared by changePwd and reset.
     */
    private EditText mNewPwd;
    /**
     * Confirmation input, which must match mNewPwd after trimming.
     */
    private EditText mSubmitNewPwd;

    public ChangePwdView(Activity context, IViewCallback<UserInfo> iCallback) {
        super(context, iCallback);
    }

    @Override protected View initContentView() {
        // The layout resource is looked up by name at runtime and is named llsdk_forget_view.
        return View.inflate(getContext(),ResourceUtils.getLayoutByName(getContext(),"llsdk_forget_view"),null);
    }

    @Override protected void initViews() {
        TextView dialogTitle = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_dialog_tv"));
        dialogTitle.setText("修改密码");
        mChangePwdRl =
          (LinearLayout) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_change_pwd_rl"));
        Button changeBtn = (Button) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_change_btn"));
        mNewPwd = (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_new_pwd_et"));
        mSubmitNewPwd =
          (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_submit_new_pwd_et"));
        // reset touches both password fields, so it has to come after they are bound.
        reset();
        ImageView close = (ImageView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_close_iv"));
        close.setOnClickListener(this);
        changeBtn.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if (v.getId()==ResourceUtils.getIdByName(getContext(),"ll_change_btn")){
            // The base onClick has already run for this click. Only the change button starts a
            // request.
            changePwd();
        }
    }

    private void changePwd() {
        final String newPwd = mNewPwd.getText().toString().trim();
        String submitNewPwd = mSubmitNewPwd.getText().toString().trim();
        if (VerifyUtils.verifyInputText(getContext(),new EditText[]{mNewPwd,mSubmitNewPwd})){
            // The comparison is made on trimmed text, so "abc " and "abc" count as equal. A
            // mismatch shows a toast and sends nothing.
            if (!newPwd.equals(submitNewPwd)){
                ToastUtils.showToast(getContext(),"两次输入的密码不同，请重新输入！");
            }else {
                // getAccess is called twice, and when it returns null the token is empty.
                String token =
                  SDKAdapter.get().getAccess() == null ? "" : SDKAdapter.get().getAccess().getVfToken();
                // The new password is sent salted and MD5-hashed
                final String hashedPwd = EncryptUtils.md5Encryption(newPwd + "SALT_PLACEHOLDER");
                // The ternary turns a null or empty token into "", so the request never carries a
                // null token. The raw password is not sent, only hashedPwd.
                AuthApi.get().changePwd(StringUtils.isEmpty(token) ? "" : token, hashedPwd, new StringCallback() {
                    @Override public void onBefore(Request request) {
                        // The progress dialog opened here is closed by its "dialog_progress" tag
                        // in onAfter.
                        DialogManager.showProgress(getContext());
                    }

                    @Override public void onAfter() {
                        DialogManager.exitDialog(getContext(), "dialog_progress");
                    }

                    @Override public void onError(Call call, Exception e) {
                        if (iCallback != null) {
                            // Transport failures are reported with ERR_FAIL and a fixed "password
                            // change failed" message.
                            iCallback.onError("view_change_pwd", Constants.RespCode.ERR_FAIL, "修改密码失败");
                        }
                    }

                    @Override public void onResponse(String response) {
                        LLLog.e(TAG, "changePwd()-> response:" + response);
                        if (iCallback != null) {
                            // Nothing is parsed when there is no listener, because the whole
                            // response handling sits inside this null check.
                            BaseResp resp = ParseJsonHelper.parseBase(response);
                            if (resp != null) {
                                if (resp.getCode() == Constants.RespCode.SUCCESS) {
                                    // 修改成功后清空已保存的密码
                                    UserDao.get(getContext())
                                      .updatePwdByName(VerifyChangeView.sUsername, "");
                                    // The listener receives null data on success.
                                    iCallback.onSuccess("view_change_pwd", null);
                                } else {
                                    // Server-side error codes and messages are passed to the
                                    // listener as they are.
                                    iCallback.onError("view_change_pwd", resp.getCode(), resp.getMsg());
                                }
                            } else {
                                // A response that cannot be parsed is treated the same as a
                                // transport failure.
                                iCallback.onError("view_change_pwd", Constants.RespCode.ERR_FAIL, "修改密码失败");
                            }
                        }
                    }
                });
            }
        }
    }

    private void reset() {
        mNewPwd.setText("");
        mSubmitNewPwd.setText("");
        // The fields are cleared and focus goes back to the first field, so the dialog opens
        // empty.
        mNewPwd.requestFocus();
    }

    /**
     * This override only notifies the listener with HANDLE_BACK and does not call
     * super.closeClick, so with a null callback closing does nothing here.
     */
    @Override protected void closeClick() {
        if (iCallback!=null){
            iCallback.onHandle("view_change_pwd", DialogManager.HANDLE_BACK);
        }
    }

    @Override protected String viewType() {
        return "view_change_pwd";
    }
}
