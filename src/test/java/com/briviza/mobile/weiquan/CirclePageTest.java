package com.briviza.mobile.weiquan;

import static com.briviza.mobile.weiquan.CircleTestSupport.click;
import static com.briviza.mobile.weiquan.CircleTestSupport.clickItem;
import static com.briviza.mobile.weiquan.CircleTestSupport.login;
import static com.briviza.mobile.weiquan.CircleTestSupport.next;
import static com.briviza.mobile.weiquan.CircleTestSupport.shows;
import static com.briviza.mobile.weiquan.CircleTestSupport.start;
import static com.briviza.mobile.weiquan.CircleTestSupport.waitShows;
import static com.briviza.mobile.weiquan.CircleTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldemex.app.MainTabsActivity;
import com.eldemex.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;
import backend.Store;
import backend.weiquan.Circle;
import backend.weiquan.CircleStore;

/** A circle's page: the tag list, joining, checking in, posts by tab, posting; my circles and one-key check-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CirclePageTest {

	private BackendServer server;
	private CircleStore data;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start();
		data = Circle.of(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private CircleStore.Quan quan(String name) {
		for (CircleStore.Quan q : data.quans.values()) {
			if (q.name.equals(name)) {
				return q;
			}
		}
		throw new AssertionError(name);
	}

	private Activity openQuan(CircleStore.Quan quan) {
		return start(new Intent(RuntimeEnvironment.getApplication(), QuanListActivity.class).putExtra("quanId",
				String.valueOf(quan.id)));
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	@Test
	public void theTagListOpensACircle() throws Exception {
		Activity tabs = start(new Intent(RuntimeEnvironment.getApplication(), MainTabsActivity.class));
		click(tabs, "圈子");
		waitShows(tabs, "吃遍天下");
		clickItem(tabs, "美食圈");
		Intent intent = next(tabs, QuanListActivity.class);
		Activity page = start(intent);
		waitShows(page, "吃遍天下");
		assertTrue(shows(page, "美食圈"));
		assertEquals(String.valueOf(quan("美食圈").id), intent.getStringExtra("quanId"));
	}

	@Test
	public void aMemberJoinsThenChecksInForPoints() throws Exception {
		login(server, "13900000002");
		Store.User user = server.store().user("13900000002");
		CircleStore.Quan quan = quan("摄影圈");
		Activity page = openQuan(quan);
		waitShows(page, "加入");
		click(page, "加入");
		waitShows(page, "签到");
		assertTrue(quan.members.contains(user.id));
		click(page, "签到");
		waitShows(page, "已签到");
		assertEquals("签到成功，积分+5", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(50, user.integral);
		assertEquals(today(), quan.checks.get(user.id));
		assertFalse(page.findViewById(R.id.btn_quan_check).isEnabled());
	}
}
