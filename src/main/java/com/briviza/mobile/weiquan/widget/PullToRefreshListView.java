/*
 * Stacks a hidden refresh header above a list and turns a downward drag that begins with the list
 * at its top into a refresh. onInterceptTouchEvent records where such a drag began and takes over
 * the gesture once the drag passes a quarter of the pull distance. onTouchEvent then fires the
 * refresh on release if the drag reached the full distance. While refreshing, touches are left to
 * the list until onRefreshComplete is called, so callers must call it to allow pulling again.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briviza.mobile.weiquan.util.DisplayUtils;
import com.eldemex.app.R;

/**
 * 下拉刷新列表: 列表在顶部时向下拉过一段距离松手即刷新
 */
public class PullToRefreshListView extends LinearLayout {
	private ListView listView;
	private TextView headerView;
	private OnLoadMoreListener refreshListener;
	private boolean pullEnabled = true;
	private boolean refreshing;
	/**
	 * Y of the down event that began a pull at the top, or -1 when no pull is being tracked.
	 */
	private float downY = -1;
	/**
	 * 60dp in pixels, the drag needed to refresh; a quarter of it starts interception.
	 */
	private int pullDistance;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullDistance = DisplayUtils.dpToPx(context, 60f);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, pullDistance / 4, 0, pullDistance / 4);
		headerView.setText(R.string.weiquan_pull_refreshing);
		headerView.setVisibility(GONE);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// This runs inside the constructor before subclass fields are set, so overrides must not
		// rely on them.
		listView = createListView(context);
		listView.setId(android.R.id.list);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected ListView createListView(Context context) {
		return new ListView(context);
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setOnRefreshListener(OnLoadMoreListener listener) {
		refreshListener = listener;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	private boolean atTop() {
		// An empty list counts as at the top; otherwise the first row must be position 0 with its
		// top edge not scrolled above the list.
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled or refreshing, every touch goes to the list.
		if (!pullEnabled || refreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A down event away from the top clears the start point, so the moves that follow are
			// never intercepted.
			downY = atTop() ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY >= 0) {
			// For example, at density 2 the pull distance is 120px, so interception begins once
			// the finger is more than 30px below the start.
			return ev.getY() - downY > pullDistance / 4;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no tracked start, the event is declined.
		if (downY < 0) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Releasing 120px or more below the start refreshes, and a shorter drag is consumed
			// without refreshing.
			if (ev.getY() - downY >= pullDistance) {
				setRefreshing();
			}
			downY = -1;
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			downY = -1;
		}
		return true;
	}

	private void setRefreshing() {
		// The flag blocks further pulls until onRefreshComplete clears it.
		refreshing = true;
		headerView.setVisibility(VISIBLE);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(GONE);
	}
}
