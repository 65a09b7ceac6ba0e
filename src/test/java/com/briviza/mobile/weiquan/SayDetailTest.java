/*
 * Exercises a say's detail screen and the lists that lead to it, against a per-test backend whose
 * CircleStore the tests read and change directly. Each test picks a seeded say by title and logs a
 * seeded user in through CircleTestSupport.login. It opens DetailActivity with start, so the
 * shared helpers look at that screen, and waits for the title before acting. Results are checked
 * on screen and in the store: likes, comments, reminders, points and deleted says. Some tests send
 * requests straight through the app's queue with send, to reach server rules that the screen
 * hides.
 */
package com.briviza.mobile.weiquan;

import static com.briviza.mobile.weiquan.CircleTestSupport.click;
import static com.briviza.mobile.weiquan.CircleTestSupport.clickItem;
import static com.briviza.mobile.weiquan.CircleTestSupport.login;
import static com.briviza.mobile.weiquan.CircleTestSupport.next;
import static com.briviza.mobile.weiquan.CircleTestSupport.send;
import static com.briviza.mobile.weiquan.CircleTestSupport.shows;
import static com.briviza.mobile.weiquan.CircleTestSupport.start;
import static com.briviza.mobile.weiquan.CircleTestSupport.waitFor;
import static com.briviza.mobile.weiquan.CircleTestSupport.waitShows;
import static com.briviza.mobile.weiquan.CircleTestSupport.waitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.mobile.weiquan.request.AddLikeRequest;
import com.briviza.mobile.weiquan.request.DeleteDetailRequest;
import com.eldemex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import backend.Store;
import backend.weiquan.Circle;
import backend.weiquan.CircleStore;

