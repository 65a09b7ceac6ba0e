package com.briviza.mobile.weiquan;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.bean.User;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.eldemex.app.R;

/**
 * 保存资料的结果: 更新登录用户并关闭界面
 */
class UserDetailListener implements ResponseListener {
	private UserDetailActivity activity;

	UserDetailListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Result result) {
		if (!result.isSuccess()) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		AppContext.getInstance().setUser((User) result.getData());
		Toast.makeText(activity, R.string.weiquan_user_detail_saved, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity, R.string.core_net_wrong, Toast.LENGTH_SHORT).show();
	}
}
