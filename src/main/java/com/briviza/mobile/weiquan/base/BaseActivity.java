/*
 * Base screen that sets up AppContext before anything else and sends back presses through
 * onBackClick and then onBackAction, which finishes the screen by default.
 */
package com.briviza.mobile.weiquan.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.briviza.mobile.weiquan.app.AppContext;

/**
 * 微圈界面基类: 请求标签, 返回键和标题栏返回都走onBackClick
 */
public class BaseActivity extends FragmentActivity {

	/** 本界面请求的标签, 用来取消请求 */
	protected final Object requestTag = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so AppContext is ready when restored fragments attach.
		AppContext.init(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default back handling never runs; closing comes from
		// onBackAction.
		onBackClick();
	}

	protected void onBackClick() {
		onBackAction();
	}

	protected void onBackAction() {
		finish();
	}
}
