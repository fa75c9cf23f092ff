/*
 * Shows a full-screen page that loads a payment URL passed Base64-encoded in the "intent_pay_url"
 * extra. The view tree is built in code as a white vertical root holding a 48dp action bar with a
 * back icon, followed by a WebView. Links the page navigates to pass through MWebViewClient into
 * loadUrl, which hands the listed app URL schemes to an external app and loads every other URL in
 * the WebView. Results go to the static AuthActivity.iPayCallback: onError when the extra is
 * missing or empty, and onResponse when the page is left through exit(). The back key is
 * swallowed, so only the back icon and the page's script bridge end the page.
 */
package com.quavavia.sdklib.auth.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavavia.sdklib.auth.AuthActivity;
import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.common.Global;
import com.quavavia.sdklib.utils.DensityUtils;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.ResourceUtils;
import com.quavavia.sdklib.utils.ToastUtils;

import java.io.UnsupportedEncodingException;

public class PayActivity extends Activity
{
    private final String TAG = "PayActivity";

    private String mUrl;
    private LinearLayout mRootView;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mRootView = new LinearLayout(this);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mRootView.setBackgroundColor(Color.WHITE);

        setContentView(mRootView);
        // Touches outside the window do not finish the activity, so it cannot be dismissed without
        // a result.
        setFinishOnTouchOutside(false);

        Intent intent = getIntent();

        // A null intent leaves mUrl null, which TextUtils.isEmpty treats as empty, so that case
        // also ends in errorFinish.
        if (null != intent)
        mUrl = intent.getStringExtra("intent_pay_url");

        if (TextUtils.isEmpty(mUrl)) {
            errorFinish();
        } else {
            try {
                // The decoded bytes are read as UTF-8; for example "aGk=" becomes "hi".
                mUrl = new String(Base64.decode(mUrl,Base64.DEFAULT),"UTF-8");
                LLLog.e(TAG,"pay url:" + mUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                errorFinish();
            }
            initViews();
        }
    }

    /** 支付参数错误，回调支付失败并关闭页面 */
    private void errorFinish() {
        // The callback is a static field on AuthActivity and may be unset, so it is null-checked.
        if (null != AuthActivity.iPayCallback) {
            AuthActivity.iPayCallback.onError(Constants.RespCode.ERR_PAY_ORDER, "支付失败");
        }
        finish();
        // Zero disables the enter animation; the exit animation is resolved by name at runtime.
        overridePendingTransition(0, ResourceUtils.getStyleByName(this, "llsdk_view_hide"));
    }

