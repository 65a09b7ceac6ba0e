/*
 * My circles list showing name, intro and logo. setInitialItems takes a cached list that may be
 * null. setItems copies the list, and clearItems empties it. None of these notify, so the caller
 * refreshes the list.
 */
package com.briviza.mobile.weiquan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.mobile.weiquan.bean.QuanModel;
import com.briviza.mobile.weiquan.util.ImageLoader;
import com.eldemex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子: 前面是圈子, 左滑露出后面的退出
 */
public class MyQuanAdapter extends ItemListAdapter<QuanModel> {
	private Activity activity;

	public MyQuanAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 缓存的列表, 可为null
	 */
	public void setInitialItems(List<QuanModel> items) {
		if (items != null) {
			setItems(items);
		}
	}

	public void setItems(List<QuanModel> items) {
		// Copied, so later edits to the caller's list do not change the rows; a null list should
		// only go through setInitialItems.
		this.items = new ArrayList<QuanModel>(items);
	}

	public void clearItems() {
		items.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.weiquan_myquan_item, null);
		}
		QuanModel model = items.get(position);
		((TextView) convertView.findViewById(R.id.myquan_item_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.myquan_item_intr)).setText(model.getIntr());
		ImageLoader.displayImage(activity, model.getLogo(), (ImageView) convertView.findViewById(R.id.myquan_item_logo));
		return convertView;
	}
}
