/*
 * Applies a search reply to SearchResultActivity. Every reply ends the pull indicator and hides
 * the footer spinner. A successful reply clears the adapter when page is 1, appends the new items,
 * refreshes the list and stores whether more pages exist.
 */
package com.briviza.mobile.weiquan;

import android.view.View;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.QuanItemModel;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;

import java.util.List;

/**
 * 搜索结果: 第一页换掉列表, 以后的页追加
 */
class SearchResultListener implements ResponseListener {
	private SearchResultActivity activity;

	SearchResultListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Result result) {
		activity.refreshListView.onRefreshComplete();
		activity.loadingView.setVisibility(View.GONE);
		if (!result.isSuccess()) {
			activity.emptyView.showError();
			return;
		}
		if (activity.page == 1) {
			activity.adapter.clearItems();
		}
		activity.adapter.addItems((List<QuanItemModel>) result.getData());
		activity.adapter.notifyDataSetChanged();
		// The inverse of the server's finished flag; it re-arms the activity's scroll handler.
		activity.hasMore = !result.isFinished();
		activity.emptyView.showEmpty();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed later page rolls page back, for example from 3 to 2, and re-arms hasMore so
		// scrolling tries page 3 again; a failed page 1 keeps page at 1.
		if (activity.page > 1) {
			activity.page--;
			activity.hasMore = true;
		}
		activity.refreshListView.onRefreshComplete();
		activity.loadingView.setVisibility(View.GONE);
		activity.emptyView.showError();
	}
}
