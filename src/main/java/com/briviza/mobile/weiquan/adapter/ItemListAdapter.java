/*
 * Base for single-list adapters: subclasses fill items and build views, while count, item and id
 * (the position) come from this one list.
 */
package com.briviza.mobile.weiquan.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一列同类的项: 个数, 第几项, id 即位置
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {
	protected List<T> items = new ArrayList<T>();

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
