/*
 * Opens the circle page for a tapped row of the user's circle list, using the QuanModel at that
 * position and its quan id.
 */
package com.briviza.mobile.weiquan;

import android.view.View;
import android.widget.AdapterView;

import com.briviza.mobile.weiquan.bean.QuanModel;
import com.briviza.mobile.weiquan.util.AppUtils;

/**
 * 点圈子打开圈子页
 */
class QuanItemClickListener implements AdapterView.OnItemClickListener {
	private UserQuanActivity activity;

	QuanItemClickListener(UserQuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition on the AdapterView accounts for any header rows, unlike indexing the
		// adapter directly.
		QuanModel model = (QuanModel) parent.getItemAtPosition(position);
		AppUtils.openQuan(activity, model.getQuan_id());
	}
}
