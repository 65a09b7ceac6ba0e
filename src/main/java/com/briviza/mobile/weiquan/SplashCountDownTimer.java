/*
 * Drives the advert screen's countdown text on AdvertActivity's timeView and calls the activity's
 * skip when the time runs out.
 */
package com.briviza.mobile.weiquan;

import android.os.CountDownTimer;

import com.eldemex.app.R;

/**
 * 闪屏倒计时: 每秒显示剩余秒数, 结束时跳到主界面
 */
class SplashCountDownTimer extends CountDownTimer {
	private AdvertActivity activity;

	SplashCountDownTimer(AdvertActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Rounds the remaining time up to whole seconds: 2500 ms shows 3 and 1001 ms shows 2, so 0
		// is never shown while time remains.
		activity.timeView.setText(activity.getString(R.string.weiquan_advert_time,
				(millisUntilFinished + 999) / 1000));
	}

	@Override
	public void onFinish() {
		activity.skip();
	}
}
