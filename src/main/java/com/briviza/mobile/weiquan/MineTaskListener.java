/*
 * Applies "mine" screen responses: GET_USER_TASK stores the returned user in AppContext and binds
 * it, and any other task reads a map whose "letter" and "remind" counts go on the message and
 * remind rows. Failures, network errors and responses arriving after the fragment has left its
 * activity are ignored.
 */
package com.briviza.mobile.weiquan;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.bean.User;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.eldemex.app.R;

import java.util.Map;

/**
 * 我的页面的结果: 新的用户资料存进AppContext并显示, 未读私信和提醒数显示在对应的行上
 */
class MineTaskListener implements ResponseListener {
	private MineFragment fragment;
	private String task;

	MineTaskListener(MineFragment fragment, String task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public void onResponse(Result result) {
		// 未读数的请求不随界面取消, 界面可能已经不在
		if (!result.isSuccess() || fragment.getActivity() == null) {
			return;
		}
		if ("GET_USER_TASK".equals(task)) {
			User user = (User) result.getData();
			AppContext.getInstance().setUser(user);
			fragment.bindUser(user);
		} else {
			Map<String, String> counts = (Map<String, String>) result.getData();
			fragment.sectionView.setMessageCount(R.id.item_setting_message, counts.get("letter"));
			fragment.sectionView.setMessageCount(R.id.item_setting_remind, counts.get("remind"));
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
