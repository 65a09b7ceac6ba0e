/*
 * Row of up to three square thumbnails, 75dp each with a 5dp gap, loaded through ImageLoader.
 */
package com.briviza.mobile.weiquan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briviza.mobile.weiquan.util.DisplayUtils;
import com.briviza.mobile.weiquan.util.ImageLoader;

import java.util.List;

/**
 * 图片条: 最多显示三张
 */
public class UIImageView extends LinearLayout {
	private static final int MAX_IMAGES = 3;

	public UIImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * The list must not be null; each element becomes a URL through String.valueOf, and elements
	 * past the third are ignored.
	 */
	public void showImages(List images) {
		removeAllViews();
		int size = DisplayUtils.dpToPx(getContext(), 75f);
		int spacing = DisplayUtils.dpToPx(getContext(), 5f);
		for (int i = 0; i < images.size() && i < MAX_IMAGES; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LayoutParams params = new LayoutParams(size, size);
			params.rightMargin = spacing;
			addView(imageView, params);
			// The view's context must be an Activity because of this cast.
			ImageLoader.displayImage((Activity) getContext(), String.valueOf(images.get(i)), imageView);
		}
	}
}
