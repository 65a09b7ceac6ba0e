package com.briviza.mobile.weiquan;

import android.widget.Toast;

import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.bean.User;
import com.eldemex.app.R;

/**
 * 登录的结果: 保存用户并关闭登录界面
 */
class LoginListener extends ActivityTaskListener<BaseLoginActivity> {

	LoginListener(BaseLoginActivity activity) {
		super(activity);
	}

	@Override
	void onSuccess(Result result) {
		AppContext.getInstance().setUser((User) result.getData());
		Toast.makeText(activity, R.string.weiquan_login_success, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
