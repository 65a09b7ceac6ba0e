package com.briviza.mobile.weiquan;

import android.view.View;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.QuanItemModel;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞过的说: 刷新换掉列表并缓存, 下一页接在后面
 */
class UserLikeResponseListener implements ResponseListener {
	private UserLikeFragment fragment;

	UserLikeResponseListener(UserLikeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Result result) {
		boolean refresh = fragment.refreshing;
		fragment.stopRefresh();
		fragment.loadingView.setVisibility(View.GONE);
		if (!result.isSuccess()) {
			fragment.emptyView.showError();
			return;
		}
		List<QuanItemModel> items = new ArrayList<QuanItemModel>();
		if (refresh) {
			AppUtils.saveObject("user_like.data", result.getData());
		} else {
			for (int i = 0; i < fragment.adapter.getCount(); i++) {
				items.add(fragment.adapter.getItem(i));
			}
		}
		items.addAll((List<QuanItemModel>) result.getData());
		fragment.hasMore = !result.isFinished();
		if (items.isEmpty()) {
			fragment.adapter.setItems(items);
			fragment.adapter.notifyDataSetChanged();
		}
		UserLikeFragment.deliverItems(fragment, items);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.stopRefresh();
		fragment.loadingView.setVisibility(View.GONE);
		fragment.emptyView.showError();
	}
}
