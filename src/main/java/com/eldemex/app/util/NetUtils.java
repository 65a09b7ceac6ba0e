/*
 * Reads the active network from ConnectivityManager through one private helper to report whether
 * any network is connected and of which type. HttpTest sends one HTTP request on a new thread and
 * only logs the result.
 */
package com.eldemex.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

	private static final String TAG = NetUtils.class.getSimpleName();

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/** "WIFI"、"MOBILE"，无网络时为"" */
	public static String getConnectedType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getTypeName().toUpperCase();
	}

	/** 在后台请求一次服务器，记录是否能连通 */
	public static void HttpTest(Context context) {
		// Runs on its own thread, since the main thread may not do network I/O; 5 s connect and
		// read timeouts bound how long it lives, and a null ConnectivityManager elsewhere counts
		// as no network.
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(
							"http://service.example/").openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					Log.i(TAG, "HttpTest " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					Log.i(TAG, "HttpTest failed: " + e);
				}
			}
		}.start();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
