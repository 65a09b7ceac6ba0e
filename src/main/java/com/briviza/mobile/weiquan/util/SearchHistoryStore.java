/*
 * Keeps the search history and the splash image URL in one private SharedPreferences file; the
 * history is a single string of words joined by newlines, newest first, capped at ten.
 */
package com.briviza.mobile.weiquan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史和闪屏图片地址(SharedPreferences)
 */
public class SearchHistoryStore {

	private static final String PREFS = "weiquan_store";
	private static final int MAX_HISTORY = 10;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getSplashUrl(Context context) {
		// Returns null until something stores the "splash_url" key.
		return prefs(context).getString("splash_url", null);
	}

	/**
	 * 最近的在前, 不重复, 最多10条
	 */
	public static void save(Context context, String word) {
		List<String> words = load(context);
		// Removing before inserting moves a repeated word to the front; for example, saving "b"
		// onto [a, b, c] gives [b, a, c].
		words.remove(word);
		words.add(0, word);
		while (words.size() > MAX_HISTORY) {
			words.remove(words.size() - 1);
		}
		// commit writes synchronously, so the caller waits until the preferences are saved.
		prefs(context).edit().putString("history", TextUtils.join("\n", words)).commit();
	}

	public static List<String> load(Context context) {
		List<String> words = new ArrayList<String>();
		String history = prefs(context).getString("history", "");
		for (String word : history.split("\n")) {
			// Empty pieces are skipped, so the empty default gives an empty list rather than a
			// list holding one empty word.
			if (word.length() > 0) {
				words.add(word);
			}
		}
		return words;
	}
}
