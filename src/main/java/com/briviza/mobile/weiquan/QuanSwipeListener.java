/*
 * Acts only on taps on a swiped row's revealed back view: it records that row in the activity and
 * asks the activity to quit the row's circle. Open and close events are ignored.
 */
package com.briviza.mobile.weiquan;

import com.briviza.mobile.weiquan.widget.swipeListView.SwipeListViewListener;

/**
 * 左滑露出的退出: 点了就退出这个圈子
 */
class QuanSwipeListener implements SwipeListViewListener {
	private UserQuanActivity activity;

	QuanSwipeListener(UserQuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpened(int position, boolean toRight) {
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
	}

	@Override
	public void onClickBackView(int position) {
		// The bounds check keeps getItem within the adapter. selectedPosition is read later by
		// UserQuanResponseListener to drop the quit row.
		if (position < activity.adapter.getCount()) {
			activity.selectedPosition = position;
			UserQuanActivity.requestDelete(activity, activity.adapter.getItem(position).getQuan_id());
		}
	}
}
