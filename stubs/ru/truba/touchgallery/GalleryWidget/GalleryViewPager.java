/*
 * Stand-in for TouchGallery's GalleryViewPager (ru.truba.touchgallery), which no registry serves:
 * a ViewPager whose pages (see UrlPagerAdapter) are pinch-zoom PhotoViews.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// a pinch on a zoomable page can leave the pager with a pointer it no longer tracks
			return false;
		}
	}
}
