/*
 * Applies a post-list reply to QuanSayListFragment. When page is above 1 it copies the fragment's
 * current items, appends the new page, and makes the combined list replace the adapter's contents
 * before showSays updates the view.
 */
package com.briviza.mobile.weiquan;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.QuanItemModel;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页说列表的结果: 第一页换掉列表, 后面的页接在后面
 */
class SayListListener implements ResponseListener {
	private QuanSayListFragment fragment;

	SayListListener(QuanSayListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Result result) {
		fragment.finishRefresh();
		if (!result.isSuccess()) {
			fragment.emptyView.showError();
			return;
		}
		List<QuanItemModel> items = new ArrayList<QuanItemModel>();
		// Page 1 means a refresh, so the earlier items are dropped. With page 2, 20 shown items
		// and 20 received, the result is 40 items.
		if (fragment.page > 1) {
			for (int i = 0; i < fragment.adapter.getCount(); i++) {
				items.add(fragment.adapter.getItem(i));
			}
		}
		// Null data adds nothing, so page 1 becomes empty and later pages keep what was already
		// shown.
		if (result.getData() != null) {
			items.addAll((List<QuanItemModel>) result.getData());
		}
		fragment.adapter.setItems(items);
		fragment.hasMore = !result.isFinished();
		fragment.showSays();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Undoes the scroll handler's page++ and re-enables loading more, so the failed page is
		// requested again.
		if (fragment.page > 1) {
			fragment.page--;
			fragment.hasMore = true;
		}
		fragment.finishRefresh();
		fragment.emptyView.showError();
	}
}
