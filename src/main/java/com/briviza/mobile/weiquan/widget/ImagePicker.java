/*
 * Launches the camera or the gallery from an activity and turns the returned result into a file
 * path for the listener. show starts the activity with one of two request codes, and the host
 * activity must forward its onActivityResult here, where the code decides how the path is found.
 * The camera file chosen in show is kept in a field, so the result must reach the same instance
 * that called show.
 */
package com.briviza.mobile.weiquan.widget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选图: 相机拍照或相册选图, 结果路径交给OnImagePickerListener.onImagePicked
 */
public class ImagePicker {
	/**
	 * The two codes tell camera results from gallery results, and results with any other code are
	 * ignored.
	 */
	private static final int REQUEST_CAMERA = 2001;
	private static final int REQUEST_GALLERY = 2002;

	private Activity activity;
	private OnImagePickerListener listener;
	private File cameraFile;

	public ImagePicker(Activity activity) {
		this.activity = activity;
	}

	public void setListener(OnImagePickerListener listener) {
		this.listener = listener;
	}

	/**
	 * @param camera true 拍照, false 从相册选
	 */
	public void show(boolean camera) {
		if (camera) {
			cameraFile = new File(activity.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the full image into this file, so the camera branch never
			// reads the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			activity.startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, REQUEST_GALLERY);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results, and any result while no listener is set, are dropped.
		if (resultCode != Activity.RESULT_OK || listener == null) {
			return;
		}
		if (requestCode == REQUEST_CAMERA && cameraFile != null) {
			listener.onImagePicked(cameraFile.getAbsolutePath());
		} else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			// Gallery results need the URI from the returned intent; an intent without one is
			// dropped.
			listener.onImagePicked(path(data.getData()));
		}
	}

	/**
	 * Returns null when the URI can't be turned into a path, and the listener then receives null.
	 */
	private String path(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			// File URIs already carry the path.
			return uri.getPath();
		}
		// Other URIs are resolved through the MediaStore DATA column of the first row.
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// The cursor is closed in finally, whether or not a row was found.
			cursor.close();
		}
	}
}
