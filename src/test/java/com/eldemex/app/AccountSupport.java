package com.eldemex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Helpers of the account and start tests: typing, waiting for the app's background requests, stored prefs. */
public class AccountSupport {

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Runs the main looper until the condition holds (the FastHttp requests answer on their own threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until every FastHttp request has answered and its answer has reached the screen. */
	public static void waitForRequests() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if ("FastHttp".equals(thread.getName()) && thread.isAlive()) {
						return false;
					}
				}
				return true;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static void waitForFinish(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/** The next activity the screen started, once its request has answered. */
	public static Intent waitForStart(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	public static String pref(String file, String key) {
		return app().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	public static int userId() {
		return app().getSharedPreferences("User", Context.MODE_PRIVATE).getInt("UserId", 0);
	}

	/** The broadcast of that action the app sent last, or null. */
	public static Intent lastBroadcast(String action) {
		Intent found = null;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				found = intent;
			}
		}
		return found;
	}
}
