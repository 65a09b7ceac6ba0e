/*
 * Callbacks from SwipeListView, called with the row's adapter position; the shown calls always
 * pass false for both boolean flags.
 */
package com.briviza.mobile.weiquan.widget.swipeListView;

/**
 * 侧滑列表监听
 */
public interface SwipeListViewListener {

	void onOpened(int position, boolean toRight);

	void onClosed(int position, boolean fromRight);

	/** 点了打开的行露出的后面部分(如删除按钮) */
	void onClickBackView(int position);
}
