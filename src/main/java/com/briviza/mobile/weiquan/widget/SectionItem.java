/*
 * Holds an id, a title value, a drawable resource and a click listener, all public and set by the
 * constructor.
 */
package com.briviza.mobile.weiquan.widget;

import android.view.View;

/**
 * 折叠块元素信息
 */
public class SectionItem {
	public int id;
	public int title;
	public int drawableRes;
	public View.OnClickListener clickListener;

	public SectionItem(int id, int title, int drawableRes, View.OnClickListener clickListener) {
		this.id = id;
		this.title = title;
		this.drawableRes = drawableRes;
		this.clickListener = clickListener;
	}
}
