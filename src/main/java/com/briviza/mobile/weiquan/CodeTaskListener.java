package com.briviza.mobile.weiquan;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.eldemex.app.R;

/**
 * 验证码任务的结果: 发送成功到输入验证码页并开始倒计时, 验证通过到最后一页
 */
class CodeTaskListener implements ResponseListener {
	private RegisterActivity activity;
	private String task;

	CodeTaskListener(RegisterActivity activity, String task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onResponse(Result result) {
		if (!result.isSuccess()) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		if ("SEND_CODE_TASK".equals(task)) {
			activity.showCodeStep();
			activity.resendView.setEnabled(false);
			activity.countDownTimer.cancel();
			activity.countDownTimer.start();
		} else {
			activity.showCompleteStep();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity, R.string.core_net_wrong, Toast.LENGTH_SHORT).show();
	}
}
