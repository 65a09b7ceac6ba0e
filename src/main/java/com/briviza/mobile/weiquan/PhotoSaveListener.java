/*
 * Writes the gallery's currently loaded image bytes to a new file in the app's external pictures
 * directory and reports success or failure with a toast. It checks first that the bytes are loaded
 * and that the directory is available.
 */
package com.briviza.mobile.weiquan;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.briviza.mobile.weiquan.util.ToastUtil;
import com.eldemex.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存当前这张图片到相册目录
 */
class PhotoSaveListener implements View.OnClickListener {
	private PhotoGalleryActivity activity;

	PhotoSaveListener(PhotoGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null imageData means there is nothing to write, so the user is told the photo has not
		// loaded.
		if (activity.imageData == null) {
			ToastUtil.show(activity, R.string.weiquan_photo_not_loaded);
			return;
		}
		// getExternalFilesDir returns null when external storage is not available, which is
		// reported as a failed save.
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			ToastUtil.show(activity, R.string.weiquan_photo_save_failed);
			return;
		}
		// The millisecond timestamp gives each save its own name of the form weiquan_<millis>.jpg.
		File file = new File(dir, "weiquan_" + System.currentTimeMillis() + ".jpg");
		try {
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(activity.imageData);
			} finally {
				// Closing in finally releases the file even when write throws, and the exception
				// still reaches the catch below.
				out.close();
			}
			Toast.makeText(activity, activity.getString(R.string.weiquan_photo_saved, file.getAbsolutePath()),
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			ToastUtil.show(activity, R.string.weiquan_photo_save_failed);
		}
	}
}
