package com.briviza.mobile.weiquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shared helpers of the circle part's tests. */
final class CircleTestSupport {

	interface Condition {
		boolean holds();
	}

	/** Lets background work (Volley, image loading) run and idles the main looper until the condition holds. */
	static void waitFor(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; visible texts: " + texts(null));
			}
			Thread.sleep(30);
		}
	}

	private static Activity current;

	static void on(Activity activity) {
		current = activity;
	}

	/** The texts the user sees on the activity's screen. */
	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		Activity a = activity != null ? activity : current;
		if (a != null) {
			collect(a.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	static boolean shows(Activity activity, String text) {
		return texts(activity).contains(text);
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Clicks the first visible view showing the text. */
	static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no view shows " + text + "; visible: " + texts(activity));
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
