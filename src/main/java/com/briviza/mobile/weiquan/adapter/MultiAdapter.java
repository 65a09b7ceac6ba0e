/*
 * Joins several adapters into one list in the order they were added. Each position is mapped to a
 * child by subtracting the counts of earlier children, and view types are offset so each child
 * keeps its own range. Any child change notifies the combined list through one shared observer.
 */
package com.briviza.mobile.weiquan.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把几个Adapter按加入顺序接成一个列表
 */
public class MultiAdapter<A extends Adapter> extends BaseAdapter {
	/**
	 * LinkedHashMap keeps insertion order; putting an existing key replaces the adapter but keeps
	 * its place.
	 */
	private Map<String, A> adapters = new LinkedHashMap<String, A>();

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}
	};

	public void addAdapter(String key, A adapter) {
		adapters.put(key, adapter);
		adapter.registerDataSetObserver(observer);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (A adapter : adapters.values()) {
			count += adapter.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// For example, children with 3 and 2 items: position 4 maps to the second child at
		// position 1.
		for (A adapter : adapters.values()) {
			if (position < adapter.getCount()) {
				return adapter.getItem(position);
			}
			position -= adapter.getCount();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (A adapter : adapters.values()) {
			count += adapter.getViewTypeCount();
		}
		// At least 1, since ListView needs a positive type count.
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int offset = 0;
		for (A adapter : adapters.values()) {
			if (position < adapter.getCount()) {
				int type = adapter.getItemViewType(position);
				// Shifted by the type counts of earlier children; negative types such as
				// IGNORE_ITEM_VIEW_TYPE pass through unchanged. For example, with children of 3
				// and 2 types, the second child's type 1 becomes 4.
				return type < 0 ? type : offset + type;
			}
			position -= adapter.getCount();
			offset += adapter.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Children can disable rows, so not all rows are reported as enabled.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		for (A adapter : adapters.values()) {
			if (position < adapter.getCount()) {
				// The Adapter interface has no isEnabled, so rows of non-BaseAdapter children
				// count as enabled.
				return !(adapter instanceof BaseAdapter) || ((BaseAdapter) adapter).isEnabled(position);
			}
			position -= adapter.getCount();
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (A adapter : adapters.values()) {
			if (position < adapter.getCount()) {
				return adapter.getView(position, convertView, parent);
			}
			position -= adapter.getCount();
		}
		return null;
	}
}
