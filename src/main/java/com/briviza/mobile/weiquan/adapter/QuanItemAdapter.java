/*
 * List of says showing title, author with circle, a count line, and content with images through
 * UIPanelView. setItems does not notify, so the caller refreshes the list afterwards.
 */
package com.briviza.mobile.weiquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviza.mobile.weiquan.bean.QuanItemModel;
import com.briviza.mobile.weiquan.widget.UIPanelView;
import com.eldemex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 说的列表: 标题, 作者和圈子, 内容和图片, 赞数和评论数
 */
public class QuanItemAdapter extends ItemListAdapter<QuanItemModel> {
	private Context context;

	public QuanItemAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<QuanItemModel> items) {
		// null becomes an empty list; a non-null list is kept by reference.
		this.items = items == null ? new ArrayList<QuanItemModel>() : items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.weiquan_quan_item, null);
		}
		QuanItemModel item = items.get(position);
		((TextView) convertView.findViewById(R.id.quan_item_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.quan_item_user)).setText(item.getNick_name() + " · "
				+ item.getQuan_name());
		((TextView) convertView.findViewById(R.id.quan_item_count)).setText(context.getString(
				R.string.weiquan_quan_item_count, item.getLike_count(), item.getComment_count()));
		((UIPanelView) convertView.findViewById(R.id.quan_item_panel)).bindItem(item);
		return convertView;
	}
}
