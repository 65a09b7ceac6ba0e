/*
 * Stand-in for ActionSlideExpandableListView (com.tjerkw.slideexpandable), which no registry serves.
 * As the app uses it, it is built on the app's XListView (refresh header, load-more footer). In each
 * row, a click on the view R.id.expandable_toggle_button opens or closes the row's hidden part
 * R.id.expandable (one row open at a time); clicks on the given button ids go to the
 * OnActionClickListener.
 */
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.eldemex.app.R;
import com.eldemex.app.view.XListView;

/**
 * Opening or closing a row sets its hidden part VISIBLE or GONE at once, with none of the
 * library's slide animation.
 */
public class ActionSlideExpandableListView extends XListView {

	public interface OnActionClickListener {
		public void onClick(View itemView, View clickedView, int position);
	}

	private OnActionClickListener mItemClickListener;
	private int[] mButtonIds;
	private int mExpandedPosition = -1;

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
		mItemClickListener = listener;
		mButtonIds = buttonIds;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mExpandedPosition = -1;
		super.setAdapter(new ExpandableAdapter(adapter));
	}

	private class ExpandableAdapter extends BaseAdapter {

		private final ListAdapter mWrapped;

		ExpandableAdapter(ListAdapter wrapped) {
			mWrapped = wrapped;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View item = mWrapped.getView(position, convertView, parent);
			final View toggle = item.findViewById(R.id.expandable_toggle_button);
			final View expandable = item.findViewById(R.id.expandable);
			if (toggle != null && expandable != null) {
				expandable.setVisibility(position == mExpandedPosition ? View.VISIBLE : View.GONE);
				toggle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// another open row closes when this one opens
						mExpandedPosition = position == mExpandedPosition ? -1 : position;
						// Redrawing makes getView run again for the rows on screen, and that is
						// how the new mExpandedPosition reaches each row's visibility.
						notifyDataSetChanged();
					}
				});
			}
			if (mButtonIds != null) {
				for (int id : mButtonIds) {
					View button = item.findViewById(id);
					if (button != null) {
						button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mItemClickListener != null) {
									mItemClickListener.onClick(item, v, position);
								}
							}
						});
					}
				}
			}
			return item;
		}

		@Override
		public int getCount() {
			return mWrapped.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mWrapped.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mWrapped.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			return mWrapped.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mWrapped.getViewTypeCount();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			mWrapped.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			mWrapped.unregisterDataSetObserver(observer);
		}
	}
}
