/*
 * Forwards a tap on the add-image cell to the photo view's image picker listener.
 */
package com.briviza.mobile.weiquan.widget;

import android.view.View;

/**
 * 添加图片格子的点击
 */
class AddImageClickListener implements View.OnClickListener {
	private UIPhotoView photoView;

	AddImageClickListener(UIPhotoView photoView) {
		this.photoView = photoView;
	}

	@Override
	public void onClick(View v) {
		// The listener field is read when the tap happens, so a listener set after this object was
		// created still gets the call.
		if (photoView.imagePickerListener != null) {
			photoView.imagePickerListener.onPickImage();
		}
	}
}
