package com.briviza.mobile.weiquan;

import android.view.View;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.MarketBean;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞过的商品: 刷新换掉列表并缓存, 下一页接在后面
 */
class UserMarketResponseListener implements ResponseListener {
	private UserMarketFragment fragment;

	UserMarketResponseListener(UserMarketFragment fragment) {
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
		List<MarketBean> items = new ArrayList<MarketBean>();
		if (refresh) {
			AppUtils.saveObject("user_market.data", result.getData());
		} else {
			for (int i = 0; i < fragment.adapter.getCount(); i++) {
				items.add(fragment.adapter.getItem(i));
			}
		}
		items.addAll((List<MarketBean>) result.getData());
		fragment.hasMore = !result.isFinished();
		if (items.isEmpty()) {
			fragment.adapter.setItems(items);
			fragment.adapter.notifyDataSetChanged();
		}
		UserMarketFragment.deliverItems(fragment, items);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.stopRefresh();
		fragment.loadingView.setVisibility(View.GONE);
		fragment.emptyView.showError();
	}
}
