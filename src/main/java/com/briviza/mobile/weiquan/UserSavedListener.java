/*
 * Handles a request that returns a user. On success the returned data becomes the logged-in user,
 * which AppContext also writes to its file. A toast is then shown and the screen is closed.
 */
package com.briviza.mobile.weiquan;

import android.app.Activity;
import android.widget.Toast;

import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.bean.User;

/**
 * 服务器回了用户: 存为登录用户, 提示并关闭界面
 */
class UserSavedListener extends ActivityTaskListener<Activity> {
	/**
	 * This is a string resource id for the toast, not the text itself.
	 */
	private int successText;

	UserSavedListener(Activity activity, int successText) {
		super(activity);
		this.successText = successText;
	}

	@Override
	void onSuccess(Result result) {
		// The cast expects the result data to be a User.
		AppContext.getInstance().setUser((User) result.getData());
		Toast.makeText(activity, successText, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
