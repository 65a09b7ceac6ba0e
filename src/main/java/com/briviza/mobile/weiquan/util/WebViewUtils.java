/*
 * Calls a public no-argument WebView method chosen by name, through reflection.
 */
package com.briviza.mobile.weiquan.util;

import android.webkit.WebView;

/**
 * 按名字调用WebView的无参方法(onPause/onResume)
 */
public class WebViewUtils {

	public static void callMethod(WebView webView, String name) {
		try {
			// Any exception is swallowed, including one thrown by the invoked method itself.
			WebView.class.getMethod(name).invoke(webView);
		} catch (Exception e) {
			// 没有这个方法时不做什么
		}
	}
}
