/*
 * Shows the account login dialog. It pre-fills username and password from a pending registration
 * or from the first account saved in UserDao, lets the user pick or delete saved accounts in a
 * drop-down list, and sends either a login or a one-tap registration request through AuthApi. The
 * field mRealPwd holds the password value that is actually sent. Text watchers, list clicks and
 * the footer keep it in step with the password box, and login() hashes the typed text only when no
 * saved value is left. On a successful reply the account is written to UserDao, the shared access
 * token is marked logged in, and the user goes to iCallback tagged "view_login". The other methods
 * use the views that initViews looks up, so it has to run first.
 */
package com.quavavia.sdklib.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.common.api.ApiManager;
import com.quavavia.sdklib.common.api.AuthApi;
import com.quavavia.sdklib.common.manager.ParseJsonHelper;
import com.quavavia.sdklib.db.UserDao;
import com.quavavia.sdklib.open.SDKAdapter;
import com.quavavia.sdklib.open.respinfo.QuickResp;
import com.quavavia.sdklib.utils.DensityUtils;
import com.quavavia.sdklib.utils.EncryptUtils;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.NetworkUtils;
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

import java.io.UnsupportedEncodingException;
import java.util.List;

public class LoginView extends BaseView<UserInfo> implements AdapterView.OnItemClickListener {
    private RelativeLayout mListRl;
    private EditText mUsername;
    private EditText mPassword;
    private ImageView mCloseIv;
    private ImageView mDownIv;
    private RelativeLayout mFooterView;
    private ListView mUserListView;
    /**
     * Saved accounts as last read from UserDao. The adapter reads this field directly, and item
     * clicks and deletes index into it by list position, so reassigning it and then calling
     * setListDatas is enough to refresh the list.
     */
    private List<UserInfo> mUserLists;
    private UserListAdapter mUserListAdapter;
    /**
     * Password value that login() puts in the request. It is either a value taken from UserDao or
     * a pending registration, or the hash computed from typed text. It is reset to "" whenever the
     * box no longer shows that value.
     */
    private String mRealPwd = "";
    private TextView mForgetPwd;
    private RelativeLayout mPwdRl;


    public LoginView(Activity act,IViewCallback<UserInfo> callback) {
        super(act,callback);
    }

