/*
 * Shows market items with name and image. setItems does not notify, so the caller refreshes the
 * list afterwards.
 */
package com.briviza.mobile.weiquan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.mobile.weiquan.bean.MarketBean;
import com.briviza.mobile.weiquan.util.ImageLoader;
import com.eldemex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞过的商品: 图片和名字
 */
public class MarketItemAdapter extends ItemListAdapter<MarketBean> {
	private Context context;

	public MarketItemAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<MarketBean> items) {
		// null becomes an empty list; a non-null list is kept by reference.
		this.items = items == null ? new ArrayList<MarketBean>() : items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.weiquan_market_item, null);
		}
		MarketBean item = items.get(position);
		((TextView) convertView.findViewById(R.id.market_item_name)).setText(item.getName());
		// The context must be an Activity for the image loader call.
		ImageLoader.displayImage((Activity) context, item.getImg(),
				(ImageView) convertView.findViewById(R.id.market_item_img));
		return convertView;
	}
}
