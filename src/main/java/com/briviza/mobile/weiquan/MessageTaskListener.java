/*
 * Finishes an inbox load: a success replaces the adapter's conversations and calls showEmpty,
 * while server failures and network errors show the error state.
 */
package com.briviza.mobile.weiquan;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.ChatModel;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;

import java.util.List;

/**
 * 私信会话列表的结果
 */
class MessageTaskListener implements ResponseListener {
	private MessageActivity activity;

	MessageTaskListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Result result) {
		// Stopped first on every path so the pull indicator never keeps spinning.
		activity.refreshListView.onRefreshComplete();
		if (!result.isSuccess()) {
			activity.emptyView.showError();
			return;
		}
		activity.adapter.setItems((List<ChatModel>) result.getData());
		activity.emptyView.showEmpty();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.refreshListView.onRefreshComplete();
		activity.emptyView.showError();
	}
}
