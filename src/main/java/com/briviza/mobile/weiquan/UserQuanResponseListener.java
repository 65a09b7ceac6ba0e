/*
 * Handles both kinds of reply for the user's circle list, with the task string picking the path. A
 * quit reply removes the row at selectedPosition from a copy of the shown items, resets
 * selectedPosition to -1, delivers the copy and starts a refresh. A list reply builds a fresh list
 * on refresh, or appends to the shown items otherwise, and delivers it through
 * UserQuanActivity.deliverItems.
 */
package com.briviza.mobile.weiquan;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.QuanModel;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.eldemex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子的请求结果: 列表(GET_QUAN_LIST_TASK), 退出圈子(DEL_QUAN_NOTICE_TASK)
 */
class UserQuanResponseListener implements ResponseListener {
	private UserQuanActivity activity;
	private String task;

	UserQuanResponseListener(UserQuanActivity activity, String task) {
		this.activity = activity;
		this.task = task;
	}

	/**
	 * Copies the adapter's items into a new list, so edits never touch the adapter before
	 * deliverItems.
	 */
	private List<QuanModel> shownItems() {
		List<QuanModel> items = new ArrayList<QuanModel>();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			items.add(activity.adapter.getItem(i));
		}
		return items;
	}

	@Override
	public void onResponse(Result result) {
		if ("DEL_QUAN_NOTICE_TASK".equals(task)) {
			if (!result.isSuccess()) {
				Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
				return;
			}
			List<QuanModel> items = shownItems();
			// The range check skips removal when no row is selected (-1) or the position lies past
			// the shown items.
			if (activity.selectedPosition >= 0 && activity.selectedPosition < items.size()) {
				items.remove(activity.selectedPosition);
			}
			activity.selectedPosition = -1;
			ToastUtil.show(activity, R.string.weiquan_quan_quit_success);
			UserQuanActivity.deliverItems(activity, items);
			// 重新取第一页, 同时收起滑开的行
			activity.onRefresh();
			return;
		}
		// Read before stopRefresh, so the choice between replacing and appending follows the
		// request that just finished.
		boolean refresh = activity.refreshing;
		activity.stopRefresh();
		activity.loadingView.setVisibility(View.GONE);
		if (!result.isSuccess()) {
			activity.emptyView.showError();
			return;
		}
		// A refresh with 10 new items gives 10, while a next page of 10 after 20 shown gives 30.
		List<QuanModel> items = refresh ? new ArrayList<QuanModel>() : shownItems();
		if (refresh) {
			// Only the first page is cached, stored as the server returned it.
			AppUtils.saveObject("user_quan.data", result.getData());
		}
		items.addAll((List<QuanModel>) result.getData());
		activity.hasMore = !result.isFinished();
		// onEmptyHook runs before delivery whenever the combined list has no items.
		if (items.isEmpty()) {
			activity.onEmptyHook();
		}
		UserQuanActivity.deliverItems(activity, items);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed quit leaves the list and selectedPosition unchanged.
		if ("DEL_QUAN_NOTICE_TASK".equals(task)) {
			ToastUtil.show(activity, R.string.weiquan_network_error);
			return;
		}
		// For a failed later page, rolls page back and re-arms hasMore so the same page is
		// requested again.
		if (activity.page > 1) {
			activity.page--;
			activity.hasMore = true;
		}
		activity.stopRefresh();
		activity.loadingView.setVisibility(View.GONE);
		activity.emptyView.showError();
	}
}
