/*
 * Base fragment that keeps its activity as context and makes sure AppContext is set up on attach.
 */
package com.briviza.mobile.weiquan.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.briviza.mobile.weiquan.app.AppContext;

/**
 * 微圈Fragment基类
 */
public class BaseFragment extends Fragment {

	protected Context context;

	/** 本界面请求的标签, 用来取消请求 */
	protected final Object requestTag = new Object();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set only here, so it stays null until the fragment is attached.
		context = activity;
		AppContext.init(activity);
	}
}
