package com.eldemex.app.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Store;

/**
 * Shared steps of the older screens' tests: the backend replacement, a fresh data.User session, log in through
 * LoginActivity, typing, clicking, waiting for the screens' worker threads, the rows of a list.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OlderSupport {

	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start();
		// data.User is a singleton that outlives one test: start each test logged out, on this test's application
		Field instance = User.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		User.Init(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	Store store() {
		return server.store();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** Logs in through LoginActivity as a user does and waits for the screen to close. */
	Store.User logIn(String phone, String pwd) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.loginUserName, phone);
		type(login, R.id.loginUserPwd, pwd);
		click(login, R.id.loginBtn);
		waitForFinish(login);
		return store().user(phone);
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

	/** Runs the main looper until the condition holds: the screens' requests answer on their own threads. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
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

	static void waitForFinish(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the progress dialog of the latest request is gone: its answer has been handled. */
	static void waitForRequest() throws Exception {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
		idle();
	}

	/** The first list of the screen that has rows, once its request has filled it. */
	static ListView list(final Activity activity) throws Exception {
		final ListView[] found = new ListView[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = find(activity.getWindow().getDecorView());
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static ListView find(View view) {
		if (view instanceof ListView && rowAdapter((ListView) view) != null && rowAdapter((ListView) view).getCount() > 0) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = find(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	static ListAdapter rowAdapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static View row(ListView list, int position) {
		return rowAdapter(list).getView(position, null, list);
	}

	/** The texts a row shows, joined by spaces. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < rowAdapter(list).getCount(); i++) {
			StringBuilder text = new StringBuilder();
			collect(row(list, i), text);
			rows.add(text.toString().trim());
		}
		return rows;
	}

	private static void collect(View view, StringBuilder text) {
		if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0) {
			text.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
