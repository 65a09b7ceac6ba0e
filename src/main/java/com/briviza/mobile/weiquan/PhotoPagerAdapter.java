/*
 * Supplies the photo gallery's pager with one PhotoPageFragment per entry in the activity's images
 * list, built from that entry and its index.
 */
package com.briviza.mobile.weiquan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 大图浏览的页: 每个地址一页
 */
class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	private PhotoGalleryActivity activity;

	PhotoPagerAdapter(PhotoGalleryActivity activity, FragmentManager manager) {
		super(manager);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return PhotoPageFragment.newInstance(activity.images.get(position), position);
	}

	@Override
	public int getCount() {
		// Read from the activity on every call, so the page count follows the list as it stands.
		return activity.images.size();
	}
}
