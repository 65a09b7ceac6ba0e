/*
 * Completes a home refresh: the pull indicator always stops, a successful module list is cached
 * under IndexFragment.CACHE_FILE and shown, and server failures and network errors both show the
 * error state.
 */
package com.briviza.mobile.weiquan;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.QuanNewModel;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.AppUtils;

import java.util.List;

/**
 * 首页模块的结果: 显示并缓存
 */
class IndexTaskListener implements ResponseListener {
	private IndexFragment fragment;

	IndexTaskListener(IndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Result result) {
		fragment.finishRefresh();
		if (result.isSuccess()) {
			List<QuanNewModel> modules = (List<QuanNewModel>) result.getData();
			AppUtils.saveObject(IndexFragment.CACHE_FILE, modules);
			fragment.showModules(modules);
		} else {
			fragment.emptyView.showError();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.finishRefresh();
		fragment.emptyView.showError();
	}
}
