/*
 * Covers the first screens of the circle part against a per-test backend: the splash countdown and
 * its skip, the tab shell's index and sns tabs, and what a tab shows when its request fails. Time
 * is driven by idling Robolectric's main looper. Two tests stop the server during the test and
 * start a new one in finally, so the inherited stopBackend still has a server to stop.
 */
package com.briviza.mobile.weiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briviza.mobile.weiquan.widget.PullToRefreshListView;
import com.eldemex.app.MainTabsActivity;
import com.eldemex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;
import backend.weiquan.Circle;
import backend.weiquan.CircleStore;

/** The circle part's start: the splash, the tab shell, its index and sns tabs, and a failed request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleShellTest extends CircleTestSupport.BackendTest {

	@Test
	public void splashCountsDownAndReachesTheTabs() {
		// Idling once runs the first tick, which leaves six seconds on the label.
		AdvertActivity splash = Robolectric.buildActivity(AdvertActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("跳过 6", splash.timeView.getText().toString());
		// Three seconds later the label reads 3; four more seconds take it past zero, so the
		// splash has started the tab shell and finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("跳过 3", splash.timeView.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tappingTheSplashSkipsAtOnce() {
		// A click on the splash's root view skips the countdown at once.
		AdvertActivity splash = Robolectric.buildActivity(AdvertActivity.class).setup().get();
		((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals(MainTabsActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tabsShowWhatTheServerHolds() throws Exception {
		CircleStore data = Circle.of(server);
		CircleStore.Quan quan = data.quans.values().iterator().next();
		// A say added just before the tabs load must appear on the index tab, which shows that the
		// tab reads it from the server.
		data.addSay(quan.id, quan.owner, "今天新开的话题", "内容");
		final Activity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
		// Makes waitFor's timeout message list this activity's texts.
		CircleTestSupport.on(tabs);
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return CircleTestSupport.shows(tabs, "今天新开的话题");
			}
		});
		assertTrue(CircleTestSupport.shows(tabs, "最新发表"));
		assertTrue(CircleTestSupport.shows(tabs, "V圈"));
		assertTrue(CircleTestSupport.shows(tabs, "摄影圈"));

		CircleTestSupport.click(tabs, "圈子");
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return CircleTestSupport.shows(tabs, "吃遍天下");
			}
		});
		assertTrue(CircleTestSupport.shows(tabs, "读书圈"));
		assertTrue(CircleTestSupport.shows(tabs, "美食圈"));
		// The index tab's heading is gone once the sns tab is shown.
		assertTrue(!CircleTestSupport.shows(tabs, "最新发表"));

		// shown again while its refresh fails, the sns tab lists its circles once
		ListView list = ((PullToRefreshListView) tabs.findViewById(R.id.weiquan_listview)).getRefreshableView();
		// With the server stopped, switching away and back must keep the same row count: the
		// failed refresh neither clears nor repeats the circles.
		int rows = list.getCount();
		server.stop();
		try {
			CircleTestSupport.click(tabs, "首页");
			shadowOf(Looper.getMainLooper()).idle();
			CircleTestSupport.click(tabs, "圈子");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(rows, list.getCount());
		} finally {
			// Restarting reassigns server, so the inherited stopBackend stops a running one.
			server = BackendServer.start();
		}
	}

	@Test
	public void aFailedRequestShowsTheEmptyView() throws Exception {
		server.stop();
		// Starting and stopping a second server leaves a port with no listener; pointing the HTTP
		// proxy there makes the tabs' requests fail.
		BackendServer dead = BackendServer.start();
		int port = dead.port();
		dead.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			final Activity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
			CircleTestSupport.on(tabs);
			CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
				public boolean holds() {
					return CircleTestSupport.shows(tabs, "加载失败，点击重试");
				}
			});
		} finally {
			server = BackendServer.start();
		}
	}
}
