/*
 * Shows the page given by the "uri" extra in a WebView, with JavaScript, plugins and built-in zoom
 * turned on, and shows the "title" extra in the toolbar when one is present. Back navigation first
 * steps back through the WebView's history. onPause and onResume are forwarded to the WebView by
 * method name through WebViewUtils. When the activity is destroyed, the WebView is torn down after
 * the zoom-controls timeout.
 */
package com.briviza.mobile.weiquan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.log.Logger;
import com.briviza.mobile.weiquan.util.WebViewUtils;
import com.briviza.mobile.weiquan.widget.UIToolBar;

/**
 * Suppresses the lint warning raised by calling setJavaScriptEnabled(true) in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {
	
	private UIToolBar toolbar;
	/**
	 * Set in onCreate from ViewConfiguration.getZoomControlsTimeout(). It is used as the delay
	 * before the WebView is torn down.
	 */
	private long zoomTimeout;
	WebView webView;
	
	/**
	 * This posts a task that runs after zoomTimeout milliseconds, turns off the zoom-controls
	 * display and then destroys the WebView. The delay lets zoom controls that are still showing
	 * time out before the view goes away.
	 */
	private void hideZoomControls() {
		webView.postDelayed(new Runnable() {
		    @Override
			public void run() {
		        webView.getSettings().setDisplayZoomControls(false);
		        webView.destroy();
		    }
		}, zoomTimeout);
	}
	
	/**
	 * This is protected so a subclass can supply its own client. The default client is built with
	 * this activity.
	 */
	protected WebViewClient createWebViewClient() {
		return new WebViewActivityClient(this);
	}
	
	@Override
	protected void onBackAction() {
		// When the WebView has history, back goes to the previous page. Only when it has none does
		// the activity's own back action run.
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			super.onBackAction();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		toolbar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		webView = (WebView) findViewById(R.id.weiquan_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webView.setWebViewClient(createWebViewClient());
		zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
		Intent intent = getIntent();
		String uriString = intent.getStringExtra("uri");
		String title = intent.getStringExtra("title");
		// An empty or missing "uri" loads nothing, leaving the WebView blank. An empty title keeps
		// the toolbar's existing title.
		if(!TextUtils.isEmpty(uriString)){
			webView.loadUrl(uriString);
			Logger.log("uriString", "uri:" + uriString);
		}
		if(!TextUtils.isEmpty(title)){
			toolbar.setTitle(title);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			hideZoomControls();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		WebViewUtils.callMethod(webView, "onPause");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		WebViewUtils.callMethod(webView, "onResume");
	}
	
}
