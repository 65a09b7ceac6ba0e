package com.briviza.mobile.weiquan.widget;

/**
 * 选图: onPickImage 请求选图, onImagePicked 选到的图片路径
 */
public interface OnImagePickerListener {

	void onPickImage();

	void onImagePicked(String path);
}
