/*
 * Converts dp to pixels using the screen density and reports the screen width in pixels; the two
 * other conversions are aliases.
 */
package com.briviza.mobile.weiquan.util;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DisplayUtils {

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel; for example, 3dp at density 1.5
		// gives 4.5 + 0.5 = 5px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
