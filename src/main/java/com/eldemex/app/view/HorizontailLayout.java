package com.eldemex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.eldemex.app.adapter.HorizontailAdapter;

/**
 * A horizontal row that shows one child per item of its adapter (put it in a HorizontalScrollView
 * to scroll it).
 */
public class HorizontailLayout extends LinearLayout {

	public HorizontailLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public HorizontailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(HorizontailAdapter adapter) {
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
