// Stand-in for ShareSDK (cn.sharesdk.framework.utils): hands a message to a callback on the main thread.
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	public static boolean sendEmptyMessage(int what, final Handler.Callback callback) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				callback.handleMessage(msg);
			}
		};
		return handler.sendEmptyMessage(what);
	}
}
