/*
 * Contract for filling a GalleryViewPager and its bottom index strip from a picture list, opened
 * at a given position.
 */
package com.eldemex.app.abstr.factory;

import android.widget.LinearLayout;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/**
 * 抽像工厂对象
 * */
public abstract class BigIconAbstract {

	public abstract <PictureInfo> void setIconArray(ArrayList<PictureInfo> arrface,int position, GalleryViewPager mViewPager,LinearLayout mLinearbottom);
}
