/*
 * Applies a reminder-list reply to RemindActivity. Every reply ends the refresh and hides the
 * footer spinner, and failures show the error view. On success it records whether more pages
 * exist, on a refresh empties the adapter and caches the list to remind.data, and then hands the
 * list to showReminds.
 */
package com.briviza.mobile.weiquan;

import android.view.View;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.RemindData;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.AppUtils;

import java.util.List;

/**
 * 提醒列表的结果: 刷新时换掉列表并缓存, 下一页接在后面
 */
class RemindTaskListener implements ResponseListener {
	private RemindActivity activity;

	RemindTaskListener(RemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Result result) {
		// Read before finishRefresh so the refresh decision reflects the request that just
		// completed.
		boolean refresh = activity.refreshing;
		activity.finishRefresh();
		activity.loadingView.setVisibility(View.GONE);
		if (!result.isSuccess()) {
			activity.emptyView.showError();
			return;
		}
		List<RemindData> reminds = (List<RemindData>) result.getData();
		activity.hasMore = !result.isFinished();
		if (refresh) {
			activity.adapter.setItems(null);
			// Only a refresh reply is cached, so the file always holds a first page.
			AppUtils.saveObject("remind.data", reminds);
		}
		activity.showReminds(reminds);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.finishRefresh();
		activity.loadingView.setVisibility(View.GONE);
		activity.emptyView.showError();
	}
}
