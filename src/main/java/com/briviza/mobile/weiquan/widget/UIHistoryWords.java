/*
 * Vertical list of search words, each one a padded TextView. setOnClickListener is overridden so
 * the listener goes to the word views instead of the container. setWords reuses the stored
 * listener, so the two calls can come in either order.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.mobile.weiquan.util.DisplayUtils;

import java.util.List;

/**
 * 搜索历史: 一行一个词, 每个词View的tag是词本身, 点击交给setOnClickListener的监听
 */
public class UIHistoryWords extends LinearLayout {
	private OnClickListener wordClickListener;

	public UIHistoryWords(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setWords(List<String> words) {
		removeAllViews();
		// Null clears the list and leaves it empty.
		if (words == null) {
			return;
		}
		int padding = DisplayUtils.dpToPx(getContext(), 10f);
		for (String word : words) {
			TextView view = new TextView(getContext());
			view.setPadding(padding, padding, padding, padding);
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
}
