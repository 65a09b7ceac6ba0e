package com.eldemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Store;

/** Steps of the home and square tests: the backend replacement, log in, host a page, wait for the screens' requests, pull a list, read rows. */
public class HomeSupport {

	/** A test class with the backend replacement, started before each test and stopped after it. */
	public abstract static class BackendTest {
		protected BackendServer server;

		@Before
		public void startBackend() throws Exception {
			server = BackendServer.start();
		}

		@After
		public void stopBackend() {
			server.stop();
		}
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (the screens request on their own threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Waits until the list shows at least n rows of data: the list's own count, which changes when the screen
	 * notifies it on the main thread (the screens add to the adapter's data on their worker threads first).
	 */
	public static void waitForRows(final PullToRefreshListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = list.getRefreshableView();
				return lv.getAdapter() != null && lv.getCount() - lv.getHeaderViewsCount() >= n;
			}
		});
	}

	/** A user with these star tags, logged in through the login screen. */
	public static Store.User logIn(BackendServer server, String phone, String... stars) throws Exception {
		final Store.User user = server.store().addUser(phone, "secret1", "饭友" + phone.substring(phone.length() - 2));
		for (String star : stars) {
			user.tags.put(star, 1);
		}
		Intent intent = new Intent(app(), LoginAc.class);
		final LoginAc login = Robolectric.buildActivity(LoginAc.class, intent).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return HLApplication.getInstance().getUserId() == user.id && login.isFinishing();
			}
		});
		return user;
	}

	/** An embedded page as its host runs it: started by a LocalActivityManager, so that getParent() is the host. */
	public static <T extends Activity> T page(Class<T> cls, Intent intent) {
		ActivityGroup host = Robolectric.buildActivity(ActivityGroup.class).create().start().resume().get();
		host.getLocalActivityManager().startActivity("page", intent.setClass(app(), cls));
		idle();
		return cls.cast(host.getLocalActivityManager().getActivity("page"));
	}

	/** The screen the activity started last, checked for its class and started. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A finger drags the list down from its top (refresh) or up from its end (load more). */
	public static void pull(View list, boolean down) {
		long t = SystemClock.uptimeMillis();
		float from = down ? 10 : 700;
		float to = down ? 700 : 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, from, 0));
		for (int i = 1; i <= 6; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20, from + (to - from) * i / 6, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 20, to, 0));
		idle();
	}

	/** Lets half a second of frames pass on the screen (scrolls, pager moves and sliding panels run on frames). */
	public static void frames(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}

	/** Row i of the list's data as the adapter draws it (the list is not laid out). */
	public static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Taps row i of the list's data. */
	public static void tapRow(ListView lv, int i) {
		int position = i + lv.getHeaderViewsCount();
		lv.performItemClick(row(lv, i), position, position);
	}
}
