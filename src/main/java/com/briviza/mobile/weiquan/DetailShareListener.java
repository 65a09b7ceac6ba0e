/*
 * Toasts the share result message on the detail screen, whether or not sharing succeeded.
 */
package com.briviza.mobile.weiquan;

import android.widget.Toast;

import com.umeng.sharesdk.UMShareHelper;

/**
 * 分享结果, 告诉用户
 */
class DetailShareListener implements UMShareHelper.OnShareListener {
	private DetailActivity activity;

	DetailShareListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShareComplete(boolean success, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
