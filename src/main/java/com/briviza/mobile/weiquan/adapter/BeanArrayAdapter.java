/*
 * Array adapter for autocomplete suggestions whose filter never drops any item, so the list the
 * server returned stays as it is whatever the user types.
 */
package com.briviza.mobile.weiquan.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

/**
 * 下拉联想列表: 每项显示toString; 内容由服务器筛好, 输入框过滤时原样保留
 */
public class BeanArrayAdapter<T> extends ArrayAdapter<T> {
	private Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Only the current count is reported and no values list is set.
			results.count = getCount();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Just redraws; the items themselves are left untouched.
			notifyDataSetChanged();
		}
	};

	public BeanArrayAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public Filter getFilter() {
		return filter;
	}
}
