/*
 * Drives the register screen's resend control: each tick shows the whole seconds left, and
 * finishing restores the resend text and enables it.
 */
package com.briviza.mobile.weiquan;

import android.os.CountDownTimer;

import com.eldemex.app.R;

/**
 * 重发验证码倒计时: 计时中显示剩余秒数, 结束后可以重发
 */
class CodeCountDownTimer extends CountDownTimer {
	private RegisterActivity activity;

	CodeCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Rounds up, so 4001 ms left shows 5 and 1 ms shows 1.
		activity.resendView.setText(activity.getString(R.string.weiquan_register_resend_wait,
				(int) ((millisUntilFinished + 999) / 1000)));
	}

	@Override
	public void onFinish() {
		activity.resendView.setText(R.string.weiquan_register_resend);
		activity.resendView.setEnabled(true);
	}
}
