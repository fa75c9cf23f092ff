/*
 * Registration dialog built on BaseView that collects a username and a password typed twice, then
 * submits them through AuthApi. initViews looks up the widgets by resource name and sends clicks
 * from the close icon, register button and terms link to onClick. register validates the fields,
 * checks that both passwords match and hashes the password. It shows a progress dialog while the
 * request runs. The parsed reply goes to the IViewCallback under the type "view_register". On
 * success the callback receives a UserInfo carrying the username and the hashed password. The
 * terms link and closeClick do no local work and only pass a handle code to the callback.
 */
package com.quavavia.sdklib.auth;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.common.api.AuthApi;
import com.quavavia.sdklib.common.manager.ParseJsonHelper;
import com.quavavia.sdklib.utils.DeviceUtils;
import com.quavavia.sdklib.utils.EncryptUtils;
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

import java.io.UnsupportedEncodingException;

/**
 * 注册Dialog
 */

public class RegisterView extends BaseView<UserInfo> {
    /**
     * Assigned in initViews, so register and resetInput can only run after initViews has run.
     */
    private EditText mUsername, mPassword, mPasswordAgain;

    public RegisterView(Activity activity, IViewCallback<UserInfo> callback) {
        super(activity, callback);
    }

    @Override
    protected View initContentView() {
        // The layout is found by its name at runtime through ResourceUtils rather than through a
        // generated R constant.
        return View.inflate(getContext(), ResourceUtils.getLayoutByName(getContext(), "llsdk_register_view"), null);
    }

    @Override
    protected void initViews() {
        TextView mDialogTitle = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_dialog_tv"));
        Button mRegisterBtn = (Button) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_register_btn"));
        TextView tvTerms = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_terms_btn"));
        // The two-argument Html.fromHtml exists only from API 24, so older devices use the
        // one-argument form; both paths render the same underlined label.
        if (DeviceUtils.hasNougat()){
            tvTerms.setText(Html.fromHtml("<u>阅读服务条款</u>",Html.FROM_HTML_MODE_COMPACT));
        }else{
            tvTerms.setText(Html.fromHtml("<u>阅读服务条款</u>"));
        }
        ImageView mCloseView = (ImageView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_close_iv"));
        mUsername = (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_username_et"));
        mPassword = (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_password_et"));
        mPasswordAgain = (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_password_again_et"));

        mDialogTitle.setText("账号注册");

        // Clears any leftover text and puts focus on the username field each time the views are
        // built.
        resetInput();

        mCloseView.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        tvTerms.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The super call runs first so BaseView's own click handling is kept. Ids are then
        // resolved by name on every click and compared with the clicked view's id.
        super.onClick(v);
        int id = v.getId();
        if (id == ResourceUtils.getIdByName(getContext(), "ll_register_btn")) {
            register();
        } else if (id == ResourceUtils.getIdByName(getContext(), "ll_terms_btn")) {
            if (iCallback != null) {
                iCallback.onHandle(viewType(), DialogManager.HANDLE_TERMS);
            }
        }
    }

    /**
     * 注册
     */
    private void register() {
        // All inputs are trimmed, so surrounding spaces never reach the comparison or the hash; "
        // abc " and "abc" count as the same password.
        final String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String passwordAgain = mPasswordAgain.getText().toString().trim();

        // If validation of any of the three fields fails, the method returns before any request is
        // made.
        if (!VerifyUtils.verifyInputText(getContext(),new EditText[]{mUsername,mPassword,mPasswordAgain})) {
            return;
        }

        if (!password.equals(passwordAgain)) {
            ToastUtils.showToast(getContext(),"两次输入的密码不同，请重新输入！");
            return;
        }

        // A fixed suffix is appended to the password and the result is hashed with EncryptUtils;
        // this digest, not the typed text, is sent and later handed back in UserInfo.
        final String pwd = EncryptUtils.md5Encryption(password+"SALT_PLACEHOLDER");

        String result = "";
        try {
            // Builds "a=<username>&p=<digest>" as UTF-8 and encodes it URL-safe, with no padding
            // and no line wraps.
            result = Base64.encodeToString(("a=" + username + "&p=" + pwd).getBytes("utf-8"), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // result stays empty only if the UTF-8 encoding threw. In that case a network-error toast
        // is shown and no request is sent.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToast(getContext(),"网络异常！");
            return;
        }
        AuthApi.get().register(username, pwd, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (iCallback != null) {
                    // Transport failures carry no server code, so they are reported as ERR_FAIL
                    // with a generic failure message.
                    iCallback.onError(viewType(), Constants.RespCode.ERR_FAIL, "注册失败");
                }
            }

            @Override
            public void onResponse(String response) {
                if (iCallback != null) {
                    // A null result from the parser means the reply could not be read, and it is
                    // reported like a transport failure.
                    UserInfo info = ParseJsonHelper.parseRegister(response);
                    LLLog.e(TAG, "register response->" + response);
                    if (info != null) {
                        if (info.getCode() == Constants.RespCode.SUCCESS) {
                            //注册成功，传回用户名、密码
                            info.setUsername(username);
                            // pwd is the salted digest from above, so the caller receives the
                            // hashed form for the follow-up login.
                            info.setPassword(pwd);
                            iCallback.onSuccess(viewType(), info);
                        } else {
                            // 注册失败
                            iCallback.onError(viewType(), info.getCode(), info.getMsg());
                        }
                    } else {
                        iCallback.onError(viewType(), Constants.RespCode.ERR_FAIL, "注册失败");
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                // The progress dialog opened here is closed in onAfter by its tag
                // "dialog_progress".
                DialogManager.showProgress(getContext());
            }

            @Override
            public void onAfter() {
                DialogManager.exitDialog(getContext(), "dialog_progress");
            }
        });


    }

    /**
     * Empties all three fields and returns focus to the username field.
     */
    private void resetInput() {
        mUsername.setText("");
        mPassword.setText("");
        mPasswordAgain.setText("");
        mUsername.requestFocus();
    }

    @Override
    protected void closeClick() {
        // Closing only sends HANDLE_BACK to the callback; what the owner does with it is up to the
        // owner.
        if (iCallback != null) {
            iCallback.onHandle(viewType(), DialogManager.HANDLE_BACK);
        }
    }

    @Override
    protected String viewType() {
        // This tag is passed with every callback call, so the receiver can tell which view raised
        // the event.
        return "view_register";
    }

}
