/*
 * Paged list of circles under one tag, each row showing name, intro and logo. addItems appends
 * without redrawing, and clearItems empties the list and redraws.
 */
package com.briviza.mobile.weiquan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.mobile.weiquan.bean.QuanModel;
import com.briviza.mobile.weiquan.util.ImageLoader;
import com.eldemex.app.R;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 标签下的圈子列表: 图标, 名字, 介绍
 */
public class PlanetQuanAdapter extends ItemListAdapter<QuanModel> {
	private Fragment fragment;

	public PlanetQuanAdapter(Fragment fragment) {
		this.fragment = fragment;
	}

	public void addItems(List<QuanModel> list) {
		items.addAll(list);
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent's context, since the adapter only holds the fragment.
			convertView = View.inflate(parent.getContext(), R.layout.weiquan_planet_quan_item, null);
		}
		QuanModel model = items.get(position);
		((TextView) convertView.findViewById(R.id.planet_quan_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.planet_quan_intr)).setText(model.getIntr());
		// Images are loaded through the hosting fragment rather than an activity.
		ImageLoader.display(fragment, model.getLogo(), (ImageView) convertView.findViewById(R.id.planet_quan_logo));
		return convertView;
	}
}
