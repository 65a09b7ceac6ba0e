/*
 * Opens the detail screen for the clicked item's id from the data view's context.
 */
package com.briviza.mobile.weiquan.widget;

import android.view.View;

import com.briviza.mobile.weiquan.bean.QuanItemModel;
import com.briviza.mobile.weiquan.util.AppUtils;

/**
 * 说列表项点击: 打开说的详情
 */
class SayItemClickListener implements View.OnClickListener {
	private UISayDataView dataView;
	private QuanItemModel item;

	SayItemClickListener(UISayDataView dataView, QuanItemModel item) {
		this.dataView = dataView;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Passing false leaves the comment input closed.
		AppUtils.openQuanDetail(dataView.getContext(), item.getId(), false);
	}
}
