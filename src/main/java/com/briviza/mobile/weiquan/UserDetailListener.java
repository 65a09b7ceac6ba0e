package com.briviza.mobile.weiquan;

import android.widget.Toast;

import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.bean.User;
import com.eldemex.app.R;

/**
 * 保存资料的结果: 更新登录用户并关闭界面
 */
class UserDetailListener extends ActivityTaskListener<UserDetailActivity> {

	UserDetailListener(UserDetailActivity activity) {
		super(activity);
	}

	@Override
	void onSuccess(Result result) {
		AppContext.getInstance().setUser((User) result.getData());
		Toast.makeText(activity, R.string.weiquan_user_detail_saved, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
