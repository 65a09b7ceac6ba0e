/*
 * Re-runs the activity's loadDetail when the error view on the circle page is tapped.
 */
package com.briviza.mobile.weiquan;

import android.view.View;

/**
 * 圈子页出错后点击重试
 */
class RetryClickListener implements View.OnClickListener {
	private QuanListActivity activity;

	RetryClickListener(QuanListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadDetail();
	}
}
