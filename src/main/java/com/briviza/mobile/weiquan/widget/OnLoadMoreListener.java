/*
 * Refresh callback whose two methods each default to the other, so an implementation overrides one
 * of them.
 */
package com.briviza.mobile.weiquan.widget;

/**
 * 下拉刷新监听. 界面实现onRefresh或loadMore其中一个(两者同义), 列表调用onRefresh
 */
public interface OnLoadMoreListener {

	default void onRefresh() {
		loadMore();
	}

	default void loadMore() {
		onRefresh();
	}
}
