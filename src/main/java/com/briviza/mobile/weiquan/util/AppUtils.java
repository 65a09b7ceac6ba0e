/*
 * Gathers static helpers the circle screens share: intents that open circle activities by class
 * name, coloring the first match of a phrase in a text, showing or hiding the soft keyboard, and
 * storing Java-serialized objects as files in the app's private files directory. The one-line
 * aliases forward to a single implementation, so changing that implementation changes every alias.
 * Color lookups and cache files go through the AppContext singleton, so it must be ready before
 * those calls run.
 */
package com.briviza.mobile.weiquan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.briviza.mobile.weiquan.app.AppContext;
import com.eldemex.app.MainTabsActivity;
import com.eldemex.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 微圈工具: 界面跳转, 对象缓存, 文字高亮, 软键盘
 */
public class AppUtils {

	private static final String PACKAGE = "com.briviza.mobile.weiquan.";

	public static Intent getMainIntent(Context context) {
		return new Intent(context, MainTabsActivity.class);
	}

	/**
	 * 跳到微圈的界面(按类名, 界面在清单里声明)
	 */
	private static Intent screen(Context context, String name) {
		// The target comes from the name alone; for example, "DetailActivity" becomes
		// com.briviza.mobile.weiquan.DetailActivity in the caller's package, and a name with no
		// declared activity makes startActivity throw ActivityNotFoundException.
		return new Intent().setClassName(context, PACKAGE + name);
	}

	public static void openUserPage(Context context, String userId) {
		context.startActivity(screen(context, "PersonalActivity").putExtra("userId", userId));
	}

	public static void openUserZone(Context context, String userId) {
		openUserPage(context, userId);
	}

	public static void openQuanPage(Context context, String quanId) {
		context.startActivity(screen(context, "QuanListActivity").putExtra("quanId", quanId));
	}

	public static void openQuan(Context context, String quanId) {
		openQuanPage(context, quanId);
	}

	public static void openMyQuan(Context context) {
		context.startActivity(screen(context, "UserQuanActivity").putExtra("title", 1000));
	}

	/**
	 * 说的详情, comment为true时直接打开评论输入
	 */
	public static void openQuanDetail(Context context, String sayId, boolean comment) {
		// The flag goes under the extra key "state", so the detail screen must read that key to
		// open the comment input.
		context.startActivity(screen(context, "DetailActivity").putExtra("sayId", sayId).putExtra("state", comment));
	}

	public static void openPostDetail(Activity activity, String sayId, boolean comment) {
		openQuanDetail(activity, sayId, comment);
	}

	public static void openSayDetail(Activity activity, String sayId, boolean comment) {
		openQuanDetail(activity, sayId, comment);
	}

	public static CharSequence highlightText(String text, String part, int colorRes) {
		SpannableString result = new SpannableString(text);
		// A null or empty part skips the search, and indexOf finds only the first match; for
		// example, text "abcab" with part "ab" colors only characters 0 to 2.
		int start = part == null || part.length() == 0 ? -1 : text.indexOf(part);
		if (start >= 0) {
			// The color resource is resolved through the application context on every call.
			int color = AppContext.getInstance().getContext().getResources().getColor(colorRes);
			result.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return result;
	}

	public static CharSequence highlight(String text, String part) {
		return highlightText(text, part, R.color.color_quan_topic);
	}

	public static void setSoftInputVisible(View view, boolean visible) {
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (visible) {
			// Focus is requested first because the input method is shown only for the view that
			// holds focus.
			view.requestFocus();
			manager.showSoftInput(view, 0);
		} else {
			// Hiding goes by the view's window token, so the view must be attached to a window for
			// this to take effect.
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void toggleSoftInput(View view, boolean visible) {
		setSoftInputVisible(view, visible);
	}

	private static File cacheFile(String name) {
		// Each cache name maps to one file in the app-private files directory, and reading,
		// writing and deleting all use that same file.
		return new File(AppContext.getInstance().getContext().getFilesDir(), name);
	}

	/**
	 * 读缓存对象, 没有或读不出时返回null
	 */
	public static Object readObject(String name) {
		File file = cacheFile(name);
		// A missing file returns null without opening a stream.
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream fin = new FileInputStream(file);
			try {
				ObjectInputStream in = new ObjectInputStream(fin);
				return in.readObject();
			} finally {
				// Closing the file stream in finally releases the file even when deserialization
				// throws.
				fin.close();
			}
		} catch (Exception e) {
			// Any failure, such as a corrupt file or a class that no longer matches, is reported
			// as null, the same as having no cache.
			return null;
		}
	}

	public static Object readCache(String name) {
		return readObject(name);
	}

	/**
	 * 写缓存对象, null 删除缓存
	 */
	public static void saveObject(String name, Object object) {
		File file = cacheFile(name);
		// Passing null removes the cache file instead of writing anything.
		if (object == null) {
			file.delete();
			return;
		}
		try {
			// The object and everything it references must be Serializable; otherwise writeObject
			// throws and the catch below deletes the file.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Deleting a partly written file means a later readObject returns null instead of
			// reading a truncated stream.
			file.delete();
		}
	}
}
