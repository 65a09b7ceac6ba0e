/*
 * Shrinks a picture before posting. It reads only the bounds, picks a power-of-two sample size
 * that brings the long side to 1280 or less, decodes at that size and writes a JPEG at quality 80
 * into the app cache directory. It returns the new path, or the input path on failure.
 */
package com.briviza.mobile.weiquan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briviza.mobile.weiquan.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: 长边缩到1280以内, 存成JPEG
 */
public class ImageCompressor {

	private static final int MAX_SIDE = 1280;

	/**
	 * @return 压缩后文件的路径, 失败时返回原路径
	 */
	public static String compress(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For example, 4000x3000 gives 4000/2 = 2000, still above 1280, then 4000/4 = 1000, so the
		// sample is 4; if the bounds can't be read the sizes are -1 and the sample stays 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}
		File dst = new File(AppContext.getInstance().getContext().getCacheDir(),
				"post_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(dst);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return dst.getAbsolutePath();
		} catch (IOException e) {
			return path;
		} finally {
			// Recycling in finally frees the bitmap both after a successful write and after a
			// write failure.
			bitmap.recycle();
		}
	}
}
