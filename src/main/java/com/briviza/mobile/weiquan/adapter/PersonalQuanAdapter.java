/*
 * Paged list of says. addItems appends a page without redrawing, while clearItems empties the list
 * and redraws. Each row shows the title and the circle name with its time, and hands the item to
 * UIPanelView for content and images.
 */
package com.briviza.mobile.weiquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviza.mobile.weiquan.bean.QuanItemModel;
import com.briviza.mobile.weiquan.widget.UIPanelView;
import com.eldemex.app.R;

import java.util.List;

/**
 * 说的列表: 标题, 圈子和时间, 内容和图片(UIPanelView)
 */
public class PersonalQuanAdapter extends ItemListAdapter<QuanItemModel> {
	private Context context;

	public PersonalQuanAdapter(Context context) {
		this.context = context;
	}

	public void addItems(List<QuanItemModel> list) {
		// No notify here; the caller redraws after adding a page.
		items.addAll(list);
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.weiquan_person_quan_item, null);
		}
		QuanItemModel item = items.get(position);
		((TextView) convertView.findViewById(R.id.personal_quan_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.personal_quan_info)).setText(item.getQuan_name() + "  "
				+ item.getAdd_time());
		((UIPanelView) convertView.findViewById(R.id.personal_quan_panel)).bindItem(item);
		return convertView;
	}
}
