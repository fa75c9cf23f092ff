/*
 * Terms dialog that shows a web page inside a WebView placed into an inflated layout at runtime.
 * initContentView creates the WebView and adds it to the root, and initViews then configures it
 * and loads the page. The address comes from ApiManager; when it is empty, nothing is loaded. Link
 * clicks open inside the same WebView. Closing sends HANDLE_BACK to the callback.
 */
package com.quavavia.sdklib.auth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavavia.sdklib.common.api.ApiManager;
import com.quavavia.sdklib.utils.DensityUtils;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.ResourceUtils;
import com.quavavia.sdklib.view.BaseView;
import com.quavavia.sdklib.view.DialogManager;
import com.quavavia.sdklib.view.IViewCallback;

/**
 * 用户协议Dialog
 */

public class TermsView extends BaseView<UserInfo> {
    /**
     * Created in initContentView; initViews and loadWebData use it and depend on that call running
     * first.
     */
    private WebView mWebView;
    private LinearLayout root;

    public TermsView(Activity activity, IViewCallback<UserInfo> callback) {
        super(activity, callback);
    }

    @Override
    protected View initContentView() {
        // The layout's root element is cast to LinearLayout, so the layout file must have a
        // LinearLayout at its root.
        root = (LinearLayout) View.inflate(getContext(), ResourceUtils.getLayoutByName(getContext(), "llsdk_terms_view"), null);
        mWebView = new WebView(getContext());
        //去掉默认黑底
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        //去掉滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // The WebView fills the space left under the header, with a 15 dp margin on the left,
        // right and bottom, converted to pixels by DensityUtils.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int margin = DensityUtils.dp2px(getContext(), 15);
        llp.setMargins(margin, 0, margin, margin);
        mWebView.setLayoutParams(llp);
        root.addView(mWebView);
        return root;
    }

    @Override
    protected void initViews() {
        ImageView mCloseView = (ImageView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_close_iv"));
        mCloseView.setOnClickListener(this);
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // With a wide viewport and overview mode, the page is laid out at its own viewport width
        // and then zoomed out to fit the dialog.
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int density = dm.densityDpi;
        LLLog.e("TermsView", "densityDpi = " + density);
        // Maps screen density to default zoom: hdpi, xhdpi and tv use FAR, mdpi uses MEDIUM, ldpi
        // uses CLOSE. Any other density, such as 480 dpi (xxhdpi), falls to the MEDIUM default.
        if (density == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            //默认
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // This is the last layout algorithm assigned, so single-column layout is the one that
        // applies.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //排版适应屏幕
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true); //启用地理定位
        // Both overrides only call the base implementation.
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

    private void loadWebData() {
        // An empty terms address leaves the WebView blank and sets no WebViewClient.
        if (!TextUtils.isEmpty(ApiManager.get().getApiTerms())) {
            mWebView.loadUrl(ApiManager.get().getApiTerms());
            // Both overloads load the target in this same WebView and return true, so links do not
            // leave the dialog. Android 7.0 and later call the WebResourceRequest variant; earlier
            // versions call the String variant.
            mWebView.setWebViewClient(new WebViewClient() {

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

    @Override
    protected void closeClick() {

        // Like the other auth views, closing only forwards HANDLE_BACK and leaves dismissal to the
        // callback owner.
        if (iCallback != null) {
            iCallback.onHandle(viewType(), DialogManager.HANDLE_BACK);
        }
    }

    @Override
    protected String viewType() {
        // Identifies this view in the handle callback.
        return "view_terms";
    }


}
