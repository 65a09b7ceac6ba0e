/*
 * Holds a BigIconAbstract and passes setMyPostThumbnail's list, position, pager and index strip
 * unchanged to its setIconArray. MyPostsViewpager pairs it with a MyPostThumbnail.
 */
package com.eldemex.app.abstr.factory;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class ImpleThumbnail {
	
	BigIconAbstract bigIconabstract;
	Context context;
	
	public ImpleThumbnail(Context context,BigIconAbstract bigIconabstract){
		this.context= context;
		this.bigIconabstract = bigIconabstract;
	}
	
	public <PictureInfo> void setMyPostThumbnail(ArrayList<com.eldemex.app.data.PictureInfo> arrface,int position, GalleryViewPager mViewPager,LinearLayout mLinearbottom){
		
		bigIconabstract.setIconArray(arrface, position, mViewPager, mLinearbottom);
	}
}
