/*
 * Base for paged list responses: the subclass reports through stopRefresh whether the page came
 * from a refresh, then this class builds the full list and passes it to deliverItems with a
 * has-more flag. A refresh result is written to the cache file and starts the list over, while a
 * later page is appended to the adapter's current items.
 */
package com.briviza.mobile.weiquan;

import android.view.View;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.adapter.ItemListAdapter;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页列表的结果: 刷新换掉列表并缓存, 下一页接在后面; 失败时显示出错
 */
abstract class PageResponseListener<T> implements ResponseListener {
	private String cacheName;
	private ItemListAdapter<T> adapter;
	private View loadingView;
	private EmptyView emptyView;

	PageResponseListener(String cacheName, ItemListAdapter<T> adapter, View loadingView, EmptyView emptyView) {
		this.cacheName = cacheName;
		this.adapter = adapter;
		this.loadingView = loadingView;
		this.emptyView = emptyView;
	}

	/** 结束下拉刷新; 返回这一页是否由刷新取来 */
	abstract boolean stopRefresh();

	abstract void setItems(List<T> items);

	/** 记下还有没有下一页, 显示这些项 */
	abstract void deliverItems(List<T> items, boolean hasMore);

	@Override
	public void onResponse(Result result) {
		// Called before anything else so the refresh indicator stops even when the result failed.
		boolean refresh = stopRefresh();
		loadingView.setVisibility(View.GONE);
		if (!result.isSuccess()) {
			emptyView.showError();
			return;
		}
		List<T> items = new ArrayList<T>();
		if (refresh) {
			AppUtils.saveObject(cacheName, result.getData());
		} else {
			// Copies the items already shown, e.g. 20 shown plus a page of 10 delivers 30.
			for (int i = 0; i < adapter.getCount(); i++) {
				items.add(adapter.getItem(i));
			}
		}
		items.addAll((List<T>) result.getData());
		if (items.isEmpty()) {
			setItems(items);
			adapter.notifyDataSetChanged();
		}
		deliverItems(items, !result.isFinished());
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		stopRefresh();
		loadingView.setVisibility(View.GONE);
		emptyView.showError();
	}
}
