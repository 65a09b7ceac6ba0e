package com.eldemex.app.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mData, which may be null (no rows).
 */
public abstract class BaseArrayAdapter<T> extends BaseAdapter {

	protected List<T> mData;

	/** Appends the items (creating the list if there is none) and redraws the rows. */
	public void addData(List<T> data) {
		if (mData == null) {
			mData = new ArrayList<T>();
		}
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
