package com.eldemex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows of PersionCenter_release. The screen builds it but hands it no data and attaches it to no
 * list, so it has no rows.
 */
public class PersionCenter_release_ListItemAdaper extends BaseAdapter {

	private Context context;

	public PersionCenter_release_ListItemAdaper(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
