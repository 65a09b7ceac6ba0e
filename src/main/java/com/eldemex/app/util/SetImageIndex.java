/*
 * Builds and updates a row of page indicator dots inside a given LinearLayout, one dot per list
 * item. initBottomView inflates the dots and keeps them in mViews, and changeViewState later
 * restyles those same views, so it must be called after initBottomView. The list's elements are
 * never read; only its size sets the dot count.
 */
package com.eldemex.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldemex.app.R;

import java.util.ArrayList;

public class SetImageIndex<T> {
	Context context;
	ImageView[] mViews;
	private static final float ADVERTISEMENT_RECT_SELECTED_ALPHA = 0.8f;
	private static final float ADVERTISEMENT_RECT_UNSELECT_ALPHA = 0.5f;
	private static final int HOME_STATE_KVSCREEN = 2;

	public SetImageIndex(Context context) {
		this.context = context;
	}

	//设置index的指示点的图片
	public void initBottomView(int state, LinearLayout mLinearBottom,ArrayList<T> urlarr) {
		// A null list leaves both mViews and the layout untouched. A state outside the list's
		// range marks no dot as current.
		if (urlarr != null) {
			mViews = new ImageView[urlarr.size()];
			for (int i = 0; i < urlarr.size(); i++) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.item_ad_plan, null);
				ImageView imgView = (ImageView) view
						.findViewById(R.id.img_ad_plan);
				if (i == state) {
					imgView.setImageResource(R.drawable.global_page_control_current);
					setAlpha(imgView, ADVERTISEMENT_RECT_SELECTED_ALPHA);
				} else {
					imgView.setImageResource(R.drawable.global_page_control);
					setAlpha(imgView, ADVERTISEMENT_RECT_UNSELECT_ALPHA);
				}
				// Views are appended and the layout is not cleared first, so a second call on the
				// same layout adds a second set of dots.
				mLinearBottom.addView(view);
				mViews[i] = imgView;
			}
		}
	}

	// 切换当前选中的指示点
	public void changeViewState(int state) {
		for (int i = 0; i < mViews.length; i++) {
			if (i == state) {
				mViews[i].setImageResource(R.drawable.global_page_control_current);
				setAlpha(mViews[i], ADVERTISEMENT_RECT_SELECTED_ALPHA);
			} else {
				mViews[i].setImageResource(R.drawable.global_page_control);
				setAlpha(mViews[i],  ADVERTISEMENT_RECT_UNSELECT_ALPHA);
			}
		}
	}

	/**
	 * Set ImageView alpha
	 * 
	 * @param imageView
	 * @param alpha
	 */
	@SuppressLint("NewApi")
	public void setAlpha(ImageView imageView, float alpha) {
		// Below API 11, only the drawable changes, because View.setAlpha is not available there.
		if (Build.VERSION.SDK_INT >= 11) {
			imageView.setAlpha(alpha);
		}
	}
	
}
