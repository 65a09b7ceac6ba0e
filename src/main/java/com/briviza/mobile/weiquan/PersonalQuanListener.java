/*
 * Handles user home page lists on PersonalActivity: it reads the refreshing flag before
 * finishRefresh, hides the loading view, and on success sets hasMore and binds the data; a refresh
 * result first clears the adapter and is cached. Server failures toast their message.
 */
package com.briviza.mobile.weiquan;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.bean.UserQuanList;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.AppUtils;

/**
 * 用户主页的结果: 刷新时换掉旧列表并缓存第一页, 翻页时追加
 */
class PersonalQuanListener implements ResponseListener {
	private PersonalActivity activity;

	PersonalQuanListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Result result) {
		boolean firstPage = activity.refreshing;
		activity.finishRefresh();
		activity.loadingView.setVisibility(View.GONE);
		if (!result.isSuccess()) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		UserQuanList data = (UserQuanList) result.getData();
		activity.hasMore = !result.isFinished();
		if (firstPage) {
			activity.adapter.clearItems();
			AppUtils.saveObject(activity.cacheFileName, data);
		}
		activity.bindQuanList(data);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed later page steps page back by one: 3 becomes 2, while 1 stays 1.
		if (activity.page > 1) {
			activity.page--;
		}
		activity.finishRefresh();
		activity.loadingView.setVisibility(View.GONE);
	}
}
