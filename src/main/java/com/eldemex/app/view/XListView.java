/*
 * Drives a refresh header and a load-more footer from vertical finger moves in onTouchEvent. The
 * header's visible height is its content's layout height, and the footer pull is the footer view's
 * bottom padding. On release, a pull past its threshold calls startRefresh or startLoadMore. These
 * set a busy flag, update the hint and notify the listener, and the screen must call stopRefresh
 * or stopLoadMore to clear that flag. Pull-to-load and scroll-to-end loading need the footer,
 * which is added in the first setAdapter call.
 */
package com.eldemex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldemex.app.R;

/**
 * A ListView with a refresh header (pulled down at the top, released past its height: onRefresh)
 * and a load-more footer (clicked, pulled up at the end, or scrolled to: onLoadMore). The header
 * is the list's first position.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger travel is divided by this before it moves the header or footer, so a 90 px drag grows
	 * the header by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;
	/**
	 * Footer bottom padding in pixels beyond which the hint shows its ready text and a release
	 * starts loading more.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no gesture is being tracked; any action other than down or move sets it back to -1.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private View mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	/**
	 * Pulling the header past this pixel height arms a refresh, and while refreshing the header is
	 * held at this height.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/**
	 * False by default, so the footer content stays hidden until setPullLoadEnable(true).
	 */
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Set in the first setAdapter call; the footer branches of onTouchEvent and
	 * onScrollStateChanged check it.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// setOnScrollListener is not overridden, so a client calling it on this list replaces this
		// listener and scroll-to-end loading stops.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		// The header starts collapsed; it is added as not selectable and takes position 0, so
		// adapter items start at position 1.
		setHeaderVisibleHeight(0);
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// Only the footer's content is hidden; the footer view itself stays in the list once
		// added.
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes in once, as the last position
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Adding before super.setAdapter matters on older Android versions, where a footer
			// cannot be added once an adapter is set.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Clears any load still marked as running, so the next click or pull can start
			// another.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			showFooterState(false, false);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			showFooterState(false, false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Clamps at zero, so an upward drag only collapses the header: a 30 px header moved by -50
		// ends at 0.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// The cast truncates, so a 2.7 px step grows the header by 2 px and fractions of slow
		// drags are lost.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!mPullRefreshing) {
			mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderViewHeight
					? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		}
		// Keeps position 0 (the header) at the top while it grows or shrinks.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		setHeaderVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		mHeaderProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void showFooterState(boolean ready, boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private int getFooterPull() {
		return mFooterView.getPaddingBottom();
	}

	private void setFooterPull(int pull) {
		mFooterView.setPadding(0, 0, 0, Math.max(0, pull));
	}

	private void updateFooterPull(float delta) {
		setFooterPull(getFooterPull() + (int) delta);
		if (mEnablePullLoad && !mPullLoading) {
			showFooterState(getFooterPull() > PULL_LOAD_MORE_DELTA, false);
		}
	}

	private void startLoadMore() {
		// A click, a pull and an idle scroll can all reach here; this guard stops a second
		// onLoadMore while one is running.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		showFooterState(false, true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event seen may not be ACTION_DOWN, so this seeds the last position from it and
		// its delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down the screen.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch wins when position 0 shows. Once the header is open, upward moves
			// also reach it and shrink it.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && mIsFooterReady && getLastVisiblePosition() == getCount() - 1
					&& (getFooterPull() > 0 || deltaY < 0)) {
				updateFooterPull(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Reached on ACTION_UP, ACTION_CANCEL and any other action, ending the gesture.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// With a 60 px header, a 120 px drag gives 66 px, which is above 60, so releasing
				// starts a refresh.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getFooterPull() > 0) {
				// A 60 px pull is above 50 and starts loading; the padding goes back to 0 either
				// way.
				if (mEnablePullLoad && getFooterPull() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				setFooterPull(0);
			}
			break;
		}
		// Every event still reaches the ListView, so normal scrolling goes on alongside the pulls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrolled down to the footer
		if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && mIsFooterReady
				&& getLastVisiblePosition() == getCount() - 1) {
			// Fires only once scrolling has come to rest with the footer on screen;
			// startLoadMore's guard drops repeats.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Implemented by the screen to load its first page again (onRefresh) or the next page
	 * (onLoadMore).
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
