/*
 * Formats a millisecond epoch time as year-month-day hour:minute in the device's default time
 * zone.
 */
package com.briviza.mobile.weiquan.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class TimeUtils {

	public static String formatTime(long millis) {
		// A new formatter on each call means no SimpleDateFormat instance is shared, since that
		// class is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
