/*
 * Pages through the image list passed in the "images" extra, starting at the "index" extra
 * (default 0). The toolbar title shows the one-based position over the total; for example, index 2
 * of 5 images shows "3/5". Saving is handled by PhotoSaveListener and page changes by
 * PhotoPageChangeListener, and both receive this activity. setImageData lets other code store raw
 * bytes in imageData.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.widget.UIToolBar;

import java.util.ArrayList;

public class PhotoGalleryActivity extends BaseActivity {
	private ViewPager viewPager;
	UIToolBar toolBar;
	byte[] imageData;
	int index;
	ArrayList<String> images;

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallery_layout);

		Intent intent = getIntent();
		index = intent.getIntExtra("index", 0);
		images = (ArrayList<String>) intent.getSerializableExtra("images");

		toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setPostImage(R.drawable.icon_photo_save);
		toolBar.setOnPostClickListener(new PhotoSaveListener(this));

		viewPager = (ViewPager) findViewById(R.id.photo_gallery);
		viewPager.setAdapter(new PhotoPagerAdapter(this,
				getSupportFragmentManager()));
		viewPager.setCurrentItem(index);
		viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
		toolBar.setTitle((index + 1) + "/" + images.size());
	}
}