/** A say's detail (like, comment and reply, tip, share, delete, more comments, author, circle, pictures), the says I
 * liked and the reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1000dp")
public class SayDetailTest extends CircleTestSupport.BackendTest {

	/**
	 * The store and two seeded users; the tests read integral after server actions, so these are
	 * expected to be the store's own objects, updated in place.
	 */
	private CircleStore data;
	private Store.User wang, li;

	@Before
	public void setUp() throws Exception {
		data = Circle.of(server);
		wang = server.store().user("13900000001");
		li = server.store().user("13900000002");
	}

	/**
	 * Finds a seeded say by its exact title and fails the test with that title when none matches.
	 */
	private CircleStore.Say say(String title) {
		for (CircleStore.Say s : data.says.values()) {
			if (s.title.equals(title)) {
				return s;
			}
		}
		throw new AssertionError(title);
	}

	/**
	 * The comment flag goes in as the state extra; once the title shows, the say has loaded from
	 * the server.
	 */
	private DetailActivity open(CircleStore.Say say, boolean comment) throws Exception {
		DetailActivity detail = (DetailActivity) start(new Intent(RuntimeEnvironment.getApplication(),
				DetailActivity.class).putExtra("sayId", String.valueOf(say.id)).putExtra("state", comment));
		waitShows(detail, say.title);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void likeThenUnlike() throws Exception {
		login(server, "13900000002");
		CircleStore.Say say = say("巷子里的面馆");
		DetailActivity detail = open(say, false);
		assertEquals("0", text(detail, R.id.tv_detail_bar_like));
		// The like counter is clicked through its text 0; liking turns it to 1, selects it and
		// leaves a reminder for the author.
		click(detail, "0");
		waitShows(detail, "摄影阿丽 觉得很赞");
		assertEquals("1", text(detail, R.id.tv_detail_bar_like));
		assertTrue(detail.findViewById(R.id.tv_detail_bar_like).isSelected());
		assertTrue(say.likes.contains(li.id));
		assertEquals("摄影阿丽赞了你的《巷子里的面馆》", data.reminds.get(0).text);

		// Clicking the counter again removes the like and the liker line.
		click(detail, "1");
		waitShows(detail, "0");
		assertFalse(shows(detail, "摄影阿丽 觉得很赞"));
		assertFalse(say.likes.contains(li.id));
	}

	@Test
	public void commentThenReplyToAComment() throws Exception {
		Store.User lu = server.store().addUser("13900000003", "pw-3", "路人甲");
		CircleStore.Say say = say("晨光里的老街");
		// A comment from WANG to LI is placed in the store before the screen opens, so it becomes
		// the first comment row.
		CircleStore.Comment first = new CircleStore.Comment();
		first.userId = wang.id;
		first.toUserId = li.id;
		first.text = "谢谢分享";
		say.comments.add(first);
		login(server, "13900000003");
		DetailActivity detail = open(say, true);
		// Opened with state true, the bar's switcher shows its second child, the comment input.
		assertEquals(1, ((android.widget.ViewSwitcher) detail.findViewById(R.id.detail_bar_switcher))
				.getDisplayedChild());
		((TextView) detail.findViewById(R.id.edt_detail_bar_edit)).setText("拍得真好");
		click(detail, "发送");
		waitToast("评论成功");
		assertEquals("", text(detail, R.id.edt_detail_bar_edit));
		assertTrue(shows(detail, "拍得真好"));
		assertEquals(2, say.comments.size());
		// A comment on the say itself is addressed to its author, LI.
		assertEquals(li.id, say.comments.get(1).toUserId);

		// findViewById returns the first comment text, which is the seeded one, and its parent is
		// that comment's row.
		View row = (View) detail.findViewById(R.id.comment_text).getParent();
		assertEquals("谢谢分享", ((TextView) row.findViewById(R.id.comment_text)).getText().toString());
		row.findViewById(R.id.comment_reply).performClick();
		Intent reply = next(detail, CommentActivity.class);
		// The reply targets the comment's writer, WANG, carried as userId.
		assertEquals(String.valueOf(wang.id), reply.getStringExtra("userId"));
		Activity comment = start(reply);
		((TextView) comment.findViewById(R.id.changSignature_editText)).setText("同感");
		// The earlier 评论成功 toast is cleared, so waitToast waits for the reply's own toast.
		ShadowToast.reset();
		click(comment, "发送");
		waitToast("评论成功");
		assertTrue(comment.isFinishing());
		CircleStore.Comment answer = say.comments.get(2);
		assertEquals(lu.id, answer.userId);
		assertEquals(wang.id, answer.toUserId);
		assertEquals("路人甲回复了你在《晨光里的老街》", data.reminds.get(data.reminds.size() - 1).text);
	}

	/**
	 * Opens the tip dialog and clicks the button whose text equals the amount, failing if the
	 * dialog has no such button.
	 */
	private static void tip(DetailActivity detail, String amount) {
		detail.findViewById(R.id.tv_detail_bar_give).performClick();
		ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		buttons = (ViewGroup) buttons.getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (buttons.getChildAt(i) instanceof Button
					&& amount.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
				buttons.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no tip of " + amount);
	}

	@Test
	public void tipTheAuthorWithPoints() throws Exception {
		login(server, "13900000001");
		DetailActivity detail = open(say("晨光里的老街"), false);
		tip(detail, "20");
		waitToast("打赏成功");
		// WANG ends at 100 and LI gains the 20 points: 45 plus 20 is 65.
		assertEquals(100, wang.integral);
		assertEquals(65, li.integral);
		// The screen is finished and opened again, so the tip summary is read from the server.
		detail.finish();
		waitShows(open(say("晨光里的老街"), false), "1人打赏了20积分");
	}

	@Test
	public void aTipNeedsThePoints() throws Exception {
		// The new user has 0 points, so a 5-point tip is refused and neither balance moves.
		server.store().addUser("13900000003", "pw-3", "路人甲");
		login(server, "13900000003");
		DetailActivity detail = open(say("晨光里的老街"), false);
		tip(detail, "5");
		waitToast("积分不足，无法打赏");
		assertEquals(0, server.store().user("13900000003").integral);
		assertEquals(45, li.integral);
	}

	@Test
	public void shareIsNotAvailable() throws Exception {
		DetailActivity detail = open(say("晨光里的老街"), false);
		click(detail, "分享");
		waitToast("分享功能不可用");
	}

	@Test
	public void theAuthorDeletesTheSay() throws Exception {
		login(server, "13900000001");
		CircleStore.Say say = say("巷子里的面馆");
		DetailActivity detail = open(say, false);
		click(detail, "删除");
		waitToast("已删除");
		assertTrue(detail.isFinishing());
		assertFalse(data.says.containsKey(say.id));
	}

	@Test
	public void onlyTheAuthorDeletes() throws Exception {
		login(server, "13900000002");
		CircleStore.Say say = say("巷子里的面馆");
		DetailActivity detail = open(say, false);
		assertFalse(shows(detail, "删除"));
		// The delete button is hidden from LI, and the server also refuses LI's delete request
		// sent directly, so the say stays.
		assertEquals("只能删除自己发表的内容", send(new DeleteDetailRequest(String.valueOf(li.id), "", String
				.valueOf(say.id), null)).getMessage());
		assertTrue(data.says.containsKey(say.id));
	}

	@Test
	public void moreCommentsLoadOnRequest() throws Exception {
		CircleStore.Say say = say("巷子里的面馆");
		// Seeds 25 comments; the first page shows 20, and the load-more row counts all 25.
		for (int i = 1; i <= 25; i++) {
			CircleStore.Comment c = new CircleStore.Comment();
			c.userId = li.id;
			c.text = "第" + i + "条";
			c.time = server.store().now();
			say.comments.add(c);
		}
		final DetailActivity detail = open(say, false);
		assertEquals("查看更多评论（共25条）", text(detail, R.id.tv_detail_load_more_text));
		View more = detail.findViewById(R.id.ll_detail_load_more_view);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(20, detail.commentAdapter.getCount());
		// The click fetches the remaining 5 comments, after which the row is hidden.
		more.performClick();
		waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return detail.commentAdapter.getCount() == 25;
			}
		});
		assertEquals("第25条", detail.commentAdapter.getItem(24).getText());
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void theAuthorAndTheCircleOpen() throws Exception {
		CircleStore.Say say = say("晨光里的老街");
		DetailActivity detail = open(say, false);
		click(detail, "摄影阿丽");
		// The author's name opens PersonalActivity with LI's id, and the circle's name opens
		// QuanListActivity with the say's circle id.
		assertEquals(String.valueOf(li.id), next(detail, "com.briviza.mobile.weiquan.PersonalActivity").getStringExtra("userId"));
		click(detail, "摄影圈");
		assertEquals(String.valueOf(say.quanId), next(detail, QuanListActivity.class).getStringExtra("quanId"));
	}

	@Test
	public void picturesOpenFullSizeAndSave() throws Exception {
		DetailActivity detail = open(say("晨光里的老街"), false);
		((View) detail.findViewById(R.id.detail_image).getParent()).performClick();
		// The picture's parent was clicked, and the gallery intent carries the say's single image
		// URL.
		Intent intent = next(detail, PhotoGalleryActivity.class);
		assertEquals("[http://img.weiquan.example/say/1.jpg]", ((ArrayList<?>) intent.getSerializableExtra("images"))
				.toString());
		final PhotoGalleryActivity gallery = (PhotoGalleryActivity) start(intent);
		assertTrue(shows(gallery, "1/1"));
		// Saving needs the downloaded bytes, so the test waits for imageData first.
		waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return gallery.imageData != null;
			}
		});
		gallery.findViewById(R.id.weiquan_titlebar_rightbtn).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("图片已保存到"));
		// The toast ends with the saved file's path, and the file must hold exactly the downloaded
		// bytes.
		File saved = new File(toast.substring("图片已保存到".length()));
		byte[] bytes = new byte[(int) saved.length()];
		FileInputStream in = new FileInputStream(saved);
		in.read(bytes);
		in.close();
		assertArrayEquals(gallery.imageData, bytes);
		assertTrue(bytes.length > 0);
	}

	@Test
	public void theSaysILikedOpenTheirDetail() throws Exception {
		login(server, "13900000001");
		Activity likes = start(new Intent(RuntimeEnvironment.getApplication(), UserLikeActivity.class));
		// WANG liked only 老街, so 面馆 stays off the list.
		waitShows(likes, "晨光里的老街");
		assertFalse(shows(likes, "巷子里的面馆"));
		clickItem(likes, "晨光里的老街");
		assertEquals(String.valueOf(say("晨光里的老街").id), next(likes, DetailActivity.class).getStringExtra("sayId"));
		// the tab row stays hidden, also when the screen is made again
		Activity again = Robolectric.buildActivity(UserLikeActivity.class).setup().recreate().get();
		assertEquals(View.GONE, again.findViewById(R.id.item_layout).getVisibility());
	}

	@Test
	public void remindersOpenTheirSays() throws Exception {
		CircleStore.Say say = say("巷子里的面馆");
		login(server, "13900000002");
		// LI likes WANG's say through the app's request queue, which gives WANG the reminder.
		send(new AddLikeRequest(String.valueOf(li.id), String.valueOf(say.quanId), String.valueOf(say.id), String
				.valueOf(wang.id), null));
		login(server, "13900000001");
		Activity reminds = start(new Intent(RuntimeEnvironment.getApplication(), RemindActivity.class));
		waitShows(reminds, "摄影阿丽赞了你的《巷子里的面馆》");
		// Showing the reminders marks them read in the store.
		assertTrue(data.reminds.get(0).read);
		clickItem(reminds, "摄影阿丽赞了你的《巷子里的面馆》");
		assertEquals(String.valueOf(say.id), next(reminds, DetailActivity.class).getStringExtra("sayId"));
	}
}
