/*
 * Applies a tag circle-list reply to PlanetFragment. Every reply ends the refresh state and hides
 * the footer spinner. A failed reply shows the error view. A successful one records whether more
 * pages exist, clears the adapter and caches the list on a refresh, and then passes the list to
 * showQuanList.
 */
package com.briviza.mobile.weiquan;

import android.view.View;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.QuanModel;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.AppUtils;

import java.util.List;

/**
 * 标签圈子列表的结果: 刷新时换掉旧列表并缓存第一页
 */
class PlanetQuanListener implements ResponseListener {
	private PlanetFragment fragment;

	PlanetQuanListener(PlanetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Result result) {
		// Read before finishRefresh so the first-page decision reflects the request that just
		// completed.
		boolean firstPage = fragment.refreshing;
		fragment.finishRefresh();
		fragment.loadingView.setVisibility(View.GONE);
		if (!result.isSuccess()) {
			fragment.emptyView.showError();
			return;
		}
		List<QuanModel> list = (List<QuanModel>) result.getData();
		fragment.hasMore = !result.isFinished();
		// Only a refresh clears the adapter and rewrites the cache under the fragment's
		// cacheFileName; later pages skip both steps.
		if (firstPage) {
			fragment.adapter.clearItems();
			AppUtils.saveObject(fragment.cacheFileName, list);
		}
		fragment.showQuanList(list);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Undoes the page advance for a failed later page and re-enables loading more, so that
		// page is asked for again; page 1 is left as is.
		if (fragment.page > 1) {
			fragment.page--;
			fragment.hasMore = true;
		}
		fragment.finishRefresh();
		fragment.loadingView.setVisibility(View.GONE);
		fragment.emptyView.showError();
	}
}
