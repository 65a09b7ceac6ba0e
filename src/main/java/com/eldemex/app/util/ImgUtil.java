/*
 * A lazily created singleton that writes a Bitmap as JPEG at quality 100 into the
 * Tools.SDCARD_PATH directory, creating the directory first. Write errors propagate as
 * IOException, and the stream is closed either way.
 */
package com.eldemex.app.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {

	private static ImgUtil instance;

	public static ImgUtil getInstance() {
		if (instance == null) {
			instance = new ImgUtil();
		}
		return instance;
	}

	/** 保存到 Tools.SDCARD_PATH/name */
	public void savaBitmap2SDCard(Bitmap bitmap, String name) throws IOException {
		File dir = new File(Tools.SDCARD_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(new File(dir, name));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}
}
