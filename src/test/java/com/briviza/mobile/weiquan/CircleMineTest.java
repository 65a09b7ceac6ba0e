/*
 * Robolectric tests of the mine tab of MainTabsActivity against the backend `server`. They follow
 * its header (login prompt or the user's nick and points) and where each setting row leads, logged
 * out and logged in. Activity lifecycles are driven by hand so that the tab screen is stopped
 * while login or logout happens elsewhere and restarted afterwards.
 */
package com.briviza.mobile.weiquan;

import static com.briviza.mobile.weiquan.CirclePeopleSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.eldemex.app.MainTabsActivity;
import com.eldemex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The mine tab, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleMineTest extends CircleTestSupport.BackendTest {

	/**
	 * Opens the tab screen, selects the mine tab by its label, and waits until the tab's heading
	 * text is laid out.
	 */
	private static Activity mineTab() throws Exception {
		Activity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
		CircleTestSupport.click(tabs, "我的");
		waitForText(tabs, "我的空间");
		return tabs;
	}

	@Test
	public void loggedOutTheRowsAskToLogInButSettingsAndContactOpen() throws Exception {
		Activity tabs = mineTab();
		assertTrue(CircleTestSupport.shows(tabs, "登录 / 注册"));
		// While logged out, the like and detail rows open the login screen, but the settings and
		// invite rows open their own screens.
		click(tabs, R.id.item_setting_like);
		next(tabs, LoginActivity.class);
		click(tabs, R.id.item_setting_detail);
		next(tabs, LoginActivity.class);
		click(tabs, R.id.item_setting_other);
		next(tabs, SettingActivity.class);
		click(tabs, R.id.item_setting_invite);
		next(tabs, RelationActivity.class);
	}

	@Test
	public void theHeaderFollowsALoginAndALogoutWhenTheTabsComeBack() throws Exception {
		// Points are set on the server before logging in, so the refreshed header must show them.
		server.store().user(LI).integral = 50;
		ActivityController<MainTabsActivity> tabs = Robolectric.buildActivity(MainTabsActivity.class).setup();
		CircleTestSupport.click(tabs.get(), "我的");
		waitForText(tabs.get(), "登录 / 注册");
		click(tabs.get(), R.id.item_setting_like);
		LoginActivity login = next(tabs.get(), LoginActivity.class).setup().get();
		// The tab screen is stopped while the login runs and restarted after it, as if the user
		// came back to it; the header must then follow the login.
		tabs.pause().stop();
		type(login, R.id.login_account_EditText, LI);
		type(login, R.id.login_password_EditText, LI_PASSWORD);
		click(login, R.id.login_btn);
		waitFinishing(login);
		tabs.restart().start().resume();
		waitForText(tabs.get(), "积分：50");
		assertTrue(CircleTestSupport.shows(tabs.get(), "摄影阿丽"));
		assertFalse(CircleTestSupport.shows(tabs.get(), "登录 / 注册"));
		// Switching to the home tab and back keeps the logged-in header.
		CircleTestSupport.click(tabs.get(), "首页");
		waitForText(tabs.get(), "最新发表");
		CircleTestSupport.click(tabs.get(), "我的");
		waitForText(tabs.get(), "摄影阿丽");

		click(tabs.get(), R.id.item_setting_other);
		SettingActivity settings = next(tabs.get(), SettingActivity.class).setup().get();
		tabs.pause().stop();
		CircleTestSupport.click(settings, "退出登录");
		// Settings is finished by hand after logging out, before the tab screen restarts.
		settings.finish();
		tabs.restart().start().resume();
		waitForText(tabs.get(), "登录 / 注册");
		assertFalse(CircleTestSupport.shows(tabs.get(), "摄影阿丽"));
	}

	@Test
	public void loggedInTheHeaderShowsMeAndTheRowsOpenMyScreens() throws Exception {
		int wang = id(server, WANG);
		int li = id(server, LI);
		// A letter from WANG to LI is seeded, so the message badge for LI should read 1.
		data(server).addNote(data(server).letters, wang, li, 0, "在吗");
		logIn(LI, LI_PASSWORD);
		// The points change after the login, so 50 can only come from a fresh fetch, which also
		// updates the AppContext user.
		server.store().user(LI).integral = 50;
		Activity tabs = mineTab();
		waitForText(tabs, "积分：50");
		assertEquals("积分：50", ((TextView) tabs.findViewById(R.id.userScore)).getText().toString());
		assertTrue(CircleTestSupport.shows(tabs, "摄影阿丽"));
		final TextView badge = (TextView) tabs.findViewById(R.id.item_setting_message).findViewById(R.id.textMsgCount);
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return badge.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("1", badge.getText().toString());
		assertEquals(50, com.briviza.mobile.weiquan.app.AppContext.getInstance().getUser().getIntegral());

		click(tabs, R.id.item_setting_message);
		next(tabs, MessageActivity.class);
		click(tabs, R.id.item_setting_detail);
		next(tabs, UserDetailActivity.class);
		click(tabs, R.id.item_setting_qzone);
		// The qzone row opens PersonalActivity with LI's own id passed as a string extra.
		assertEquals(String.valueOf(li), next(tabs, PersonalActivity.class).getIntent().getStringExtra("userId"));
		click(tabs, R.id.item_setting_like);
		next(tabs, UserLikeActivity.class);
		click(tabs, R.id.item_setting_remind);
		next(tabs, RemindActivity.class);
		click(tabs, R.id.item_setting_quan);
		next(tabs, UserQuanActivity.class);
	}
}
