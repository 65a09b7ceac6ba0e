/*
 * Runs the hosting activity's back handling when the toolbar's back button is tapped; the
 * toolbar's context must be an Activity, since it is cast.
 */
package com.briviza.mobile.weiquan.widget;

import android.app.Activity;
import android.view.View;

/**
 * 工具栏返回: 与返回键相同
 */
class ToolBarBackClickListener implements View.OnClickListener {
	private UIToolBar toolBar;

	ToolBarBackClickListener(UIToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public void onClick(View v) {
		((Activity) toolBar.getContext()).onBackPressed();
	}
}
