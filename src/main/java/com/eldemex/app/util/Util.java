/*
 * Shows a short toast from any thread by posting it to the activity's UI thread; the two-argument
 * form passes a null type, so it never logs.
 */
package com.eldemex.app.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class Util {

	public static void toastMessage(final Activity activity, final String message) {
		toastMessage(activity, message, null);
	}

	/** type为"e"时同时写入错误日志 */
	public static void toastMessage(final Activity activity, final String message, String type) {
		if ("e".equals(type)) {
			Log.e("Util", message);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
