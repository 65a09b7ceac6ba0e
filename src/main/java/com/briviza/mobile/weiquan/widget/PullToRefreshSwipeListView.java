/*
 * The same pull-to-refresh container, but createListView supplies a SwipeListView, so
 * getRefreshableView returns one that callers can cast.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.briviza.mobile.weiquan.widget.swipeListView.SwipeListView;

/**
 * 下拉刷新的可侧滑列表, getRefreshableView 返回 SwipeListView
 */
public class PullToRefreshSwipeListView extends PullToRefreshListView {

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createListView(Context context) {
		// Null attributes mean the swipe list gets no XML settings.
		return new SwipeListView(context, null);
	}
}
