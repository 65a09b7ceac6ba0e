/*
 * On a successful register or password-reset reply, the task string chooses between storing the
 * returned user with a register message and showing a reset message. In both cases the countdown
 * timer is then cancelled and the screen closed.
 */
package com.briviza.mobile.weiquan;

import android.widget.Toast;

import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.bean.User;
import com.eldemex.app.R;

/**
 * 注册或重设密码的结果: 注册成功即登录, 两者成功都关闭界面
 */
class RegisterTaskListener extends ActivityTaskListener<RegisterActivity> {
	private String task;

	RegisterTaskListener(RegisterActivity activity, String task) {
		super(activity);
		this.task = task;
	}

	@Override
	void onSuccess(Result result) {
		// Any task other than REGISTER_FINISH_TASK takes the reset path.
		if ("REGISTER_FINISH_TASK".equals(task)) {
			AppContext.getInstance().setUser((User) result.getData());
			Toast.makeText(activity, R.string.weiquan_register_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.weiquan_reset_success, Toast.LENGTH_SHORT).show();
		}
		// Cancelling stops the timer's callbacks once the screen is closing.
		activity.countDownTimer.cancel();
		activity.finish();
	}
}