    private void initViews() {
        LinearLayout llAction = new LinearLayout(this);
        llAction.setBackgroundColor(Color.parseColor("#ffe8e8e8"));
        llAction.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this,48)));

        ImageView btnClose = new ImageView(this);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(this,36),
                DensityUtils.dp2px(this,36)
        );

        btnClose.setImageResource(ResourceUtils.getDrawableByName(this, "llsdk_ic_back2"));
        btnClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // 6dp top plus a 36dp icon plus 6dp bottom comes to 48dp, exactly the height of the action
        // bar.
        lParams.leftMargin = DensityUtils.dp2px(this,8);
        lParams.topMargin = DensityUtils.dp2px(this,6);
        lParams.bottomMargin = DensityUtils.dp2px(this,6);

        btnClose.setLayoutParams(lParams);
        llAction.addView(btnClose);

        mRootView.addView(llAction);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });

        // Built from the global context rather than this activity.
        mWebView = new WebView(Global.getContext());
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setVerticalScrollBarEnabled(false);// 设置WebView滚动条的显示
        mWebView.setHorizontalScrollBarEnabled(false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        mWebView.setLayoutParams(params);
        // Removes a third child if one is already present, so the root never holds more than the
        // action bar and one web view after the add.
        if(mRootView.getChildCount() == 3) {
            mRootView.removeViewAt(2);
        }
        mRootView.addView(mWebView);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);

        //根据屏幕适配dpi
        int dpi = Global.getContext().getResources().getDisplayMetrics().densityDpi;
        LLLog.e("TermsView","densityDpi = " + dpi);
        // The chain maps density to zoom: HIGH, XHIGH and TV give FAR, LOW gives CLOSE, and MEDIUM
        // or any other value gives MEDIUM; a 480 dpi screen matches no branch and gets MEDIUM.
        if(dpi == DisplayMetrics.DENSITY_HIGH){
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }else if(dpi == DisplayMetrics.DENSITY_MEDIUM){
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }else if(dpi == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }else if(dpi == DisplayMetrics.DENSITY_XHIGH){
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }else if(dpi == DisplayMetrics.DENSITY_TV){
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }else{
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        // Called after the NARROW_COLUMNS setting above, so SINGLE_COLUMN is the layout algorithm
        // that takes effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Page scripts reach PayJsInterface as the global object "android", for example
        // android.close() or android.reorder().
        mWebView.addJavascriptInterface(new PayJsInterface(), "android");
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Both overrides only forward to the superclass, so progress and title changes are not
        // used.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });

        loadWebData();
    }




    /**
     * 处理weixin，alipays链接，微信，支付宝直接调起自身客户端支付
     */
    private void loadUrl(WebView webView, String url) {
        try {
            // js调起微信支付
            if (url.startsWith("weixin://") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent); // 如果手机没有安装微信则跳转会报异常
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The toast depends on the scheme; in every failure case the method returns without
            // loading the URL in the WebView.
            if (url.startsWith("weixin://")){
                ToastUtils.showToast(this,"未检测到微信客户端");
                return;
            }
            if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
                ToastUtils.showToast(this,"未检测到支付宝户端");
                return;
            }
            return;
        }
        // Only URLs without one of the app schemes are loaded in the page itself.
        webView.loadUrl(url);
    }

    /** 初始化里面数据  */
    private void loadWebData() {
        if (!TextUtils.isEmpty(mUrl)) {
            // The client is installed right after the first load is started, and from then on it
            // intercepts later navigations.
            mWebView.loadUrl(mUrl);
            mWebView.setWebViewClient(new MWebViewClient());
        }
    }

    private void exit() {
        LLLog.e("PayActivity","pay callback response close()");
        if (null != AuthActivity.iPayCallback) {
            // Every close goes through here, so the caller gets onResponse whether or not the
            // payment finished.
            AuthActivity.iPayCallback.onResponse();
        }
        // Clears the static pending order, so a reorder() after this would pass a null order.
        AuthActivity.mOrderReq = null;
        finish();
        overridePendingTransition(0, ResourceUtils.getStyleByName(this, "llsdk_view_hide"));
    }

    @Override
    protected void onDestroy() {
        // Releases the page and its script interface, which holds this activity.
        if (mWebView != null) {
            mRootView.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so it never reaches the default handler that
            // would finish the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class PayJsInterface {

        @JavascriptInterface
        public void close() {
            exit();
        }

        @JavascriptInterface
        public void reorder() {
            // Reopens AuthActivity on its "view_pay" page with the current order, and this page
            // finishes without calling iPayCallback.
            startActivity(new Intent(PayActivity.this, AuthActivity.class)
            .putExtra("intent_start_pager", "view_pay")
            .putExtra("intent_pay_order", AuthActivity.mOrderReq)
            );
            PayActivity.this.finish();
            PayActivity.this.overridePendingTransition(0, ResourceUtils.getStyleByName(PayActivity.this, "llsdk_view_hide"));
        }

    }

    /**
     * 拦截页面跳转，交给loadUrl处理
     */
    class MWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL is left to the WebView's default handling.
            if (url == null) return false;
            loadUrl(view, url);
            // Returning true stops the WebView from loading the URL itself; loadUrl decides where
            // it goes.
            return true;
        }
    }
}
