/*
 * Robolectric tests of the circle screens against the seeded circle store that setUp takes from
 * the `server` before each test. Screens are started from explicit intents with start, and next
 * returns the intent a screen launched, which the test may start in turn. Assertions check both
 * visible text and the store's quans, says, check-in dates, integrals and uploads. The tall screen
 * qualifier leaves room for the list rows these tests look for among laid-out children.
 */
package com.briviza.mobile.weiquan;

import static com.briviza.mobile.weiquan.CircleTestSupport.click;
import static com.briviza.mobile.weiquan.CircleTestSupport.clickItem;
import static com.briviza.mobile.weiquan.CircleTestSupport.login;
import static com.briviza.mobile.weiquan.CircleTestSupport.next;
import static com.briviza.mobile.weiquan.CircleTestSupport.shows;
import static com.briviza.mobile.weiquan.CircleTestSupport.start;
import static com.briviza.mobile.weiquan.CircleTestSupport.waitShows;
import static com.briviza.mobile.weiquan.CircleTestSupport.waitToast;
import static com.eldemex.app.HomeSupport.frames;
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
@Config(application = Application.class, qualifiers = "w360dp-h1000dp")
public class CirclePageTest extends CircleTestSupport.BackendTest {

	/**
	 * The seeded circle data of the current server, taken again before each test.
	 */
	private CircleStore data;

	@Before
	public void setUp() throws Exception {
		data = Circle.of(server);
	}

