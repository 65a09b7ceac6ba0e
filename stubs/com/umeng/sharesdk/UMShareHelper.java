// Stand-in for the Umeng share helper (com.umeng.sharesdk) the circle part's say detail uses: sharing is not
// available; openShare reports that to its listener on the main thread and shares nothing.
package com.umeng.sharesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UMShareHelper {

	static final String NOT_AVAILABLE = "分享功能不可用";

	public interface OnShareListener {
		void onShareComplete(boolean success, String message);
	}

	private final Activity activity;
	private String title;
	private String text;
	private String url;
	private String imageUrl;
	private int defaultImage;

	public UMShareHelper(Activity activity) {
		this.activity = activity;
	}

	public void setShareContent(String title, String text, String url, String imageUrl, int defaultImage) {
		this.title = title;
		this.text = text;
		this.url = url;
		this.imageUrl = imageUrl;
		this.defaultImage = defaultImage;
	}

	public void openShare(final OnShareListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && !activity.isFinishing()) {
					listener.onShareComplete(false, NOT_AVAILABLE);
				}
			}
		});
	}
}
