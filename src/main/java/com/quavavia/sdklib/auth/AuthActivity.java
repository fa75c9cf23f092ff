/*
 * Hosts the SDK's login and payment screens in one activity, swapping full-screen BaseView pages
 * inside a FrameLayout root. The start page comes from the INTENT_START_PAGER extra: VIEW_PAY
 * opens the pay page, and anything else opens login. Page callbacks drive the flow. After login or
 * order creation, the returned user or order decides whether phone-binding and real-name pages
 * come next, and mAuthType records which flow, login (1) or pay (2), those shared pages belong to.
 * A flow ends by reporting to the static iLoginCallback or iPayCallback and finishing, or in the
 * pay flow by returning to the pay page. The static order and callbacks are read here but never
 * assigned, so they must be set before the activity starts.
 */
package com.quavavia.sdklib.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.quavavia.sdklib.auth.pay.PayActivity;
import com.quavavia.sdklib.auth.pay.PayView;
import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.open.ILoginCallback;
import com.quavavia.sdklib.open.IPayCallback;
import com.quavavia.sdklib.open.SDKAdapter;
import com.quavavia.sdklib.open.reqinfo.OrderReq;
import com.quavavia.sdklib.open.respinfo.OrderResp;
import com.quavavia.sdklib.open.respinfo.UserResp;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.ResourceUtils;
import com.quavavia.sdklib.utils.ToastUtils;
import com.quavavia.sdklib.view.BaseView;
import com.quavavia.sdklib.view.DialogManager;
import com.quavavia.sdklib.view.IViewCallback;

import java.util.HashMap;
import java.util.Map;

public class AuthActivity extends Activity {

    private final String TAG = "AuthActivity";

    public static final String INTENT_PAY_ORDER = "intent_pay_order";
    public static final String INTENT_START_PAGER = "intent_start_pager";

    /**
     * Static and shared across instances; read only when the pay page is first created in
     * showView.
     */
    public static OrderReq mOrderReq;
    public static IPayCallback iPayCallback;
    public static ILoginCallback iLoginCallback;

    public static final String VIEW_LOGIN = "view_login";
    public static final String VIEW_REGISTER = "view_register";
    public static final String VIEW_TERMS = "view_terms";
    public static final String VIEW_VERIFY_PHONE = "view_verify_phone";
    public static final String VIEW_VERIFY_CHANGE = "view_verify_change";
    public static final String VIEW_CHANGE_PWD = "view_change_pwd";
    public static final String VIEW_AUTH = "view_auth";
    public static final String VIEW_PAY = "view_pay";

    private FrameLayout mRootView;

    private Map<String, BaseView> mViews = new HashMap<>();

    private String mCurrentViewTag = VIEW_LOGIN;

    private UserInfo mTempLoginUser;
    private OrderResp mTempOrderResp;

    // 1: login, 2: pay
    public int mAuthType = 1;

    /**
     * Becomes true once the user backs out of the phone or real-name page. handleReloadPay
     * combines it with the order's force flag to fail the payment instead of reopening pay. Reset
     * for each new order in iPayViewCallback.onSuccess, but not on the login path.
     */
    private boolean isClose;

