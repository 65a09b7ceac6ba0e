package com.eldemex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.Tools;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Store;

/**
 * What the tests of the older posts feed, BBS square and posting screens share: the backend replacement, a fresh
 * data.User session and the real login request, starting screens, typing, waiting for their worker threads, pulling
 * lists and reading their rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OlderPostsSupport {

	protected BackendServer server;
	protected Store store;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start();
		store = server.store();
		// data.User and the feeds' lists are static: every test starts logged out with empty lists
		Field instance = User.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		User.Init(RuntimeEnvironment.getApplication());
		DongTai_Activity.dongtailist.clear();
		PersonCenter_MyDongTai_Activity.dongtailist.clear();
		PersonMyIssueActivity.dongtailist.clear();
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Logs in as LoginActivity does: the User.Login request, then the session read from its reply. */
	protected Store.User logIn(String phone, String nick) throws Exception {
		Store.User user = store.addUser(phone, "secret", nick);
		String reply = HttpUtils.login(phone, "secret", Tools.getVersionCode(RuntimeEnvironment.getApplication()));
		User.getInstance().jsonToString(new JSONObject(reply).getJSONObject("result").getJSONObject("User"));
		assertEquals(user.id, User.getInstance().UserId);
		return user;
	}

	protected Store.Article post(Store.User author, String title, String... files) {
		Store.Article article = store.addArticle(3, author.id, 0, title, title + " 内容");
		for (String file : files) {
			article.files.add(file);
		}
		return article;
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen the given one has just started, with the intent it was given. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the condition holds: the screens answer on their own threads. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void waitForFinish(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/**
	 * Waits until the list of the pull-to-refresh view shows n rows (headers not counted): the list's own count,
	 * which changes when the screen notifies it on the main thread (the workers add to the data first).
	 */
	static ListView rows(final PullToRefreshListView view, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = view.getRefreshableView();
				return adapter(list) != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		});
		return view.getRefreshableView();
	}

	static ListAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static View row(ListView list, int position) {
		return adapter(list).getView(position, null, list);
	}

	/** The texts each row shows, joined by spaces. */
	static List<String> texts(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			StringBuilder text = new StringBuilder();
			collect(row(list, i), text);
			rows.add(text.toString().trim());
		}
		return rows;
	}

	private static void collect(View view, StringBuilder text) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			text.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** Pulls the list down from its top (refresh) or, scrolled to its end, up (load more). */
	static void pull(PullToRefreshListView view, boolean down) {
		ListView list = view.getRefreshableView();
		list.setSelection(down ? 0 : list.getCount() - 1);
		idle();
		if (down) {
			// the list's first row is its empty header, which a selection skips: a finger scrolls it in first
			drag(list, 40, 340);
		}
		drag(view, down ? 40 : 340, down ? 340 : 40);
	}

	static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, fromY, 0));
		for (int i = 1; i <= 6; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20, fromY + (toY - fromY) * i / 6, 0));
			idle();
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 20, toY, 0));
		idle();
	}
}
