/*
 * Fills the pager with a UrlPagerAdapter over the pictures and opens it at the given position. It
 * also builds a SetImageIndex indicator in the bottom strip, and the adapter's item-change
 * callback keeps the highlighted entry in step with the current page.
 */
package com.eldemex.app.abstr.factory;

import android.content.Context;
import android.widget.LinearLayout;

import com.eldemex.app.util.SetImageIndex;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 帖子图片的大图浏览，并显示底部页码指示
 * */
public class MyPostThumbnail extends BigIconAbstract {
	
	SetImageIndex<com.eldemex.app.data.PictureInfo> imageIndex;
	Context context;
	
	public MyPostThumbnail(Context context){
		this.context= context;
	}
	
	@Override
	public <PictureInfo> void setIconArray(ArrayList<PictureInfo> arrface,int position,
			GalleryViewPager mViewPager, LinearLayout mLinearbottom) {

		// Each call creates a fresh indicator, so the listener below and initBottomView work on
		// the same object.
		imageIndex = new SetImageIndex<>(context);
		final UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(context, arrface);
		pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
				imageIndex.changeViewState(currentPosition);
			}
		});
		// Keeps up to three pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(position);

		imageIndex.initBottomView(position,mLinearbottom, (ArrayList<com.eldemex.app.data.PictureInfo>) arrface);
		
	}

}
