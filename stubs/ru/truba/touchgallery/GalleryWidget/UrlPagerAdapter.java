/*
 * Stand-in for TouchGallery's UrlPagerAdapter (ru.truba.touchgallery), which no registry serves.
 * As the app calls it, it takes a list of the app's PictureInfo and shows each picture's URL in a
 * pinch-zoom page (PhotoView), loaded by Universal Image Loader.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;

import com.eldemex.app.data.PictureInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class UrlPagerAdapter extends BasePagerAdapter {

	public UrlPagerAdapter(Context context, List<?> resources) {
		super(context, resources);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView page = new PhotoView(mContext);
		container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoader.getInstance().displayImage(((PictureInfo) mResources.get(position)).getPictureUrl(), page);
		return page;
	}
}
