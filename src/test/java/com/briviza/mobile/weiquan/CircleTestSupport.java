package com.briviza.mobile.weiquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.b.f;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.bean.User;
import com.briviza.mobile.weiquan.request.BaseRequest;
import com.briviza.mobile.weiquan.request.ResponseListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** Shared helpers of the circle part's tests. */
final class CircleTestSupport {

	/** A test class with the backend replacement, started before each test and stopped after it. */
	abstract static class BackendTest {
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
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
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
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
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

	/**
	 * Logs the seed user with this phone in the way the circle part keeps its session: the user the server
	 * answers with, handed to AppContext.setUser (what a login listener does).
	 */
	static User login(BackendServer server, String phone) {
		Store.User u = server.store().user(phone);
		User user = new User();
		user.setUser_id(String.valueOf(u.id));
		user.setUser_name(u.name);
		user.setNick_name(u.nick);
		user.setIntegral(u.integral);
		AppContext.init(RuntimeEnvironment.getApplication());
		AppContext.getInstance().setUser(user);
		return user;
	}

	/** Starts the screen the intent names, as the system would, and makes it the one the helpers look at. */
	static Activity start(Intent intent) {
		try {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			on(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next screen the activity started (asserting it is the class). */
	static Intent next(Activity activity, Class<?> cls) {
		return next(activity, cls.getName());
	}

	static Intent next(Activity activity, String className) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null || !className.equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + className + ", started " + intent);
		}
		return intent;
	}

	static void waitShows(final Activity activity, final String text) throws InterruptedException {
		waitFor(new Condition() {
			public boolean holds() {
				return shows(activity, text);
			}
		});
	}

	static void waitToast(final String text) throws InterruptedException {
		waitFor(new Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Clicks the list row showing the text, as a tap on the row does. */
	static void clickItem(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no row shows " + text + "; visible: " + texts(activity));
		}
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) view.getParent();
		int position = list.getPositionForView(view);
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
	}

	/** Sends the request through the app's queue and waits for the server's answer. */
	static Result send(BaseRequest request) throws InterruptedException {
		final Result[] answer = new Result[1];
		f.a().b().a(request, new ResponseListener() {
			public void onResponse(Result result) {
				answer[0] = result;
			}

			public void onErrorResponse(VolleyError error) {
				throw new AssertionError(error);
			}
		});
		waitFor(new Condition() {
			public boolean holds() {
				return answer[0] != null;
			}
		});
		return answer[0];
	}
}
