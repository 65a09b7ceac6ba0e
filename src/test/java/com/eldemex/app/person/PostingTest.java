/*
 * Drives the real posting and post-list screens against the backend that PersonTestSupport starts
 * before each test, and checks both what the screens show and what reached the backend's Store.
 * Most tests log in through the login screen first. They then either compose a post in
 * SenPictureActivity and poll the store for the article, or seed the store with users, articles,
 * comments and follows and open the lists from the message box. Navigation is followed by reading
 * the intent an activity started and launching that class with it. Replies arrive on the main
 * looper, so most checks wait rather than assert at once.
 */
package com.eldemex.app.person;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.DongtaiLookImageActivity;
import com.eldemex.app.activity.SenPictureActivity;
import com.eldemex.app.activity.social.FanYu;
import com.eldemex.app.activity.square.SendPictureNewActivity;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.activity.user.MessageBoxAc;
import com.eldemex.app.activity.user.MyPostAc;
import com.eldemex.app.activity.user.MyPostListAc;
import com.easemob.chatuidemo.adapter.MyPostsViewpager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting pictures, my posts with their detail, and the social tab. */
public class PostingTest extends PersonTestSupport {

	/**
	 * Opens a fresh compose screen with a fixed title and the given body; an empty body is allowed
	 * so the validation test can submit it.
	 */
	private SenPictureActivity compose(String content) {
		SenPictureActivity send = start(SenPictureActivity.class, new Intent());
		((EditText) send.findViewById(R.id.guangchangIssueCommentTitle)).setText("周末");
		((EditText) send.findViewById(R.id.guangchangIssueCommentCotent)).setText(content);
		return send;
	}

