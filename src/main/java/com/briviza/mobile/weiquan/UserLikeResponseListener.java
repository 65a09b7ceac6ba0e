/*
 * Adapts PageResponseListener to UserLikeFragment, caching under user_like.data and handing the
 * fragment's adapter, loading view and empty view to the base class.
 */
package com.briviza.mobile.weiquan;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.QuanItemModel;

import java.util.List;

/**
 * 赞过的说: 刷新换掉列表并缓存, 下一页接在后面
 */
class UserLikeResponseListener extends PageResponseListener<QuanItemModel> {
	private UserLikeFragment fragment;

	UserLikeResponseListener(UserLikeFragment fragment) {
		super("user_like.data", fragment.adapter, fragment.loadingView, fragment.emptyView);
		this.fragment = fragment;
	}

	@Override
	boolean stopRefresh() {
		// Read before the fragment's stopRefresh, so the caller learns whether this reply belongs
		// to a refresh.
		boolean refresh = fragment.refreshing;
		fragment.stopRefresh();
		return refresh;
	}

	@Override
	void setItems(List<QuanItemModel> items) {
		fragment.adapter.setItems(items);
	}

	@Override
	void deliverItems(List<QuanItemModel> items, boolean hasMore) {
		fragment.hasMore = hasMore;
		UserLikeFragment.deliverItems(fragment, items);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// For a failed later page, rolls page back and re-arms hasMore before the base error
		// handling runs.
		if (fragment.page > 1) {
			fragment.page--;
			fragment.hasMore = true;
		}
		super.onErrorResponse(error);
	}
}
