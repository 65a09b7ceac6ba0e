/*
 * getView asks the wrapped adapter for the row view, then starts an AnimatorSet built by the
 * subclass's getAnimators. All other adapter calls, observers included, go straight to the wrapped
 * adapter. mLastAnimatedPosition and mAnimationStartMillis decide which rows animate and when.
 * mAnimators ties each view to its running set, so a recycled view is finished before reuse.
 * setAbsListView supplies the child count that staggers the delays.
 */
package com.eldemex.app.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a BaseAdapter: each row is animated the first time it comes into the list; reset() lets
 * the rows animate again (for a new set of data).
 */
public abstract class AnimationAdapter extends BaseAdapter {

	private static final long ANIMATION_DURATION = 300;
	private static final long ANIMATION_DELAY = 100;

	private BaseAdapter mDecoratedBaseAdapter;
	private AbsListView mAbsListView;
	/**
	 * Highest position already animated; -1 means none, so position 0 animates on the first
	 * getView.
	 */
	private int mLastAnimatedPosition = -1;
	/**
	 * Time of the first animation since the last reset, with -1 for unset; delays are measured
	 * from it and it does not move until reset.
	 */
	private long mAnimationStartMillis = -1;
	/**
	 * Weak keys, so views the list drops are not kept reachable through this map.
	 */
	private Map<View, Animator> mAnimators = new WeakHashMap<View, Animator>();

	public AnimationAdapter(BaseAdapter baseAdapter) {
		mDecoratedBaseAdapter = baseAdapter;
	}

	public void setAbsListView(AbsListView listView) {
		mAbsListView = listView;
	}

	public void reset() {
		mLastAnimatedPosition = -1;
		mAnimationStartMillis = -1;
	}

	/** The animators that bring in one row. */
	protected abstract Animator[] getAnimators(ViewGroup parent, View view);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view may still be animating for its old row; end() jumps it to the final
		// values before the wrapped adapter rebinds it.
		if (convertView != null && mAnimators.containsKey(convertView)) {
			mAnimators.remove(convertView).end();
		}
		View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
		// Only positions beyond the furthest animated so far animate; after rows 0 to 9, scrolling
		// back to row 4 shows it directly.
		if (position > mLastAnimatedPosition) {
			mLastAnimatedPosition = position;
			animateView(parent, view);
		}
		return view;
	}

	private void animateView(ViewGroup parent, View view) {
		long now = System.currentTimeMillis();
		if (mAnimationStartMillis == -1) {
			mAnimationStartMillis = now;
		}
		// rows that come in together follow one another
		int visible = mAbsListView == null ? 0 : mAbsListView.getChildCount();
		// Delay is start time plus child count × 100 ms minus now, floored at 0. A first call at
		// t=0 with 0 children gives 0, and a call at t=20 with 3 children gives 300 - 20 = 280 ms.
		// Without a list view set, every delay is 0.
		long delay = Math.max(0, mAnimationStartMillis + visible * ANIMATION_DELAY - now);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(getAnimators(parent, view));
		set.setStartDelay(delay);
		set.setDuration(ANIMATION_DURATION);
		set.start();
		mAnimators.put(view, set);
	}

	@Override
	public int getCount() {
		return mDecoratedBaseAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDecoratedBaseAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDecoratedBaseAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mDecoratedBaseAdapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return mDecoratedBaseAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mDecoratedBaseAdapter.getViewTypeCount();
	}

	@Override
	public boolean isEnabled(int position) {
		return mDecoratedBaseAdapter.isEnabled(position);
	}

	/**
	 * The wrapped adapter's observers are the ones registered through this wrapper, so the list
	 * hears about the change; animation positions are not reset by it.
	 */
	@Override
	public void notifyDataSetChanged() {
		mDecoratedBaseAdapter.notifyDataSetChanged();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDecoratedBaseAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDecoratedBaseAdapter.unregisterDataSetObserver(observer);
	}
}
