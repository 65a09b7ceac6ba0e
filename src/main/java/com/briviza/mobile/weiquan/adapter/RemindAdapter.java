/*
 * Reminder list showing each reminder's text. setItems replaces the list and updateItems appends
 * the next page; neither one notifies.
 */
package com.briviza.mobile.weiquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviza.mobile.weiquan.bean.RemindData;
import com.eldemex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒列表
 */
public class RemindAdapter extends ItemListAdapter<RemindData> {
	private Context context;

	public RemindAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 换成这些提醒, null 清空
	 */
	public void setItems(List<RemindData> items) {
		// A fresh list each time, so the caller's list is copied, not shared.
		this.items = new ArrayList<RemindData>();
		if (items != null) {
			this.items.addAll(items);
		}
	}

	/**
	 * 加在后面(下一页)
	 */
	public void updateItems(List<RemindData> items) {
		// Appends the next page; the caller redraws afterwards.
		this.items.addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.weiquan_remind_item, null);
		}
		((TextView) convertView.findViewById(R.id.remind_item_text)).setText(items.get(position).getText());
		return convertView;
	}
}
