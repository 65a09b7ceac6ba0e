/*
 * A ListView whose rows slide left to show what lies behind each row's last child. The set opened
 * holds the adapter positions of open rows; open and close change it, notify the listener, and
 * call updateFronts, which also runs after every layout so recycled rows match the set.
 * onInterceptTouchEvent records the down point and takes the gesture once it is a mostly
 * horizontal drag past touch slop, or at once when it starts on an open row. On release,
 * onTouchEvent then opens the row, reports a back-view tap, or closes it.
 */
package com.briviza.mobile.weiquan.widget.swipeListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * 可向左侧滑的列表: 行(ViewGroup)的最后一个子View是前景, 左滑后前景留offsetLeft宽, 露出后面的View
 */
public class SwipeListView extends ListView {
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_LEFT = 3;

	private int swipeMode = SWIPE_MODE_LEFT;
	private int offsetLeft;
	private SwipeListViewListener listener;
	/**
	 * Holds adapter positions, not child indexes, so getCountSelected returns the number of open
	 * rows.
	 */
	private Set<Integer> opened = new HashSet<Integer>();
	private int touchSlop;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setOffsetLeft(int offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.listener = listener;
	}

	public int getCountSelected() {
		return opened.size();
	}

	/**
	 * 关闭所有打开的行
	 */
	public void closeOpenedItems() {
		for (Integer position : new HashSet<Integer>(opened)) {
			close(position);
		}
	}

	private void open(int position) {
		opened.add(position);
		updateFronts();
		if (listener != null) {
			listener.onOpened(position, false);
		}
	}

	private void close(int position) {
		opened.remove(position);
		updateFronts();
		if (listener != null) {
			listener.onClosed(position, false);
		}
	}

	private void updateFronts() {
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
				View front = ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
				// getChildAt counts only visible children, so the first visible position is added
				// to get the adapter position.
				boolean open = opened.contains(getFirstVisiblePosition() + i);
				// Example: with a list width of 720 and offsetLeft 200, an open front moves by
				// -520, so a front as wide as the list keeps its rightmost 200 pixels showing at
				// the left edge.
				front.setTranslationX(open ? offsetLeft - getWidth() : 0);
			}
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		updateFronts();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeMode == SWIPE_MODE_NONE) {
			return super.onInterceptTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
			// A touch that starts on an open row is taken at once, so its release can close the
			// row or hit the back view.
			if (opened.contains(downPosition)) {
				return true;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			// The drag counts as horizontal only when the x travel exceeds both the slop and the y
			// travel; a mostly vertical drag stays with the list's scrolling.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swipeMode == SWIPE_MODE_NONE || downPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
			}
			return swiping || super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP && (swiping || opened.contains(downPosition))) {
			float dx = ev.getX() - downX;
			int position = downPosition;
			// Cleared before acting, so later events of this gesture go to the list, because
			// onTouchEvent passes them through while downPosition is invalid.
			downPosition = INVALID_POSITION;
			// Opening needs a leftward drag over half the travel. With width 720 and offsetLeft
			// 200, dx must be below -(720-200)/2 = -260.
			if (swiping && dx < -(getWidth() - offsetLeft) / 2 && !opened.contains(position)) {
				open(position);
			} else if (opened.contains(position) && !swiping && ev.getX() > offsetLeft) {
				if (listener != null) {
					listener.onClickBackView(position);
				}
			} else if (opened.contains(position)) {
				close(position);
			}
			swiping = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