	/**
	 * Adds a picture the way a user would: the open button shows a chooser dialog, and its album
	 * choice starts an activity for result. Each call appends one thumbnail to the horizontal
	 * strip.
	 */
	private void addPicture(SenPictureActivity send, String name) throws Exception {
		send.findViewById(R.id.open).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dia_choose_picture).performClick();
		// RESULT_OK with a newly written blue JPEG as the data Uri mimics the album; answer also
		// idles the main looper, so the thumbnail exists when this returns.
		answer(send, android.app.Activity.RESULT_OK, new Intent().setData(picture(name, Color.BLUE)));
	}

	/**
	 * Polls the store until some article by me exists and returns it; if several match, the one
	 * met last in the map's iteration wins. When none arrives, waitFor ends the test with its
	 * timeout AssertionError.
	 */
	private Store.Article waitForPost(final Store.User me) throws Exception {
		// A final one-element array lets the anonymous Callable hand back what it finds.
		final Store.Article[] post = new Store.Article[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Store.Article a : store.articles.values()) {
					if (a.userId == me.id) {
						post[0] = a;
					}
				}
				return post[0] != null;
			}
		});
		return post[0];
	}

	@Test
	public void aPostWithAPictureAndATagIsSentAndOpensMyPosts() throws Exception {
		Store.User me = login("13800000001", "小明");
		SenPictureActivity send = compose("今天的照片");
		addPicture(send, "a.jpg");
		// One picture added means exactly one thumbnail in the strip.
		assertEquals(1, ((ViewGroup) send.findViewById(R.id.horizontalScrollLayout)).getChildCount());
		// The text submitted in the tag dialog becomes the article's first tag.
		send.findViewById(R.id.send_add_tag).performClick();
		AlertDialog tag = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) tag.findViewById(R.id.person_label)).setText("组合C");
		tag.findViewById(R.id.submit).performClick();

		send.findViewById(R.id.issuesubmit).performClick();
		Store.Article post = waitForPost(me);
		assertEquals("今天的照片", post.content);
		assertEquals(1, post.files.size());
		// The stored path must start with BackendServer.UPLOADS, which shows the picture went
		// through the upload rather than being sent as its local Uri.
		assertTrue(post.files.get(0).startsWith(BackendServer.UPLOADS));
		assertEquals("组合C", post.tags.get(0));
		// The toast can follow the store update, so it is awaited separately.
		waitForToast("帖子发表成功");
		Intent mine = next(send);
		assertEquals(MyPostListAc.class.getName(), mine.getComponent().getClassName());
		// The follow-up screen is the my-posts list with post_type 33, the same extra
		// myPostsPageByTen passes when it opens that list directly.
		assertEquals(33, mine.getIntExtra("post_type", 0));
	}

	@Test
	public void aPostNeedsTextButNoPicture() throws Exception {
		Store.User me = login("13800000001", "小明");
		SenPictureActivity empty = compose("");
		// An empty body is refused at once: the toast is read without waiting, and the store is
		// then checked to hold no article by me.
		empty.findViewById(R.id.issuesubmit).performClick();
		assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
		for (Store.Article a : store.articles.values()) {
			assertTrue(a.userId != me.id);
		}

		compose("只有文字").findViewById(R.id.issuesubmit).performClick();
		// Text alone is enough; the stored article has no files.
		assertEquals(0, waitForPost(me).files.size());
	}

	@Test
	public void aPictureDeletedInThePreviewIsNotPosted() throws Exception {
		Store.User me = login("13800000001", "小明");
		SenPictureActivity send = compose("两张删一张");
		addPicture(send, "a.jpg");
		addPicture(send, "b.jpg");
		ViewGroup strip = (ViewGroup) send.findViewById(R.id.horizontalScrollLayout);
		assertEquals(2, strip.getChildCount());

		// Clicking the first thumbnail starts the preview for result.
		strip.getChildAt(0).performClick();
		ShadowActivity.IntentForResult look = shadowOf(send).getNextStartedActivityForResult();
		DongtaiLookImageActivity preview = follow(look.intent, DongtaiLookImageActivity.class);
		preview.findViewById(R.id.dongtaiLookIssueImageDeleteBtn).performClick();
		assertTrue(preview.isFinishing());
		// The preview's delete button finishes it; the test relays its result code and intent to
		// the compose screen with receiveResult and idles the looper, after which the strip holds
		// one thumbnail.
		shadowOf(send).receiveResult(look.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, strip.getChildCount());

		send.findViewById(R.id.issuesubmit).performClick();
		// Only the remaining picture is uploaded.
		assertEquals(1, waitForPost(me).files.size());
	}

	@Test
	public void myPostOpensWithCommentsPraiseAndItsGallery() throws Exception {
		Store.User me = login("13800000001", "小明");
		Store.User fan = store.addUser("13800000002", "pw", "小红");
		// Seeds a post with two image URLs, a tag and a comment by another user, so the detail,
		// comments, praise and gallery all have data.
		Store.Article post = store.addArticle(3, me.id, 0, "旅行", "海边");
		post.files.add("http://img.app.example/p/1.jpg");
		post.files.add("http://img.app.example/p/2.jpg");
		post.tags.add("组合C");
		store.addComment(post, fan.id, "真好看");
		MessageBoxAc box = start(MessageBoxAc.class, new Intent());
		box.findViewById(R.id.rl_my_post).performClick();
		MyPostListAc mine = follow(next(box), MyPostListAc.class);
		assertEquals("我的帖子", text(mine, R.id.tv_post_ltitle));
		ListView list = (ListView) mine.findViewById(R.id.xlv_post_list);
		waitForRows(list, 1);
		View row = row(list, 0);
		assertEquals("海边", ((TextView) row.findViewById(R.id.post_lIssueContent)).getText().toString());
		// The position passed is offset by the header count, because list positions include
		// headers.
		list.performItemClick(row, list.getHeaderViewsCount(), 0);

		MyPostAc detail = follow(next(mine), MyPostAc.class);
		ListView comments = (ListView) detail.findViewById(R.id.xlv_my_post);
		waitForRows(comments, 1);
		assertEquals("真好看", ((TextView) row(comments, 0).findViewById(R.id.postIssueContent)).getText().toString());
		// The post itself is bound as the last header view, at index headerCount - 1, with the
		// comments following it.
		View head = comments.getAdapter().getView(comments.getHeaderViewsCount() - 1, null, comments);
		assertEquals("旅行", ((TextView) head.findViewById(R.id.myPostTitle)).getText().toString());
		// Praise is checked on the backend: the wait ends once the stored article's praisers
		// contain my id.
		head.findViewById(R.id.ib_nice).performClick();
		final Store.Article praised = post;
		final int myId = me.id;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return praised.praisers.contains(myId);
			}
		});

		GridView gallery = (GridView) head.findViewById(R.id.sdcard);
		// The second gallery cell (index 1) opens the pager, which must hold two children,
		// matching the two files.
		gallery.getAdapter().getView(1, null, gallery).findViewById(R.id.my_tiezi_gridview_item).performClick();
		MyPostsViewpager pager = follow(next(detail), MyPostsViewpager.class);
		assertEquals(2, ((ViewGroup) pager.findViewById(R.id.viewpage_index)).getChildCount());
	}

	@Test
	public void myPostsPageByTen() throws Exception {
		Store.User me = login("13800000001", "小明");
		for (int i = 1; i <= 12; i++) {
			// Twelve posts are added in order 1 to 12.
			store.addArticle(3, me.id, 0, "帖" + i, "第" + i + "帖");
		}
		MyPostListAc mine = start(MyPostListAc.class, new Intent().putExtra("post_type", 33).putExtra("num", ""));
		ListView list = (ListView) mine.findViewById(R.id.xlv_post_list);
		waitForRows(list, 10);
		// The first page shows ten rows, newest first, so row 0 is the twelfth post.
		assertEquals("第12帖", ((TextView) row(list, 0).findViewById(R.id.post_lIssueContent)).getText().toString());
		// The second page brings the remaining two posts: 12 rows, with the first post at index
		// 11.
		mine.onLoadMore();
		waitForRows(list, 12);
		assertEquals("第1帖", ((TextView) row(list, 11).findViewById(R.id.post_lIssueContent)).getText().toString());
		// A third request finds nothing; the screen shows its toast and the row count stays 12.
		mine.onLoadMore();
		waitForToast("没有更多了");
		assertEquals(12, rows(list));
	}

	@Test
	public void joinedPostsAndFriendsPostsAreListedApart() throws Exception {
		Store.User me = login("13800000001", "小明");
		Store.User fan = store.addUser("13800000002", "pw", "小红");
		Store.User friend = store.addUser("13800000003", "pw", "小刚");
		store.addComment(store.addArticle(3, fan.id, 0, "小红的帖", "我评论过"), me.id, "赞");
		store.addArticle(3, friend.id, 0, "小刚的帖", "我关注的人");
		store.link(store.follows, me.id, friend.id);
		MessageBoxAc box = start(MessageBoxAc.class, new Intent());
		box.findViewById(R.id.rl_my_canyu_post).performClick();
		// Each next() call takes the oldest intent not yet read, so the second follow gets the
		// intent from the second click.
		MyPostListAc joined = follow(next(box), MyPostListAc.class);
		box.findViewById(R.id.rl_fany_quan).performClick();
		MyPostListAc friends = follow(next(box), MyPostListAc.class);
		ListView a = (ListView) joined.findViewById(R.id.xlv_post_list);
		ListView b = (ListView) friends.findViewById(R.id.xlv_post_list);
		waitForRows(a, 1);
		waitForRows(b, 1);
		assertEquals("我参与的帖子", text(joined, R.id.tv_post_ltitle));
		// Each list holds exactly one row, so neither post shows up in the other list.
		assertEquals(1, rows(a));
		assertEquals("我评论过", ((TextView) row(a, 0).findViewById(R.id.post_lIssueContent)).getText().toString());
		assertEquals("饭友动态", text(friends, R.id.tv_post_ltitle));
		assertEquals(1, rows(b));
		assertEquals("我关注的人", ((TextView) row(b, 0).findViewById(R.id.post_lIssueContent)).getText().toString());
	}

	@Test
	public void editingAPostAddsATag() throws Exception {
		// No login is needed; add_tag starts with one child, which opens the tag dialog.
		SendPictureNewActivity edit = start(SendPictureNewActivity.class, new Intent());
		ViewGroup tags = (ViewGroup) edit.findViewById(R.id.add_tag);
		tags.getChildAt(0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.person_label)).setText("演员A");
		dialog.findViewById(R.id.submit).performClick();
		// The new tag is inserted at index 0, ahead of the child that was clicked, giving two
		// children.
		assertEquals(2, tags.getChildCount());
		assertEquals("演员A", ((TextView) tags.getChildAt(0)).getText().toString());
	}

	@Test
	public void socialTabHostsFollowsAndFriendsAndOpensPosting() throws Exception {
		FanYu guest = start(FanYu.class, new Intent());
		// As a guest the edit button only shows a login toast and starts LoginAc.
		guest.findViewById(R.id.person_bianji).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginAc.class.getName(), next(guest).getComponent().getClassName());

		login("13800000001", "小明");
		FanYu social = start(FanYu.class, new Intent());
		TabHost tabs = social.getTabHost();
		// After login, a fresh FanYu opens on tab "B", and clicking main_tab_guanzhu switches it
		// to "A".
		assertEquals("B", tabs.getCurrentTabTag());
		social.findViewById(R.id.main_tab_guanzhu).performClick();
		assertEquals("A", tabs.getCurrentTabTag());
		social.findViewById(R.id.person_bianji).performClick();
		// The same edit button now starts the compose screen instead of the login screen.
		assertEquals(SenPictureActivity.class.getName(), next(social).getComponent().getClassName());
		assertTrue(HLApplication.getInstance().getUserId() > 0);
	}
}
