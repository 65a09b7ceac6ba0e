/*
 * Launches MainActivity as the launcher does and checks where the app lands: the first launch
 * opens tab B without asking for anything, and a later one without a session starts LoginAc with a
 * "where" extra naming the tab that asked. A session made through LoginAc leads to tab A, the Home
 * screen and a started IMService. Tabs A and C each ask for a login when there is no session. The
 * back key asks before quitting, and losing the network shows a toast. The backend comes from
 * HomeSupport.BackendTest, and typing and waiting come from AccountSupport.
 */
package com.eldemex.app.activity;

import static com.eldemex.app.AccountSupport.app;
import static com.eldemex.app.AccountSupport.type;
import static com.eldemex.app.AccountSupport.waitForFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.eldemex.app.HLApplication;
import com.eldemex.app.IMService;
import com.eldemex.app.HomeSupport;
import com.eldemex.app.R;
import com.eldemex.app.activity.user.LoginAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends HomeSupport.BackendTest {

	/** Starts the app the way the launcher does. */
	private MainActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app(), MainActivity.class);
		// setup runs the activity to resumed; the idle then runs whatever it posted to the main
		// looper, such as a tab switch or starting the login screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void firstLaunchOpensTheSquareThenLoginLeadsHome() throws Exception {
		Store.User user = server.store().addUser("13800000001", "secret1", "小明");
		MainActivity first = launch();
		// On the very first launch the app stays on tab B and starts no other screen.
		assertEquals("B", first.getTabHost().getCurrentTabTag());
		assertNull(shadowOf((Activity) first).getNextStartedActivity());

		// the next launch has no session: it asks for a login, from tab A
		MainActivity main = launch();
		// The second launch in the same test is no longer the first, so with no session it starts
		// the login screen.
		Intent toLogin = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(LoginAc.class.getName(), toLogin.getComponent().getClassName());
		assertEquals("main_tab_addExam", toLogin.getStringExtra("where"));
		// The tab does not change until the login has succeeded.
		assertEquals("B", main.getTabHost().getCurrentTabTag());

		LoginAc login = Robolectric.buildActivity(LoginAc.class, toLogin).setup().get();
		type(login, R.id.et_phone, "13800000001");
		type(login, R.id.et_pwd, "secret1");
		login.findViewById(R.id.btn_login).performClick();
		waitForFinish(login);
		// Lets MainActivity handle the finished login on the main looper; only then does it switch
		// to tab A.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("A", main.getTabHost().getCurrentTabTag());
		assertEquals(user.id, HLApplication.getInstance().getUserId());
	}

	@Test
	public void launchWithASessionOpensHome() throws Exception {
		Store.User user = server.store().addUser("13800000001", "secret1", "小明");
		LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
		type(login, R.id.et_phone, "13800000001");
		type(login, R.id.et_pwd, "secret1");
		login.findViewById(R.id.btn_login).performClick();
		waitForFinish(login);
		// Marks the app as already launched, so this test's only launch behaves like the second
		// launch of the first test.
		app().getSharedPreferences("isFirstComing", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();

		MainActivity main = launch();
		assertEquals("A", main.getTabHost().getCurrentTabTag());
		assertEquals("com.eldemex.app.activity.home.Home", main.getCurrentActivity().getClass().getName());
		assertNull(shadowOf((Activity) main).getNextStartedActivity());
		// A launch with a session starts the IM service as well as opening Home.
		Intent service = shadowOf((Activity) main).getNextStartedService();
		assertEquals(IMService.class.getName(), service.getComponent().getClassName());
		assertEquals(user.id, HLApplication.getInstance().getUserId());

		// the social tab needs the session too, and has it
		((RadioButton) main.findViewById(R.id.main_tab_message)).setChecked(true);
		// Checking the social tab switches straight to it, with no login request, because the
		// session exists.
		assertEquals("C", main.getTabHost().getCurrentTabTag());
		assertNull(shadowOf((Activity) main).getNextStartedActivity());
	}

	@Test
	public void tabsOfHomeAndSocialAskForLoginWithoutASession() {
		MainActivity main = launch();
		((RadioButton) main.findViewById(R.id.main_tab_message)).setChecked(true);
		// Without a session the social tab starts the login screen with "tabHost" as its origin,
		// while tab A uses its button's name.
		Intent toLogin = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(LoginAc.class.getName(), toLogin.getComponent().getClassName());
		assertEquals("tabHost", toLogin.getStringExtra("where"));
		((RadioButton) main.findViewById(R.id.main_tab_addExam)).setChecked(true);
		assertEquals("main_tab_addExam", shadowOf((Activity) main).getNextStartedActivity().getStringExtra("where"));
		// Neither request moves the tab host off B.
		assertEquals("B", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void backAsksBeforeQuitting() {
		MainActivity main = launch();
		// Back shows a confirm dialog instead of finishing.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Cancel closes the dialog and keeps the activity.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Confirming on a second back finishes the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void losingTheNetworkShowsAToast() {
		MainActivity main = launch();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the connectivity broadcast makes MainActivity show the
		// no-network toast without closing.
		shadowOf(cm).setActiveNetworkInfo(null);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未有网络", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}
