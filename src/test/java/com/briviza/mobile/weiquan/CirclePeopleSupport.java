/*
 * Static helpers shared by the people, letters, account and search tests. They give the seed
 * users' phones and passwords, log in through the real login screen, and type into and click views
 * by id. They check which activity a screen started, and wait for a finishing screen, a toast or a
 * visible text using CircleTestSupport.waitFor conditions. Login state is read from the AppContext
 * singleton, so it carries over between the screens of one test.
 */
package com.briviza.mobile.weiquan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviza.mobile.weiquan.app.AppContext;
import com.eldemex.app.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.weiquan.Circle;
import backend.weiquan.CircleStore;

/** Helpers of the tests of people, letters, account and search: the seed users, log in, typing, waiting. */
final class CirclePeopleSupport {

	/** The circle seed's users (stubs/backend/weiquan/seed.json). */
	static final String WANG = "13900000001";
	/**
	 * Each seed phone is paired with its password for logIn.
	 */
	static final String WANG_PASSWORD = "quan-seed-1";
	static final String LI = "13900000002";
	static final String LI_PASSWORD = "quan-seed-2";

	/**
	 * The circle store belonging to the given server.
	 */
	static CircleStore data(BackendServer server) {
		return Circle.of(server);
	}

	static int id(BackendServer server, String phone) {
		return server.store().user(phone).id;
	}

	/** Logs in through the circle's login screen. */
	static void logIn(String phone, String password) throws Exception {
		// Uses a fresh login screen each time and waits until it finishes, which only a successful
		// login brings about.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_account_EditText, phone);
		type(login, R.id.login_password_EditText, password);
		login.findViewById(R.id.login_btn).performClick();
		waitFinishing(login);
	}

	/**
	 * Casts to EditText, so an id that is missing or not an editable field fails with an
	 * exception.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The activity the given one started last, checked by class and created with the intent it was given. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// Robolectric removes the intent it returns, so repeated calls check successive starts;
		// with none recorded the intent is null and this throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The controller is not yet created; callers call setup() when the screen must run.
		return Robolectric.buildActivity(type, intent);
	}

	static void waitFinishing(final Activity activity) throws Exception {
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
	}

	static void waitForToast(final String text) throws Exception {
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void waitForText(final Activity activity, final String text) throws Exception {
		CircleTestSupport.on(activity);
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return CircleTestSupport.shows(activity, text);
			}
		});
	}

	/** Taps the row of the list that shows the text. */
	static void clickRow(ListView list, String text) {
		// Only laid-out children are searched, so a row scrolled off screen is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (shows(row, text)) {
				// The position is taken from the view, so header rows are counted and the click
				// reaches the right item.
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * A depth-first search for a TextView whose text equals the given text exactly.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static boolean loggedIn() {
		return AppContext.getInstance().isLogin();
	}
}
