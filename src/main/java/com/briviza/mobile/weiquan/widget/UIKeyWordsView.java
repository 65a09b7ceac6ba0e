/*
 * Flow layout of hot search words. onMeasure and onLayout walk the children with the same wrapping
 * rule, so each word is placed where it was counted. The click listener goes to the word views,
 * each tagged with its word, and setKeyWords and setOnClickListener can come in either order.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviza.mobile.weiquan.util.DisplayUtils;

import java.util.List;

/**
 * 热门搜索词: 词按行排开, 每个词View的tag是词本身, 点击交给setOnClickListener的监听
 */
public class UIKeyWordsView extends ViewGroup {
	private OnClickListener wordClickListener;

	public UIKeyWordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyWords(List<String> words) {
		removeAllViews();
		if (words == null) {
			return;
		}
		int padding = DisplayUtils.dpToPx(getContext(), 8f);
		for (String word : words) {
			TextView view = new TextView(getContext());
			view.setPadding(padding, padding / 2, padding, padding / 2);
			view.setText(word);
			view.setTag(word);
			view.setOnClickListener(wordClickListener);
			addView(view);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		wordClickListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the size of the width spec is used, so the view always takes the whole width it is
		// offered.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			android.view.View child = getChildAt(i);
			// Each word may be at most the row width, with no limit on height.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
			// A word wraps only when it would overflow and the row already holds something, so a
			// word wider than the row sits alone; for example, at width 300 with words 120 wide,
			// the first two fill 240, and the third would reach 360, so it starts row two.
			if (x + child.getMeasuredWidth() > width && x > 0) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth();
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The height is the rows above plus the tallest word of the last row; with no children it
		// is 0.
		setMeasuredDimension(width, y + lineHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			android.view.View child = getChildAt(i);
			// Using the same test as onMeasure, with r - l as the width, keeps the positions
			// inside the measured height.
			if (x + child.getMeasuredWidth() > width && x > 0) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