	/**
	 * Looks a circle up by name with a linear search; an unknown name throws an AssertionError
	 * carrying that name, so the test fails at once.
	 */
	private CircleStore.Quan quan(String name) {
		for (CircleStore.Quan q : data.quans.values()) {
			if (q.name.equals(name)) {
				return q;
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * The page reads the circle id as a string extra named "quanId".
	 */
	private Activity openQuan(CircleStore.Quan quan) {
		return start(new Intent(RuntimeEnvironment.getApplication(), QuanListActivity.class).putExtra("quanId",
				String.valueOf(quan.id)));
	}

	/**
	 * Today's date in the yyyy-MM-dd form used by the check-in records, in the default time zone.
	 */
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
		// This seed user is not yet a member of the photo circle, so the page first offers the
		// join button and then check-in.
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
		// After the +5 reward the store's integral reads 50, and the check-in is recorded under
		// today's date.
		assertEquals(50, user.integral);
		assertEquals(today(), quan.checks.get(user.id));
		assertFalse(page.findViewById(R.id.btn_quan_check).isEnabled());
	}

	@Test
	public void eachTabShowsTheSaysUnderItsTag() throws Exception {
		CircleStore.Quan quan = quan("摄影圈");
		// Tag "12" is the one under the 器材 tab, matching the [12] the posting test gets for that
		// tag.
		data.addSay(quan.id, quan.owner, "新买的镜头", "定焦很锐").tags.add("12");
		final Activity page = openQuan(quan);
		waitShows(page, "晨光里的老街");
		assertTrue(shows(page, "新买的镜头"));
		click(page, "器材");
		frames(page);
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return shows(page, "新买的镜头") && !shows(page, "晨光里的老街");
			}
		});
		click(page, "作品");
		frames(page);
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return shows(page, "晨光里的老街") && !shows(page, "新买的镜头");
			}
		});
	}

	@Test
	public void aPostCarriesTitleContentTagsAndPictures() throws Exception {
		login(server, "13900000002");
		CircleStore.Quan quan = quan("摄影圈");
		Activity page = openQuan(quan);
		waitShows(page, "发表");
		click(page, "发表");
		Activity post = start(next(page, PostActivity.class));
		((TextView) post.findViewById(R.id.post_edt_title)).setText("雨后的湖边");
		((TextView) post.findViewById(R.id.post_edt_content)).setText("倒影很美");

		post.findViewById(R.id.post_text_tag).performClick();
		Intent pick = next(post, SelectTagActivity.class);
		Activity tags = start(pick);
		clickItem(tags, "器材");
		click(tags, "确定");
		assertTrue(tags.isFinishing());
		// The tag picker's result is delivered to the post screen by hand, since Robolectric does
		// not carry results between activities.
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
		assertEquals("器材", ((TextView) post.findViewById(R.id.post_text_tag)).getText().toString());

		// A real 40x30 PNG in the cache dir, so the picked URI points at a readable image.
		File photo = new File(post.getCacheDir(), "lake.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		((android.view.ViewGroup) post.findViewById(R.id.post_photo_add)).getChildAt(0).performClick();
		Intent gallery = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(2, ((android.view.ViewGroup) post.findViewById(R.id.post_photo_add)).getChildCount());

		click(post, "确定");
		waitToast("发表成功");
		assertTrue(post.isFinishing());
		CircleStore.Say say = null;
		for (CircleStore.Say s : data.says.values()) {
			say = s;
		}
		assertEquals("雨后的湖边", say.title);
		assertEquals("倒影很美", say.text);
		assertEquals(quan.id, say.quanId);
		assertEquals("[12]", say.tags.toString());
		assertEquals(1, say.img.size());
		// A stored image path starts with BackendServer.UPLOADS, and the rest is the key of its
		// bytes in the uploads map.
		String name = say.img.get(0).substring(BackendServer.UPLOADS.length());
		assertTrue(server.store().uploads.get(name).length > 0);
	}

	/**
	 * Builds a single-pointer event at view coordinates, dispatches it, then recycles it back to
	 * the MotionEvent pool.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void swipingACircleLeftLeavesIt() throws Exception {
		login(server, "13900000002");
		int me = server.store().user("13900000002").id;
		CircleStore.Quan photo = quan("摄影圈");
		// Membership is added straight to the store, so the list shows two circles.
		photo.members.add(me);
		final Activity mine = start(new Intent(RuntimeEnvironment.getApplication(), UserQuanActivity.class).putExtra(
				"title", 1000));
		waitShows(mine, "摄影圈");
		assertTrue(shows(mine, "美食圈"));
		ListView list = ((com.briviza.mobile.weiquan.widget.PullToRefreshListView) mine
				.findViewById(R.id.weiquan_listview)).getRefreshableView();
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.myquan_item_name);
			if (name != null && "摄影圈".equals(name.getText().toString())) {
				row = list.getChildAt(i);
			}
		}
		float y = row.getTop() + row.getHeight() / 2f;
		int width = list.getWidth();
		// A left swipe from width - 10 to x = 10 across the photo circle's row, then a tap at
		// width - 20 on that row; the test expects the leave toast and the row gone.
		touch(list, MotionEvent.ACTION_DOWN, width - 10, y);
		touch(list, MotionEvent.ACTION_MOVE, width - 60, y);
		touch(list, MotionEvent.ACTION_MOVE, 10, y);
		touch(list, MotionEvent.ACTION_UP, 10, y);
		touch(list, MotionEvent.ACTION_DOWN, width - 20, y);
		touch(list, MotionEvent.ACTION_UP, width - 20, y);
		waitToast("已退出圈子");
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return !shows(mine, "摄影圈");
			}
		});
		assertTrue(shows(mine, "美食圈"));
		assertFalse(photo.members.contains(me));
	}

	@Test
	public void oneKeyCheckInChecksEveryJoinedCircle() throws Exception {
		login(server, "13900000002");
		Store.User user = server.store().user("13900000002");
		quan("摄影圈").members.add(user.id);
		Activity mine = start(new Intent(RuntimeEnvironment.getApplication(), UserQuanActivity.class).putExtra("title",
				1001));
		waitShows(mine, "摄影圈");
		assertTrue(shows(mine, "一键签到"));
		mine.findViewById(R.id.iv_onekey_check).performClick();
		// One key checks in both joined circles for +10 in all, so the integral reads 55.
		waitToast("签到成功，积分+10");
		assertEquals(55, user.integral);
		assertEquals(today(), quan("摄影圈").checks.get(user.id));
		assertEquals(today(), quan("美食圈").checks.get(user.id));
		// A second press finds every circle checked in today and adds nothing.
		mine.findViewById(R.id.iv_onekey_check).performClick();
		waitToast("今天已经全部签到过了");
		assertEquals(55, user.integral);

		clickItem(mine, "美食圈");
		assertEquals(String.valueOf(quan("美食圈").id), next(mine, QuanListActivity.class).getStringExtra("quanId"));
	}

	@Test
	public void aCircleIsJoinedOnceAndCheckedInOnceADay() throws Exception {
		login(server, "13900000001");
		String me = String.valueOf(server.store().user("13900000001").id);
		String quanId = String.valueOf(quan("摄影圈").id);
		Activity page = openQuan(quan("摄影圈"));
		waitShows(page, "签到");
		assertFalse(shows(page, "加入"));
		// The request is sent straight to the server to show that a second join of an owned circle
		// is refused.
		assertEquals("你已经加入了这个圈子",
				CircleTestSupport.send(new com.briviza.mobile.weiquan.request.AddNoticeRequest(me, quanId, null))
						.getMessage());

		click(page, "签到");
		waitShows(page, "已签到");
		page.finish();
		Activity again = openQuan(quan("摄影圈"));
		waitShows(again, "已签到");
		assertFalse(again.findViewById(R.id.btn_quan_check).isEnabled());
		assertEquals("今天已经签到过了",
				CircleTestSupport.send(new com.briviza.mobile.weiquan.request.CheckQuanRequest(me, quanId, null))
						.getMessage());
		// One check-in through the page and a refused second one leave this user at 125.
		assertEquals(125, server.store().user("13900000001").integral);
	}
}
