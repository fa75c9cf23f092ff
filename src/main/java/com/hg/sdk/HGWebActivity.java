/*
 * Shows the pay page for an order in a WebView, taking orderInfo and an int payWay from the
 * starting intent. A payWay of 14 or -1 makes orderInfo a URL to load; any other value makes it an
 * HTML document loaded with no base URL. The WebViewClient handles all link loads: URLs containing
 * weixin go to an external ACTION_VIEW intent, and the rest reload in the WebView, with a Referer
 * header added when payWay is 14. Loading progress drives a bar, page titles fill the title bar,
 * and Back steps through page history before leaving.
 */
package com.hg.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class HGWebActivity extends Activity {
	
	private WebView webView;
	private ProgressBar mProgressBar;
	/**
	 * Read once in onCreate and 0 when the extra is absent; shouldOverrideUrlLoading also checks
	 * it for each link.
	 */
	private int payWay;
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(HGResourceHelper.getResourcesByIdentifier(this,HGResourceHelper.ResourceType.LAYOUT,"hg_webview_layout"));
		String orderInfo = getIntent().getStringExtra("orderInfo");
		payWay = getIntent().getIntExtra("payWay", 0);
		
		ImageButton btnClose = (ImageButton) findViewById(HGResourceHelper.getResourcesByIdentifier(this, HGResourceHelper.ResourceType.ID, "hg_titlebar_rightbtn"));
		ImageButton btnBack = (ImageButton) findViewById(HGResourceHelper.getResourcesByIdentifier(this, HGResourceHelper.ResourceType.ID, "hg_titlebar_leftbtn"));
		final TextView title = (TextView) findViewById(HGResourceHelper.getResourcesByIdentifier(this, HGResourceHelper.ResourceType.ID, "hg_titlebar_title"));
		// The title starts blank and is filled in by onReceivedTitle.
		title.setText("");
		webView = (WebView) findViewById(HGResourceHelper.getResourcesByIdentifier(this, HGResourceHelper.ResourceType.ID, "hg_webview_contentview"));
		mProgressBar = (ProgressBar) findViewById(HGResourceHelper.getResourcesByIdentifier(this, HGResourceHelper.ResourceType.ID, "hg_web_progress"));
		
		btnClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnBack.setVisibility(View.GONE);
		
		// JavaScript, script-opened windows and DOM storage are switched on for the pay page
		// content.
		webView.getSettings().setJavaScriptEnabled(true);  
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
		webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);  
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden at 100 and never made visible again, so later page loads show
				// no progress.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
			@Override
			public void onReceivedTitle(WebView view, String receivedTitle) {
				// Titles containing "data" are ignored, which leaves the previous title in place.
				if (!view.getTitle().contains("data")){
					title.setText(view.getTitle());
				}
				super.onReceivedTitle(view, receivedTitle);			
			}	  
		};
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(new WebViewClient(){  
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//跳转到微信  
				if(url.contains("weixin")) {
					Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					startActivity(intent);
				}else if(payWay == 14) {
					Map<String,String> extraHeaders = new HashMap<String, String>(); 
					extraHeaders.put("Referer", "https://payh5.bbnpay.com");
					view.loadUrl(url, extraHeaders);
				}else {
					view.loadUrl(url);
				}
				
				// Returning true on every path means the WebView never loads a link by itself;
				// this method either hands the link off or calls loadUrl.
				return true;  
			}
		});  
		
		// Example: payWay 14 loads orderInfo as a URL, while payWay 0, as when the extra is
		// missing, renders it as HTML text.
		if(payWay == 14||payWay==-1) {
			webView.loadUrl(orderInfo);
		} else {
			webView.loadDataWithBaseURL(null, orderInfo, "text/html" ,"UTF-8",null); 
		}


	}
	
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back first walks the WebView history; only when there is no earlier page does the
	        // default action leave the screen.
	        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
	            webView.goBack();
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	    
	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)   
			{  
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
			}
	    }
}
