/*
 * Success of the send-code task moves to the code step, disables resend and restarts the
 * countdown; any other task's success moves to the final step.
 */
package com.briviza.mobile.weiquan;

import com.briviza.mobile.weiquan.bean.Result;

/**
 * 验证码任务的结果: 发送成功到输入验证码页并开始倒计时, 验证通过到最后一页
 */
class CodeTaskListener extends ActivityTaskListener<RegisterActivity> {
	private String task;

	CodeTaskListener(RegisterActivity activity, String task) {
		super(activity);
		this.task = task;
	}

	@Override
	void onSuccess(Result result) {
		if ("SEND_CODE_TASK".equals(task)) {
			activity.showCodeStep();
			activity.resendView.setEnabled(false);
			// Cancelling first restarts a countdown still running from an earlier send.
			activity.countDownTimer.cancel();
			activity.countDownTimer.start();
		} else {
			activity.showCompleteStep();
		}
	}
}
