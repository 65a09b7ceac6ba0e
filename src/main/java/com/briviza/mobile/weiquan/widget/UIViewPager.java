/*
 * A ViewPager subclass that adds nothing of its own: both constructors only pass their arguments
 * to ViewPager, so it behaves exactly like one.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 圈子页的标签页
 */
public class UIViewPager extends ViewPager {

	public UIViewPager(Context context) {
		super(context);
	}

	public UIViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
