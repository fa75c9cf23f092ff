/*
 * Shows a real-name verification dialog that collects a name and an ID number, submits them
 * through AuthApi, and reports the result to the IViewCallback under the tag "view_auth". BaseView
 * drives the lifecycle: initContentView inflates the layout by resource name, initViews binds the
 * widgets and clears them, and clicks arrive in onClick. The submit button runs input validation
 * and then the network call. That call's callbacks show a progress dialog and later dismiss it,
 * and they turn each outcome into onSuccess or onError. Closing the dialog reports HANDLE_BACK
 * through onHandle.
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
import com.quavavia.sdklib.utils.VerifyUtils;
import com.quavavia.sdklib.utils.network.callback.StringCallback;
import com.quavavia.sdklib.utils.network.request.Call;
import com.quavavia.sdklib.utils.network.request.Request;
import com.quavavia.sdklib.view.BaseView;
import com.quavavia.sdklib.view.DialogManager;
import com.quavavia.sdklib.view.IViewCallback;

public class AuthView extends BaseView<UserInfo> {

    /**
     * Both fields are assigned in initViews, so onClick depends on initViews having run first.
     */
    private EditText mName;
    private EditText mIdNumber;
    public AuthView(Activity context, IViewCallback<UserInfo> iCallback) {
        super(context, iCallback);
    }

    @Override protected View initContentView() {
        // The layout is resolved by name at runtime, so a layout named llsdk_auth_view must exist
        // in the resources that getContext() resolves against.
        return View.inflate(getContext(), ResourceUtils.getLayoutByName(getContext(), "llsdk_auth_view"), null);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        // View ids are looked up by name at each click, and super.onClick is called first for
        // every click.
        if (v.getId() == ResourceUtils.getIdByName(getContext(), "ll_submit_btn")){
            // The values are trimmed, so leading and trailing spaces are never sent to the server.
            final String name = mName.getText().toString().trim();
            final String idNumber = mIdNumber.getText().toString().trim();
            // The request is sent only when verifyInputText accepts both fields.
            if (VerifyUtils.verifyInputText(getContext(), new EditText[]{mName,mIdNumber})){
                AuthAccessToken access = SDKAdapter.get().getAccess();
                // With no access object, an empty uid is sent instead of stopping the request, and
                // the fourth argument is fixed at 1.
                AuthApi.get().auth(access == null?"":access.getLoginUid(),
                  name, idNumber, 1, new StringCallback() {
                      @Override public void onBefore(Request request) {
                          // The progress dialog shown here is dismissed by its "dialog_progress"
                          // tag in onAfter.
                          DialogManager.showProgress(getContext());
                      }

                      @Override public void onAfter() {
                          DialogManager.exitDialog(getContext(),"dialog_progress");
                      }

                      @Override public void onError(Call call, Exception e) {
                          if (iCallback!=null){
                              // Network failures are reported as ERR_FAIL with a fixed
                              // "authentication failed" message, not the exception text.
                              iCallback.onError("view_auth",Constants.RespCode.ERR_FAIL,"认证失败");
                          }
                      }

                      @Override public void onResponse(String response) {
                          LLLog.e(TAG,"auth()-> response:"+response);
                          if (iCallback!=null){
                              // A response that parses to null is reported as the same generic
                              // failure as a network error.
                              BaseResp resp = ParseJsonHelper.parseBase(response);
                              if (resp!=null){
                                  if (resp.getCode() == Constants.RespCode.SUCCESS){
                                      // Success passes null data, so the listener receives no
                                      // UserInfo from this view.
                                      iCallback.onSuccess("view_auth",null);
                                  }else {
                                      iCallback.onError("view_auth",resp.getCode(),resp.getMsg());
                                  }
                              }else {
                                  iCallback.onError("view_auth",Constants.RespCode.ERR_FAIL,"认证失败");
                              }
                          }
                      }
                  });
            }
        }
    }

    @Override protected void initViews() {
        TextView dialogTitle = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_dialog_tv"));
        dialogTitle.setText("实名认证");
        Button auth = (Button)mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_submit_btn"));
        mName = (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_name_et"));
        mIdNumber = (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_id_number_et"));
        // The fields are cleared and the name field is focused each time the views are
        // initialized.
        reset();
        ImageView close = (ImageView)mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_close_iv"));
        close.setImageResource(ResourceUtils.getDrawableByName(getContext(), "llsdk_ic_close"));
        close.setOnClickListener(this);
        auth.setOnClickListener(this);
    }

    private void reset() {
        mName.setText("");
        mIdNumber.setText("");
        mName.requestFocus();
    }

    @Override protected void closeClick() {
        // The base close handling runs first, and then the listener is told the dialog was backed
        // out of.
        super.closeClick();
        if (iCallback!=null){
            iCallback.onHandle("view_auth",DialogManager.HANDLE_BACK);
        }
    }

    @Override protected String viewType() {
        return "view_auth";
    }
}
