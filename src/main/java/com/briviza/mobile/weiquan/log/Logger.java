/*
 * Sends every message to Android's debug log level under the given tag.
 */
package com.briviza.mobile.weiquan.log;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
