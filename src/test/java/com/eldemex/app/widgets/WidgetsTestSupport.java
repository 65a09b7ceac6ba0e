package com.eldemex.app.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eldemex.app.adapter.PersonMyIssueAdapter;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;

/** Shared steps of the widget tests: a screen holding one view, rows, a finger drag. */
class WidgetsTestSupport {

	static Activity screenWith(View view) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(view);
		idle();
		return activity;
	}

	/** The "my posts" adapter of the person screens, over n text posts. */
	static PersonMyIssueAdapter posts(Activity activity, int n) {
		ArrayList<HashMap<String, Object>> news = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < n; i++) {
			HashMap<String, Object> post = new HashMap<String, Object>();
			post.put("userName", "user" + i);
			post.put("talk", "post " + i);
			news.add(post);
		}
		return new PersonMyIssueAdapter(activity, news);
	}

	/** A finger put down at fromY, moved in steps to toY and lifted. */
	static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, fromY, 0));
		for (int i = 1; i <= 6; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20,
					fromY + (toY - fromY) * i / 6, 0));
			idle();
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 20, toY, 0));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