    @Override
    protected void initViews() {
        mKeyBackCancel = true;
        // Ids are looked up by name at runtime through ResourceUtils, here and in onClick.
        TextView tv = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_dialog_tv"));
        tv.setText("账号登录");
        Button loginBtn = (Button) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_login_btn"));
        Button registerBtn = (Button) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_register_btn"));
        Button quickRegisterBtn = (Button) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_quick_register_btn"));
        mListRl = (RelativeLayout) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_list_rl"));
        mForgetPwd = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_forget_pwd_btn"));
        TextView tvNotice = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_notice_tv"));
        String notice = ApiManager.get().getNotice();
        // A null or empty notice shows as an empty line instead of stale text.
        tvNotice.setText(StringUtils.isEmpty(notice) ? "" : notice);
        mUserListView = (ListView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_user_list"));
        // The footer is attached before any adapter is set.
        setListFooter();
        mPwdRl = (RelativeLayout) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_password_et_rl"));
        mDownIv = (ImageView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_down_iv"));
        mCloseIv = (ImageView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_close_iv"));
        mUsername = (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_username_et"));
        mPassword = (EditText) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_password_et"));
        // Clearing both boxes before initDatas fires the password watcher on empty text, before
        // mRealPwd is given a value.
        resetInput();
        initViewStatus(false);
        initDatas();
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        quickRegisterBtn.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        mDownIv.setOnClickListener(this);
        mListRl.setOnClickListener(this);
        mUserListView.setOnItemClickListener(this);
        mUsername.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mUsername != null && mUsername.getText().toString().length() > 0) {
                    // Puts the cursor at the end of the trimmed text. For example, "ab " puts it
                    // at 2.
                    mUsername.setSelection(mUsername.getText().toString().trim().length());
                }
            }
        });

        mPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of a filled-in saved hash drops it, so the typed password is sent.
                if (!StringUtils.isEmpty(mRealPwd) && mRealPwd.length() == 32 && s != null && !mRealPwd.equals(s.toString())) {
                    mRealPwd = "";
                }

                // Because setText also fires this watcher, a saved value of 16 characters or fewer
                // is dropped as soon as it is shown. login() then hashes the box text instead of
                // sending the value raw.
                if (!StringUtils.isEmpty(mRealPwd) && mRealPwd.length() <= 16) {
                    mRealPwd = "";
                }
            }
        });
    }

    /**
     * Chooses what to pre-fill from the access token's state. A pending registration fills its
     * username and password, a first login starts empty, and otherwise the first saved account is
     * shown with the drop-down arrow. mRealPwd is set before each setText so that the password
     * watcher can keep or drop it.
     */
    private void initDatas() {
        mRealPwd = "";
        AuthAccessToken accessToken = SDKAdapter.get().getAccess();
        if (accessToken != null && accessToken.isIsRegisterLogin()) {
            initViewStatus(false);
            // A pending registration fills the fields but leaves mUserLists unread, so the
            // drop-down stays hidden.
            UserInfo user = accessToken.getTempRegisterUser();
            if (user != null) {
                mUsername.setText(user.getUsername());
                mRealPwd = user.getPassword();
                mPassword.setText(user.getPassword());
            }
        } else if (accessToken != null && accessToken.isIsFirstLogin()) {
            initViewStatus(false);
            resetInput();
        } else {
            mUserLists = UserDao.get(getContext()).getUser();
            if (mUserLists != null && mUserLists.size() > 0) {
                UserInfo user = mUserLists.get(0);
                if (user != null) {
                    mUsername.setText(user.getUsername());
                    String password = user.getPassword();
                    mRealPwd = StringUtils.isEmpty(password) ? "" : password;
                    mPassword.setText(StringUtils.isEmpty(password) ? "" : password);
                    initViewStatus(true);
                } else {
                    initViewStatus(false);
                    resetInput();
                }
            } else {
                initViewStatus(false);
                resetInput();
            }
        }
    }

    /**
     * Switches between two modes. Saved-user mode shows the drop-down arrow and hides the close
     * icon. Fresh-entry mode does the opposite and moves focus to the username box.
     */
    private void initViewStatus(boolean showSavedUser) {
        mDownIv.setVisibility(showSavedUser ? View.VISIBLE : View.GONE);
        mCloseIv.setVisibility(showSavedUser ? View.GONE : View.VISIBLE);
        if (!showSavedUser) {
            mUsername.requestFocus();
        }
    }

    @Override
    protected void closeClick() {
        super.closeClick();
        if (mDownIv.getVisibility() == View.GONE) {
            mUserLists = UserDao.get(getContext()).getUser();
            if (mUserLists != null && mUserLists.size() != 0) {
                initViewStatus(true);
                UserInfo user = mUserLists.get(0);
                if (user != null) {
                    mUsername.setText(user.getUsername());
                    mRealPwd = user.getPassword();
                    mPassword.setText(user.getPassword());
                }
            }
        }
    }

    @Override
    protected View initContentView() {
        // Inflated with no parent. BaseView receives the returned view as its content.
        return View.inflate(getContext(), ResourceUtils.getLayoutByName(getContext(), "llsdk_login_view"), null);
    }

    @Override
    protected int width() {
        return 300;
    }


    @Override
    protected String viewType() {
        return "view_login";
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, before the id checks below.
        super.onClick(v);
        int id = v.getId();
        // The ids come from a name lookup rather than compile-time constants, so the branches
        // compare with if/else instead of a switch.
        if (id == ResourceUtils.getIdByName(getContext(), "ll_login_btn")) {   // 登录
            login();

        } else if (id == ResourceUtils.getIdByName(getContext(), "ll_register_btn")) {  // 注册
            if (iCallback != null) {
                iCallback.onHandle("view_login", DialogManager.HANDLE_REGISTER);
            }


        } else if (id == ResourceUtils.getIdByName(getContext(), "ll_quick_register_btn")) {   // 一键注册
            quickRegister();


        } else if (id == ResourceUtils.getIdByName(getContext(), "ll_forget_pwd_btn")) {   // 忘记密码
            if (iCallback != null) {
                iCallback.onHandle("view_login", DialogManager.HANDLE_VERIFY_CHANGE);
            }

        } else if (id == ResourceUtils.getIdByName(getContext(), "ll_down_iv")) {   // 列表按钮

            // Opening the list refreshes it each time. Closing it only hides it.
            if (mListRl.getVisibility() == View.GONE) {
                mListRl.setVisibility(View.VISIBLE);
                setListDatas();
            } else {
                mListRl.setVisibility(View.GONE);
            }



        } else if (id == ResourceUtils.getIdByName(getContext(), "ll_list_rl")) {   // 列表外
            // A tap on the list's backdrop closes an open list and does nothing otherwise.
            if (mListRl.getVisibility() == View.VISIBLE) {
                mListRl.setVisibility(View.GONE);
            }


        }
    }


    /**
     * Builds the request from username and password and posts it through AuthApi. A 32-character
     * mRealPwd is sent unchanged and only the username is checked. Anything else makes both boxes
     * go through VerifyUtils, and mRealPwd becomes the MD5 of the trimmed password plus a fixed
     * suffix.
     */
    private void login() {
        String username = mUsername.getText().toString().trim();
        // A 32-character value is an already hashed saved password
        if (!StringUtils.isEmpty(mRealPwd) && mRealPwd.length() == 32) {
            if (!VerifyUtils.verifyInputText(getContext(), new EditText[]{mUsername})) {
                return;
            }
        } else {
            if (!VerifyUtils.verifyInputText(getContext(), new EditText[]{mUsername, mPassword})) {
                return;
            }
            mRealPwd = EncryptUtils.md5Encryption(mPassword.getText().toString().trim() + "SALT_PLACEHOLDER");

        }

        String text = "";
        try {
            // Encodes "a=<username>&p=<mRealPwd>" as UTF-8, then as URL-safe Base64 with no
            // padding and no line breaks. For example, user "ab" sends the Base64 form of
            // "a=ab&p=" followed by the value.
            text = Base64.encodeToString(("a=" + username + "&p=" + mRealPwd).getBytes("utf-8"), Base64.NO_PADDING + Base64.NO_WRAP + Base64.URL_SAFE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty payload stops the call before any request, with a toast.
        if (TextUtils.isEmpty(text)) {
            LLLog.e(TAG, "login()->data null");
            ToastUtils.showToast(getContext(), "网络异常！");
            return;
        }
        AuthApi.get().login(text, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                // The progress dialog opened here is closed by name in onAfter.
                DialogManager.showProgress(getContext());
            }

            @Override
            public void onAfter() {
                DialogManager.exitDialog(getContext(), "dialog_progress");
            }

            @Override
            public void onResponse(String response) {
                // When no callback is set, the reply is ignored entirely, and nothing is saved or
                // marked logged in.
                if (iCallback != null) {
                    UserInfo user = ParseJsonHelper.parseLogin(response);
                    LLLog.e(TAG, "login response->code:" + (user == null ? "null" : String.valueOf(user.getCode())));
                    if (user != null) {
                        if (user.getCode() == Constants.RespCode.SUCCESS) {
                            // The server reply has no credentials of its own, so the username and
                            // sent password are copied in before the account is stored.
                            user.setUsername(username);
                            user.setPassword(mRealPwd);
                            // Deleting any entry with the same name before saving keeps one row
                            // per username. The new row is written after the delete.
                            if (UserDao.get(getContext()).isExistsUserByName(user.getUsername())) {
                                UserDao.get(getContext()).deleteUserByName(user.getUsername());
                            }
                            UserDao.get(getContext()).saveUser(user);
                            AuthAccessToken accessToken = SDKAdapter.get().getAccess();
                            if (accessToken != null) {
                                accessToken.setLogged(true);
                                accessToken.setIsFirstLogin(false);
                                accessToken.setIsRegisterLogin(false);
                                accessToken.setTempRegisterUser(null);
                                // The password is blanked only after saveUser has been called, so
                                // the stored row gets the value and the token's copy does not.
                                user.setPassword("");
                                accessToken.setUserInfo(user);

                            }

                            iCallback.onSuccess("view_login", user);
                        } else {
                            // A parsed reply with a non-success code passes the server's own code
                            // and message on.
                            iCallback.onError("view_login", user.getCode(), user.getMsg());
                        }

                    } else {
                        // A reply that cannot be parsed is reported as a generic failure.
                        iCallback.onError("view_login", Constants.RespCode.ERR_FAIL, "登录失败");
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                if (iCallback != null) {
                    iCallback.onError("view_login", Constants.RespCode.ERR_FAIL, "登录失败");
                }
            }
        });


    }


    /**
     * Asks the server for a new account without reading either input box. It stops early with a
     * toast when NetworkUtils reports no network.
     */
    private void quickRegister() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getContext(), "网络异常！");
            return;
        }

        AuthApi.get().quickRegister(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                DialogManager.showProgress(getContext());
            }

            @Override
            public void onAfter() {
                DialogManager.exitDialog(getContext(), "dialog_progress");
            }

            @Override
            public void onError(Call call, Exception e) {
                if (iCallback != null) {
                    iCallback.onError("view_login", Constants.RespCode.ERR_FAIL, "一键注册失败");
                }
            }

            @Override
            public void onResponse(String response) {
                if (iCallback != null) {
                    QuickResp user = ParseJsonHelper.parseQuickRegister(response);
                    LLLog.e(TAG, "quick register response->code:" + (user == null ? "null" : String.valueOf(user.getCode())));
                    if (user != null) {
                        if (user.getCode() == Constants.RespCode.SUCCESS) {
                            // The UserInfo is built from the account, password, uid and token
                            // returned by the server, then stored and handed to the access token
                            // the same way as after login().
                            UserInfo userInfo = new UserInfo(user.getAccount(), user.getPassword(), user.getUid(), user.getToken());
                            if (UserDao.get(getContext()).isExistsUserByName(userInfo.getUsername())) {
                                UserDao.get(getContext()).deleteUserByName(userInfo.getUsername());
                            }
                            UserDao.get(getContext()).saveUser(userInfo);
                            AuthAccessToken accessToken = SDKAdapter.get().getAccess();
                            if (accessToken != null) {
                                accessToken.setLogged(true);
                                accessToken.setIsFirstLogin(false);
                                accessToken.setIsRegisterLogin(false);
                                accessToken.setTempRegisterUser(null);
                                // Blanked after the save, as in login(), so UserDao keeps the
                                // returned password.
                                userInfo.setPassword("");
                                accessToken.setUserInfo(userInfo);
                            }

                            iCallback.onSuccess("view_login", userInfo);
                        } else {
                            iCallback.onError("view_login", user.getCode(), user.getMsg());
                        }

                    } else {
                        iCallback.onError("view_login", Constants.RespCode.ERR_FAIL, "一键注册失败");
                    }
                }

            }
        });


    }

    private void resetInput() {
        // Both setText calls fire the text watchers. Clearing the password this way drops any
        // 32-character mRealPwd that differs from "".
        mPassword.setText("");
        mUsername.setText("");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mUserLists != null && mUserLists.size() > 0) {
            resetInput();
            mListRl.setVisibility(View.GONE);
            UserInfo user = mUserLists.get(position);
            if (user != null) {
                mUsername.setText(user.getUsername());
                String password = user.getPassword();
                mRealPwd = StringUtils.isEmpty(password) ? "" : password;
                mPassword.setText(StringUtils.isEmpty(password) ? "" : password);
            }
        }
    }

    /**
     * Builds the "other account" footer only once, guarded by mFooterView being null. It is a 46dp
     * row with centred orange text, added below the saved accounts.
     */
    private void setListFooter() {
        if (mFooterView == null) {
            mFooterView = new RelativeLayout(getContext());
            mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 46)));
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setTextColor(Color.argb(255, 235, 149, 0));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(params);
            tv.setText("登录其他账号+");
            mFooterView.addView(tv);
            // Any footer already attached is removed before this one is added.
            if (mUserListView.getFooterViewsCount() > 0) {
                mUserListView.removeFooterView(mFooterView);
            }
            mUserListView.addFooterView(mFooterView);
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mRealPwd is cleared before the boxes, so the next login hashes whatever the
                    // user types.
                    mRealPwd = "";
                    resetInput();
                    mListRl.setVisibility(View.GONE);
                    initViewStatus(false);
                }
            });
        }

    }

    /**
     * The first call creates the adapter and binds it. Later calls just signal a data change and
     * scroll back to the first row, because the adapter reads mUserLists on every call.
     */
    private void setListDatas() {
        if (mUserListAdapter == null) {
            mUserListAdapter = new UserListAdapter(getContext());
            mUserListView.setAdapter(mUserListAdapter);

        } else {
            mUserListAdapter.notifyDataSetChanged();
            if (mUserListAdapter.getCount() > 0) {
                mUserListView.setSelection(0);
            }
        }
    }

    private class UserListAdapter extends BaseAdapter {

        private Context mContext;

        UserListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so binding before any read from UserDao shows no rows.
            return mUserLists == null ? 0 : mUserLists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                RelativeLayout itemLayout = new RelativeLayout(mContext);
                itemLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 46)));
                itemLayout.setPadding(DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 15), 0);
                holder.delete = new ImageView(mContext);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 24), DensityUtils.dp2px(mContext, 24));
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.delete.setImageResource(ResourceUtils.getDrawableByName(mContext, "llsdk_ic_delete"));
                holder.delete.setLayoutParams(params);

                holder.name = new TextView(mContext);
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                holder.name.setTextColor(Color.argb(255, 20, 20, 20));
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 46));
                nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.name.setGravity(Gravity.CENTER_VERTICAL);
                holder.name.setLayoutParams(nameParams);
                itemLayout.addView(holder.delete);
                itemLayout.addView(holder.name);
                // The layout has no parent yet, so getRootView returns the layout itself.
                convertView = itemLayout.getRootView();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null entry keeps whatever name the recycled row showed before.
            UserInfo user = mUserLists.get(position);
            if (user != null) {
                holder.name.setText(user.getUsername());
            }

            // A new listener is set on every bind so that it captures the row's current position.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("是否删除？");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if (getContext().isFinishing() && !getContext().isDestroyed()) {
                                    dialog.dismiss();
                                }
                            } else {
                                dialog.dismiss();
                            }


                            // Deletes by the username at the captured position, then reloads the
                            // list from UserDao and refreshes the adapter.
                            UserDao.get(getContext()).deleteUserByName(mUserLists.get(position).getUsername());
                            mUserLists = UserDao.get(getContext()).getUser();
                            setListDatas();
                            // If accounts remain, the first one is loaded into the boxes. mRealPwd
                            // is set before setText, as in onItemClick.
                            if (mUserLists != null && mUserLists.size() > 0) {

                                UserInfo user = mUserLists.get(0);
                                if (user != null) {
                                    mUsername.setText(user.getUsername());
                                    String password = user.getPassword();
                                    mRealPwd = StringUtils.isEmpty(password) ? "" : password;
                                    mPassword.setText(StringUtils.isEmpty(password) ? "" : password);
                                }
                            } else {
                                // With no accounts left, the list is hidden and the view goes to
                                // fresh-entry mode with both boxes and mRealPwd cleared.
                                mListRl.setVisibility(View.GONE);
                                initViewStatus(false);
                                resetInput();
                                mRealPwd = "";
                            }
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if (getContext().isFinishing() && !getContext().isDestroyed()) {
                                    dialog.dismiss();
                                }
                            } else {
                                dialog.dismiss();
                            }

                        }
                    });
                    // The delete happens only when the positive button is chosen. The negative
                    // button just closes the dialog.
                    builder.create().show();

                }
            });


            return convertView;
        }

        /**
         * Holds the two views of a built row so that a recycled row can be rebound without looking
         * them up again.
         */
        private class ViewHolder {
            TextView name;
            ImageView delete;
        }
    }
}
