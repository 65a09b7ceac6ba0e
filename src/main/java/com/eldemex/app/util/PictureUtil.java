/*
 * Gives the app's album folder under the shared Pictures directory, creating it on demand, and
 * decodes an image file at reduced size. A bounds-only decode reads the dimensions,
 * calculateInSampleSize picks a factor for a 480x800 target, and a second decode applies it.
 */
package com.eldemex.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

public class PictureUtil {

	/** 相册下本应用的目录 */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "eldemex");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 按480x800计算缩放比例读取图片 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Takes the smaller rounded ratio so neither side drops far below the target: an image
		// 1080 wide and 1920 tall gives round(2.4)=2 and round(2.25)=2, so 2, which is about
		// 540x960.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
