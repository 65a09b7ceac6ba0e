package com.briviza.mobile.weiquan;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.bean.User;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.eldemex.app.R;

/**
 * 注册或重设密码的结果: 注册成功即登录, 两者成功都关闭界面
 */
class RegisterTaskListener implements ResponseListener {
	private RegisterActivity activity;
	private String task;

	RegisterTaskListener(RegisterActivity activity, String task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onResponse(Result result) {
		if (!result.isSuccess()) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		if ("REGISTER_FINISH_TASK".equals(task)) {
			AppContext.getInstance().setUser((User) result.getData());
			Toast.makeText(activity, R.string.weiquan_register_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.weiquan_reset_success, Toast.LENGTH_SHORT).show();
		}
		activity.countDownTimer.cancel();
		activity.finish();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity, R.string.core_net_wrong, Toast.LENGTH_SHORT).show();
	}
}
