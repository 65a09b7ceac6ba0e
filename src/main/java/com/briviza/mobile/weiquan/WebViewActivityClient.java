/*
 * Loads every link the user clicks in the activity's own WebView. Returning true tells the WebView
 * that the client has handled the URL.
 */
package com.briviza.mobile.weiquan;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页里的链接在本界面打开, 返回键可以退回上一页
 */
class WebViewActivityClient extends WebViewClient {
	private WebViewActivity activity;

	WebViewActivityClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.webView.loadUrl(url);
		return true;
	}
}
