/*
 * Static helpers used across the app: toasts, hex MD5 with the LoginID and token pair built on it,
 * string and phone checks, image loading, converting, rounding, scaling and saving, app version
 * lookup, and timestamp parsing. Each call stands alone. The only shared state is the SDCARD_PATH
 * string, which ImgUtil also writes into.
 */
package com.eldemex.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.eldemex.app.HLApplication;
import com.eldemex.app.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tools {

	/** 图片保存目录 */
	public static String SDCARD_PATH = Environment.getExternalStorageDirectory() + "/eldemex";

	/**
	 * Shared by getLongTime and getStringForDate; each call makes its own SimpleDateFormat, which
	 * is not thread-safe, so no instance is shared.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 32位小写MD5 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Each byte is masked to 0..255 and written as two hex digits: -1 gives "ff", and 10
			// gives "a", padded to "0a". The 16-byte digest makes 32 characters; failure returns
			// "".
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(bytes[i] & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 请求的LoginID：当前登录用户ID，未登录为"0" */
	public static String LoginID() {
		return String.valueOf(HLApplication.getInstance().getUserId());
	}

	/** 请求的Token：LoginID与当天日期的MD5 */
	public static String MD5Token() {
		// The token changes at local midnight: LoginID followed by the eight-digit date from the
		// device clock and default time zone, then hashed.
		return MD5(LoginID() + new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 任何一个为null、空串或"null"时返回true */
	public static boolean isNull(String... strs) {
		for (int i = 0; i < strs.length; i++) {
			// isEmpty treats whitespace-only as empty; the "null" match is exact and
			// case-sensitive. A call with no arguments returns false.
			if (isEmpty(strs[i]) || "null".equals(strs[i])) {
				return true;
			}
		}
		return false;
	}

	/** 11位手机号 */
	public static boolean isPhone(String phone) {
		// Pattern.matches needs the whole string to match: a 1 and exactly ten more digits, so a
		// leading + or spaces fail.
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	/** 是否还能上拉加载更多 */
	public static void canGetmore(XListView listView, boolean canGetmore) {
		listView.setPullLoadEnable(canGetmore);
	}

	public static void loadImageFromURL(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable hands back its own backing bitmap, so recycling the result affects the
		// drawable.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// A drawable with no intrinsic size, such as a ColorDrawable at -1, gives null, which
		// BitmapUtils.save treats as failure.
		if (w <= 0 || h <= 0) {
			return null;
		}
		// ARGB_8888 whenever the drawable may be translucent, otherwise the smaller RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(w, h,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** 圆角图片 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// The opaque rounded rectangle is the mask; under SRC_IN, the bitmap drawn next shows only
		// where that mask is drawn, so corners outside the radius of pixels stay transparent.
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 版本号(versionCode) */
	public static String getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// A failed package lookup gives "0" here and "" in getVersion.
		return info == null ? "0" : String.valueOf(info.versionCode);
	}

	/** 版本名(versionName) */
	public static String getVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap getBitmapFromSD(String path) {
		// A null path or missing file gives null without decoding; decodeFile also returns null
		// for data it cannot decode.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/** json中key对应的数组不为空时返回true */
	public static boolean getLength(String json, String key) {
		try {
			// optJSONArray gives null when the key is missing or not an array; malformed JSON is
			// caught as false.
			JSONArray array = new JSONObject(json).optJSONArray(key);
			return array != null && array.length() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" 转毫秒，解析失败为0 */
	public static long getLongTime(String time) {
		try {
			// Parsed in the default time zone; null or malformed text gives 0.
			return new SimpleDateFormat(DATE_FORMAT).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" 显示为 "MM-dd HH:mm" */
	public static String getStringForDate(String time) {
		try {
			Date date = new SimpleDateFormat(DATE_FORMAT).parse(time);
			return new SimpleDateFormat("MM-dd HH:mm").format(date);
		} catch (Exception e) {
			// On failure the input comes back unchanged, so already formatted text passes through.
			return time;
		}
	}

	/** 当前时间的毫秒数，用于文件名 */
	public static String dataForLongTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** 按比例压缩读取图片(最长边不超过800) */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int max = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Doubles the factor until the longer side fits 800: for 3000x2000, 3000/2=1500, then
		// 3000/4=750, so 4, decoding about 750x500. A failed bounds decode leaves the factor at 1.
		while (max / sample > 800) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(srcPath, options);
	}

	public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(file);
		try {
			// Parent directories are made as needed; quality here is 80, below the 100 that
			// ImgUtil and BitmapUtils use.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}
}