    /**
     * Overwritten in onCreate by the intent extra, which may be null; null falls through to the
     * login page because VIEW_PAY.equals(null) is false.
     */
    private String mStartPager = VIEW_LOGIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws; here it precedes
        // setting the root.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mRootView = new FrameLayout(this);
        mRootView.setLayoutParams(new FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mRootView);
        // Keeps a dialog-styled activity from finishing when the user touches outside it.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        if (intent != null) {
            mStartPager = intent.getStringExtra(INTENT_START_PAGER);
            LLLog.e(TAG, "orderReq == null?" + (mOrderReq == null) + ", mStartPager:" + mStartPager);
        }
        if (VIEW_PAY.equals(mStartPager)) {
            showView(VIEW_PAY);
        } else {
            showView(VIEW_LOGIN);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the system back key, so the activity cannot be dismissed that
        // way; pages handle going back themselves through onHandle with HANDLE_BACK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // view callback
    private IViewCallback<UserInfo> iAuthDialogCallback = new IViewCallback<UserInfo>() {
        @Override
        public void onSuccess(String tag, UserInfo value) {
            if (VIEW_LOGIN.equals(tag)) {
                mTempLoginUser = value;
                if (mTempLoginUser != null) {
                    if (mTempLoginUser.getTelephone() == 1) {
                        mAuthType = 1;
                        showView(VIEW_VERIFY_PHONE);
                        return;
                    } else if (mTempLoginUser.getIdCard() == 1) {
                        mAuthType = 1;
                        showView(VIEW_AUTH);
                        return;
                    }
                }
                callbackLoginData();
            } else if (VIEW_REGISTER.equals(tag)) {
                ToastUtils.showToast(AuthActivity.this, "注册成功");
                // Marks the shared token as a register login and stores the registered user on it
                // before returning to the login page; nothing is stored when getAccess returns
                // null.
                AuthAccessToken token = SDKAdapter.get().getAccess();
                if (token != null) {
                    token.setIsRegisterLogin(true);
                    token.setTempRegisterUser(value);
                }
                showView(VIEW_LOGIN);
            } else if (VIEW_CHANGE_PWD.equals(tag)) {
                ToastUtils.showToast(AuthActivity.this, "密码修改成功！");
                // Clears the register-login state and the temporary user and sets first-login to
                // true before returning to login.
                AuthAccessToken accessToken = SDKAdapter.get().getAccess();
                if (accessToken != null) {
                    accessToken.setIsFirstLogin(true);
                    accessToken.setIsRegisterLogin(false);
                    accessToken.setTempRegisterUser(null);
                }
                showView(VIEW_LOGIN);
            } else if (VIEW_VERIFY_PHONE.equals(tag)) {
                ToastUtils.showToast(AuthActivity.this, "绑定手机成功");
                handleAuthType();
            } else if (VIEW_VERIFY_CHANGE.equals(tag)) {
                ToastUtils.showToast(AuthActivity.this, "验证成功");
                showView(VIEW_CHANGE_PWD);
            } else if (VIEW_AUTH.equals(tag)) {
                ToastUtils.showToast(AuthActivity.this, "实名认证成功");
                // If the user backed out of phone binding earlier in this order, isClose is still
                // true, so handleReloadPay fails a forced order even after real-name succeeds.
                if (mAuthType == 1) {
                    callbackLoginData();
                } else {
                    handleReloadPay();
                }
            }
        }

        @Override
        public void onError(String tag, int errorCode, String message) {
            // Errors only show a toast; the current page stays. In debug mode (DEBUG_LOG or DBG_F)
            // the error code is prefixed to the message.
            ToastUtils.showToast(AuthActivity.this,
                    ((LLLog.DEBUG_LOG || LLLog.DBG_F) ? "debug mode->errorCode:" + errorCode + " " : "") + message);
        }

        @Override
        public void onHandle(String tag, int type) {
            if (VIEW_LOGIN.equals(tag)) {
                switch (type) {
                    case DialogManager.HANDLE_REGISTER:
                        showView(VIEW_REGISTER);
                        break;
                    case DialogManager.HANDLE_VERIFY_CHANGE:
                        showView(VIEW_VERIFY_CHANGE);
                        break;
                    default:
                        break;
                }
            } else if (VIEW_REGISTER.equals(tag)) {
                if (type == DialogManager.HANDLE_BACK) {
                    showView(VIEW_LOGIN);
                } else if (type == DialogManager.HANDLE_TERMS) {
                    showView(VIEW_TERMS);
                }
            } else if (VIEW_VERIFY_PHONE.equals(tag)) {
                if (type == DialogManager.HANDLE_BACK) {
                    // Backing out of phone binding records isClose, then continues as on success,
                    // so the real-name page can still follow.
                    isClose = true;
                    handleAuthType();
                }
            } else if (VIEW_VERIFY_CHANGE.equals(tag)) {
                if (type == DialogManager.HANDLE_BACK) {
                    showView(VIEW_LOGIN);
                }
            } else if (VIEW_CHANGE_PWD.equals(tag)) {
                if (type == DialogManager.HANDLE_BACK) {
                    showView(VIEW_LOGIN);
                }
            } else if (VIEW_TERMS.equals(tag)) {
                if (type == DialogManager.HANDLE_BACK) {
                    // Returning from terms passes isNotBegin as false; every other transition
                    // passes true through the one-argument showView.
                    showView(VIEW_REGISTER, false);
                }
            } else if (VIEW_AUTH.equals(tag)) {
                if (type == DialogManager.HANDLE_BACK) {
                    // Backing out of real-name in the login flow still reports login success with
                    // the pending user. In the pay flow it reaches handleReloadPay with isClose
                    // true, which fails a forced order.
                    isClose = true;
                    if (mAuthType == 1) {
                        callbackLoginData();
                    } else {
                        handleReloadPay();
                    }
                }
            }
        }
    };

    private void callPay() {
        startActivity(new Intent(this, PayActivity.class).putExtra(INTENT_PAY_ORDER, mTempOrderResp));
        finish();
        overridePendingTransition(0, ResourceUtils.getStyleByName(AuthActivity.this,
                "llsdk_view_hide"));
    }

    private void handleAuthType() {
        // Runs after the phone page ends, by success or back. Login flow: idCard == 1 shows AUTH,
        // otherwise login is reported. Pay flow: condition 3 shows AUTH, otherwise handleReloadPay
        // decides.
        if (mAuthType == 1) {
            if (mTempLoginUser != null && mTempLoginUser.getIdCard() == 1) {
                showView(VIEW_AUTH);
            } else {
                callbackLoginData();
            }
        } else {
            if (mTempOrderResp != null && mTempOrderResp.getCondition() == 3) {
                showView(VIEW_AUTH);
            } else {
                handleReloadPay();
            }
        }
    }

    private void handleReloadPay() {
        // Fails the payment with ERR_FAIL only when an order exists, getForce() == 1 and a
        // verification page was closed; otherwise the pay page is shown again. iPayCallback is
        // used here without a null check, so it must be set whenever this branch can run.
        if (mTempOrderResp != null && mTempOrderResp.getForce() == 1 && isClose) {
            iPayCallback.onError(Constants.RespCode.ERR_FAIL, "必须手机验证和实名后才能支付");
            finish();
            overridePendingTransition(0, ResourceUtils.getStyleByName(AuthActivity.this,
                    "llsdk_view_hide"));
        } else {
            showView(VIEW_PAY);
        }
    }

    private void callbackLoginData() {
        // With no login callback set, nothing happens and the activity stays open. A null user
        // reports an error but does not finish; only success finishes, with the hide animation.
        if (iLoginCallback != null) {
            if (mTempLoginUser == null) {
                iLoginCallback.onError(Constants.RespCode.ERR_FAIL, "登录失败");
            } else {
                iLoginCallback.onSuccess(
                        new UserResp(mTempLoginUser.getCode(), mTempLoginUser.getMsg(), mTempLoginUser.getUid(), mTempLoginUser.getToken()));
                finish();
                overridePendingTransition(0, ResourceUtils.getStyleByName(AuthActivity.this,
                        "llsdk_view_hide"));
            }
        }
    }

    private IViewCallback<OrderResp> iPayViewCallback = new IViewCallback<OrderResp>() {
        @Override
        public void onSuccess(String tag, OrderResp value) {
            mTempOrderResp = value;
            // A new order starts with no verification step closed.
            isClose = false;
            if (mTempOrderResp != null) {
                int condition = mTempOrderResp.getCondition();
                if (condition == 2) {
                    mAuthType = 2;
                    showView(VIEW_VERIFY_PHONE);
                    return;
                } else if (condition == 1) {
                    mAuthType = 2;
                    showView(VIEW_AUTH);
                    return;
                } else if (condition == 3) {
                    mAuthType = 2;
                    showView(VIEW_VERIFY_PHONE);
                    return;
                }
            }
            showView(VIEW_PAY);
        }

        @Override
        public void onError(String tag, int errorCode, String message) {
            if (iPayCallback != null) {
                iPayCallback.onError(errorCode, message);
                finish();
                overridePendingTransition(0, ResourceUtils.getStyleByName(AuthActivity.this,
                        "llsdk_view_hide"));
            }
        }

        @Override
        public void onHandle(String tag, int type) {
            // Back on the pay page reports onResponse rather than an error and closes; other
            // handle types are ignored.
            if (type == DialogManager.HANDLE_BACK) {
                if (iPayCallback != null) {
                    iPayCallback.onResponse();
                }
                finish();
                overridePendingTransition(0, ResourceUtils.getStyleByName(AuthActivity.this,
                        "llsdk_view_hide"));
            }
        }
    };

    /**
     * 显示对应view
     *
     * @param viewTag 界面tag
     */
    private void showView(String viewTag) {
        showView(viewTag, true);
    }

    /**
     * 显示对应view
     *
     * @param viewTag    界面tag
     */
    private void showView(String viewTag, boolean isNotBegin) {
        // Hides every cached page, creates the requested one if it is missing, then shows it and
        // records mCurrentViewTag. Pages are cached in mViews, so a page's state persists between
        // visits. The tag is first mapped to an int, then the int picks the constructor. An
        // unknown tag maps to -1 and creates nothing, and show() then finds nothing, so all pages
        // stay hidden.
        int viewType;
        for (Map.Entry<String, BaseView> entry : mViews.entrySet()) {
            if (entry != null) {
                BaseView baseView = entry.getValue();
                if (baseView != null) {
                    baseView.showView(false);
                }
            }
        }
        if (!isExistsView(viewTag)) {
            // 不存在创建即可
            switch (viewTag) {
                case VIEW_LOGIN:
                    viewType = 0;
                    break;
                case VIEW_REGISTER:
                    viewType = 1;
                    break;
                case VIEW_VERIFY_PHONE:
                    viewType = 3;
                    break;
                case VIEW_VERIFY_CHANGE:
                    viewType = 4;
                    break;
                case VIEW_CHANGE_PWD:
                    viewType = 5;
                    break;
                case VIEW_TERMS:
                    viewType = 2;
                    break;
                case VIEW_AUTH:
                    viewType = 6;
                    break;
                case VIEW_PAY:
                    viewType = 7;
                    break;
                default:
                    viewType = -1;
                    break;
            }
            switch (viewType) {
                case 0:
                    putView(viewTag, new LoginView(AuthActivity.this, iAuthDialogCallback));
                    break;
                case 1:
                    putView(viewTag, new RegisterView(AuthActivity.this, iAuthDialogCallback));
                    break;
                case 3:
                    putView(viewTag, new VerifyPhoneView(AuthActivity.this, iAuthDialogCallback));
                    break;
                case 4:
                    putView(viewTag, new VerifyChangeView(AuthActivity.this, iAuthDialogCallback));
                    break;
                case 5:
                    putView(viewTag, new ChangePwdView(AuthActivity.this, iAuthDialogCallback));
                    break;
                case 2:
                    putView(viewTag, new TermsView(AuthActivity.this, iAuthDialogCallback));
                    break;
                case 6:
                    putView(viewTag, new AuthView(AuthActivity.this, iAuthDialogCallback));
                    break;
                case 7:
                    // Built once with whatever mOrderReq holds at first show; later visits reuse
                    // this instance.
                    putView(viewTag, new PayView(AuthActivity.this, mOrderReq, iPayViewCallback));
                    break;
                default:
                    break;
            }

        }
        show(viewTag, isNotBegin);
        mCurrentViewTag = viewTag;
    }

    private boolean isExistsView(String viewTag) {
        // A cached page whose content view is null counts as absent, so showView rebuilds it.
        if (mViews.containsKey(viewTag)) {
            BaseView baseView = mViews.get(viewTag);
            if (baseView != null && baseView.getContentView() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the page's content view to the root once; after that, switching pages only toggles
     * visibility through BaseView.showView.
     */
    private void putView(String viewTag, BaseView view) {
        if (mViews.containsKey(viewTag)) {
            mViews.remove(viewTag);
        }
        mViews.put(viewTag, view);
        mRootView.addView(view.getContentView());
    }

    private void show(String viewTag, boolean isNotBegin) {
        if (mViews.containsKey(viewTag)) {
            BaseView baseView = mViews.get(viewTag);
            if (baseView != null && baseView.getContentView() != null) {
                baseView.showView(true, isNotBegin);
            }
        }
    }
}
