/*
 * Shows a post's pictures full screen. onCreate inflates the layout, finds the GalleryViewPager
 * and the bottom index strip, and reads the picture list and start index from the launching
 * Intent. It then hands them to ImpleThumbnail together with a MyPostThumbnail, which fills the
 * pager and the indicator. getPeptide depends on the views and fields set by init and
 * getIconArray, so the three calls must keep this order.
 */
package com.easemob.chatuidemo.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.eldemex.app.R;
import com.eldemex.app.abstr.factory.BigIconAbstract;
import com.eldemex.app.abstr.factory.ImpleThumbnail;
import com.eldemex.app.abstr.factory.MyPostThumbnail;
import com.eldemex.app.data.PictureInfo;
import com.eldemex.app.util.SetImageIndex;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class MyPostsViewpager extends Activity {
	
	private GalleryViewPager mViewPager;
	LinearLayout mLinearBottom;
	MyPostsViewpager context = this;
	ArrayList<PictureInfo> urlarr;
	int position;
	SetImageIndex<PictureInfo> imageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytiezi_viewpager);
		
		imageIndex = new SetImageIndex<PictureInfo>(context);
		
		init();
		getIconArray();
		getPeptide();
		
	}
	
	/**
	 * 初始化控件
	 * */
	private void init(){
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		mLinearBottom = (LinearLayout) findViewById(R.id.viewpage_index);
	}
	
	/**
	 * 从上一个控件中拿到图片路径数组和当前位置数据
	 * */
	public void getIconArray(){
		urlarr = (ArrayList<PictureInfo>) getIntent().getSerializableExtra("url");
		// Falls back to the first picture when the extra is absent.
		position = getIntent().getIntExtra("position", 0);
	}
	
	/**
	 * 调用简单工厂对象进行抽像工厂模式控制大图浏览
	 * */
	public void getPeptide(){
		BigIconAbstract bigIconabstract = new MyPostThumbnail(context);
		ImpleThumbnail impleThumbnail = new ImpleThumbnail(context, bigIconabstract);
		impleThumbnail.setMyPostThumbnail(urlarr, position, mViewPager, mLinearBottom);
	}
	
}
