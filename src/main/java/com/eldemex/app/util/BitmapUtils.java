/*
 * Turns a Drawable into a Bitmap through Tools.drawableToBitmap and writes it into the shared
 * public Pictures directory. It uses PNG when the file name ends in ".png" in any case, and JPEG
 * at quality 100 otherwise. On success it returns a message text ending in the file's absolute
 * path. It returns null for a null drawable, a drawable that cannot be converted, or any write
 * error.
 */
package com.eldemex.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

	/**
	 * 把图片保存到相册目录，成功返回保存的路径，失败返回null
	 */
	public static String save(Context context, Drawable drawable, String fileName) {
		if (drawable == null) {
			return null;
		}
		Bitmap bitmap = Tools.drawableToBitmap(drawable);
		if (bitmap == null) {
			return null;
		}
		try {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			File file = new File(dir, fileName);
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bitmap.compress(fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
						: Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			return "图片已保存到" + file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
