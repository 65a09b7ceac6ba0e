/*
 * On each page change it records the index, sets the title, e.g. "3/8" for position 2 of 8 images,
 * and passes that page's loaded bytes, or null, to setImageData.
 */
package com.briviza.mobile.weiquan;

import android.support.v4.view.ViewPager;

/**
 * 翻页: 标题显示第几张, 换成这一页的图片数据
 */
class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private PhotoGalleryActivity activity;

	PhotoPageChangeListener(PhotoGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.index = position;
		activity.toolBar.setTitle((position + 1) + "/" + activity.images.size());
		activity.setImageData(PhotoPageFragment.dataOf(activity, position));
	}
}
