/*
 * Robolectric tests drive the social screens against a seeded backend Store. Each test creates
 * users, with tags, through SocialSupport.user and logs one in through the real login screen and
 * chat service. It then builds the screen under test from a crafted Intent and checks both the
 * views and the Store after each click. Asynchronous answers are awaited through toasts, row
 * counts or polled conditions before any assertion. The tests cover another user's page with
 * follow and chat, the follow list's unfollow and block, making friends through shared tags and
 * own labels, one-to-one chat with notifications, chat refusals, a repeated follow, a fan's post
 * detail, the quick-comment screen and the picture viewer.
 */
package com.eldemex.app.activity.social;

import static com.eldemex.app.HomeSupport.app;
import static com.eldemex.app.HomeSupport.frames;
import static com.eldemex.app.HomeSupport.idle;
import static com.eldemex.app.HomeSupport.page;
import static com.eldemex.app.HomeSupport.row;
import static com.eldemex.app.HomeSupport.tapRow;
import static com.eldemex.app.HomeSupport.text;
import static com.eldemex.app.HomeSupport.waitFor;
import static com.eldemex.app.HomeSupport.waitForRows;
import static com.eldemex.app.HomeSupport.waitForToast;
import static com.eldemex.app.activity.social.SocialSupport.find;
import static com.eldemex.app.activity.social.SocialSupport.logIn;
import static com.eldemex.app.activity.social.SocialSupport.onScreen;
import static com.eldemex.app.activity.social.SocialSupport.popup;
import static com.eldemex.app.activity.social.SocialSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.eldemex.app.HomeSupport;
import com.eldemex.app.R;
import com.eldemex.app.activity.MainActivity;
import com.eldemex.app.activity.SkipImage;
import com.eldemex.app.activity.home.HomePersonIssueDetail;
import com.eldemex.app.activity.home.HomePersonIssueFastComment;
import com.eldemex.app.data.Pictures;
import com.eldemex.app.model.Article;
import com.eldemex.app.view.XListView;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Store;

/** Another user's page, the follow list, making friends, the chat, a fan's post and the picture viewer; their rules. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends HomeSupport.BackendTest {

	/**
	 * The backend Store of the running test, read from server before each test so that the tests
	 * can seed it and check it.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = server.store();
	}

	/**
	 * Builds the extras MyHomePage reads for another user: the nick, the id and the photo. The
	 * page title checked later is built from the nick.
	 */
	private static Intent userPage(Store.User u) {
		return new Intent(app(), MyHomePage.class).putExtra("name", u.nick).putExtra("userID", u.id)
				.putExtra("userPhoto", u.photo);
	}

	@Test
	public void userPageFollowAndUnfollow() throws Exception {
		Store.User me = user(store, "13800000001", "小明");
		Store.User star = user(store, "13800000002", "小红", "歌手B");
		store.addArticle(3, star.id, 0, "今天的舞台", "好看");
		logIn(me);

		final MyHomePage page = Robolectric.buildActivity(MyHomePage.class, userPage(star)).setup().get();
		final PullToRefreshListView posts = (PullToRefreshListView) page.findViewById(R.id.new_list);
		waitForRows(posts, 1);
		assertEquals("今天的舞台", text(row(posts.getRefreshableView(), 0), R.id.title));
		// The post and the star's label must be fully on screen at the same time, not just present
		// in the view tree, so the layout has to leave room for both.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View post = find(posts, "今天的舞台");
				View label = find(page.findViewById(R.id.labels), "歌手B");
				return post != null && onScreen(post) && label != null && onScreen(label);
			}
		});
		assertEquals("小红的主页", text(page, R.id.title_txt));
		assertEquals("关注", text(page, R.id.focus));

		// The focus button toggles. The first click follows and the second unfollows, and each
		// change is checked on the label and in the Store.
		page.findViewById(R.id.focus).performClick();
		waitForToast("关注成功");
		assertEquals("已关注", text(page, R.id.focus));
		assertTrue(store.follows(me.id, star.id));

		page.findViewById(R.id.focus).performClick();
		waitForToast("取消关注成功");
		assertEquals("关注", text(page, R.id.focus));
		assertFalse(store.follows(me.id, star.id));

		// The chat button starts Chat with the star's id as a string under "toUserId" and the nick
		// under "nickName".
		page.findViewById(R.id.chat_img).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals(String.valueOf(star.id), chat.getStringExtra("toUserId"));
		assertEquals("小红", chat.getStringExtra("nickName"));
	}

	@Test
	public void userPagePostShowsAndTakesPraise() throws Exception {
		Store.User me = user(store, "13800000001", "小明");
		Store.User star = user(store, "13800000002", "小红", "歌手B");
		Store.User fan = user(store, "13800000003", "阿甲");
		Store.Article article = store.addArticle(3, star.id, 0, "今天的舞台", "好看");
		// Two praisers are seeded so that the row starts at 2; praise by the logged-in user must
		// raise it to 3 in place.
		article.praisers.add(star.id);
		article.praisers.add(fan.id);
		logIn(me);

		MyHomePage page = Robolectric.buildActivity(MyHomePage.class, userPage(star)).setup().get();
		PullToRefreshListView posts = (PullToRefreshListView) page.findViewById(R.id.new_list);
		waitForRows(posts, 1);
		assertEquals("2", text(row(posts.getRefreshableView(), 0), R.id.praise_btn));
		row(posts.getRefreshableView(), 0).findViewById(R.id.praise_btn).performClick();
		waitForToast("点赞成功");
		assertEquals("3", text(row(posts.getRefreshableView(), 0), R.id.praise_btn));
		assertTrue(article.praisers.contains(me.id));
	}

	@Test
	public void followListUnfollowBlockAndChat() throws Exception {
		Store.User me = user(store, "13800000001", "小明");
		Store.User a = user(store, "13800000002", "阿甲");
		Store.User b = user(store, "13800000003", "阿乙");
		// The user follows two others. Row 0 is expected to be the second one followed, and the
		// steps below rely on that order.
		store.link(store.follows, me.id, a.id);
		store.link(store.follows, me.id, b.id);
		logIn(me);

		final PersonMyAttention list = page(PersonMyAttention.class, new Intent());
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.attention_person);
		waitForRows(ptr, 2);
		ListView lv = ptr.getRefreshableView();
		assertEquals("阿乙", text(row(lv, 0), R.id.user_name));

		// A plain tap on a followed user opens the chat with that user's id and nick.
		tapRow(lv, 0);
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals(String.valueOf(b.id), chat.getStringExtra("toUserId"));
		assertEquals("阿乙", chat.getStringExtra("nickName"));

		// A long press opens a popup menu. Unfollowing also needs the confirm dialog's submit
		// before the request goes out, and the list then drops from 2 rows to 1.
		longPress(lv, 0);
		popup().getContentView().findViewById(R.id.cancel_attention)
				.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.submit).performClick();
		waitForToast("取消关注成功");
		assertFalse(store.follows(me.id, b.id));
		assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount());

		// The user who remains is now row 0. Blocking goes through its own confirm button, and the
		// Store then holds a block from the user to that person.
		longPress(lv, 0);
		popup().getContentView().findViewById(R.id.delete_black)
				.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.back_submit).performClick();
		waitForToast("拉黑成功");
		assertNotNull(store.find(store.blocks, me.id, a.id));
	}

	/**
	 * Calls the list's long-click listener directly with the adapter position, which counts header
	 * views first: with one header, row 0 is position 1. idle() follows so that the popup the
	 * listener shows is in place before callers read it.
	 */
	private static void longPress(ListView lv, int i) {
		int position = i + lv.getHeaderViewsCount();
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, i), position, position);
		idle();
	}

	@Test
	public void makeFriendsThroughSharedTagsAndOwnLabels() throws Exception {
		// Only the second user shares the logged-in user's tag, so the friend list is expected to
		// hold exactly that one entry. The user who does not share it and the logged-in user are
		// left out.
		final Store.User me = user(store, "13800000001", "小明", "歌手B");
		user(store, "13800000002", "同好", "歌手B");
		user(store, "13800000003", "路人", "演员A");
		logIn(me);

		FanYu social = Robolectric.buildActivity(FanYu.class).setup().get();
		final MakeFriends friends = (MakeFriends) social.getCurrentActivity();
		final ListView users = (ListView) friends.findViewById(R.id.user_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return users.getAdapter().getCount() == 1;
			}
		});
		assertEquals("同好", text(users.getAdapter().getView(0, null, users), R.id.nickname_txt));
		// frames runs after each panel change before its state is read. The panel starts expanded
		// with both the label area and the places area on screen.
		frames(social);
		SlidingUpPanelLayout panel = (SlidingUpPanelLayout) friends.findViewById(R.id.sliding_layout);
		assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
		assertTrue(onScreen(friends.findViewById(R.id.placesLayout)));
		assertTrue(onScreen(friends.findViewById(R.id.label_layout)));
		// Clicking the label bar collapses the panel. The places area then goes off screen while
		// the label bar and the matching user stay visible; a second click expands the panel
		// again.
		friends.findViewById(R.id.label_layout).performClick();
		frames(social);
		assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
		assertTrue(onScreen(friends.findViewById(R.id.label_layout)));
		assertTrue(onScreen(find(users, "同好")));
		assertFalse(onScreen(friends.findViewById(R.id.placesLayout)));
		friends.findViewById(R.id.label_layout).performClick();
		frames(social);
		assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
		assertTrue(onScreen(friends.findViewById(R.id.placesLayout)));

		// Opening the matched user passes the shared tags under "label" as a comma-ended list: a
		// single shared tag gives the tag followed by a comma.
		users.performItemClick(users.getAdapter().getView(0, null, users), 0, 0);
		Intent home = shadowOf(friends).getNextStartedActivity();
		assertEquals(MyHomePage.class.getName(), home.getComponent().getClassName());
		assertEquals("歌手B,", home.getStringExtra("label"));

		// The add entry opens a dialog. A label added there is stored with the value 2, while the
		// seeded tags carry 1, and it shows at once among the labels.
		find(friends.findViewById(R.id.placesLayout), "添加").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.person_label)).setText("新标签");
		dialog.findViewById(R.id.submit).performClick();
		waitForToast("添加成功");
		assertEquals(Integer.valueOf(2), me.tags.get("新标签"));
		assertNotNull(find(friends.findViewById(R.id.placesLayout), "新标签"));

		// A long press on an own label shows a popup whose delete entry removes the label's key
		// from the user's tags.
		find(friends.findViewById(R.id.placesLayout), "新标签").performLongClick();
		PopupWindow menu = popup();
		find(menu.getContentView(), "删除").performClick();
		waitForToast("删除成功");
		assertFalse(me.tags.containsKey("新标签"));
	}

	@Test
	public void twelveOwnLabelsLeaveNoAddButton() throws Exception {
		// Twelve own labels are given. The last one must still show, and no add entry is offered.
		String[] tags = new String[12];
		for (int i = 0; i < tags.length; i++) {
			tags[i] = "标签" + i;
		}
		logIn(user(store, "13800000001", "小明", tags));

		FanYu social = Robolectric.buildActivity(FanYu.class).setup().get();
		View labels = social.getCurrentActivity().findViewById(R.id.placesLayout);
		assertNotNull(find(labels, "标签11"));
		assertNull(find(labels, "添加"));
	}

	@Test
	public void chatOneToOne() throws Exception {
		final Store.User me = user(store, "13800000001", "小明");
		final Store.User friend = user(store, "13800000002", "小红");
		// The first message is sent as the logged-in user, and it must show in row 0 of the chat
		// list right away.
		logIn(me);
		Intent open = new Intent(app(), Chat.class).putExtra("toUserId", String.valueOf(friend.id))
				.putExtra("nickName", "小红").putExtra("avatarOther", "");
		Chat chat = Robolectric.buildActivity(Chat.class, open).setup().get();
		assertEquals("小红", text(chat, R.id.chat_title));
		((EditText) chat.findViewById(R.id.chat_input)).setText("晚上一起看演唱会吗");
		chat.findViewById(R.id.chat_send).performClick();
		ListView sent = (ListView) chat.findViewById(R.id.chat_list);
		assertEquals("晚上一起看演唱会吗", text(row(sent, 0), R.id.chat_item_text));

		final Store.User third = user(store, "13800000003", "小刚");
		// Logging in as a third user switches the chat account, so this message reaches the same
		// friend from a different sender.
		logIn(third);
		Chat second = Robolectric.buildActivity(Chat.class, new Intent(app(), Chat.class)
				.putExtra("toUserId", String.valueOf(friend.id))).setup().get();
		((EditText) second.findViewById(R.id.chat_input)).setText("我也去");
		second.findViewById(R.id.chat_send).performClick();

		// The friend logs in last. MainActivity is built so that incoming messages are taken in,
		// and the test waits until both senders' conversations hold messages.
		logIn(friend);
		Robolectric.buildActivity(MainActivity.class).setup();
		final NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return EMChatManager.getInstance().getConversation("lehan" + me.id).getAllMessages().size() > 0
						&& EMChatManager.getInstance().getConversation("lehan" + third.id).getAllMessages().size() > 0;
			}
		});
		idle();
		// The two messages give two notifications under one id; the one left opens the chat with its own sender.
		Notification note = shadowOf(notifications).getAllNotifications().get(0);
		// The notification's intent carries its sender's id under "toUserId". The ticker must
		// start with that sender's chat name, "lehan" plus the id, followed by ": ", so the ticker
		// and the intent name the same sender.
		Intent fromNote = shadowOf(note.contentIntent).getSavedIntent();
		String shown = note.tickerText.toString();
		assertTrue(shown, shown.startsWith("lehan" + fromNote.getStringExtra("toUserId") + ": "));

		// Opening the chat from that intent shows the message's text in row 0; the text is
		// whatever follows ": " in the ticker, such as "lehan5: abc" giving "abc".
		Chat reply = Robolectric.buildActivity(Chat.class, fromNote).setup().get();
		ListView got = (ListView) reply.findViewById(R.id.chat_list);
		assertEquals(shown.substring(shown.indexOf(": ") + 2), text(row(got, 0), R.id.chat_item_text));
		// The first sender's conversation still starts with the first message sent.
		List<EMMessage> messages = EMChatManager.getInstance().getConversation("lehan" + me.id).getAllMessages();
		assertEquals("晚上一起看演唱会吗", ((TextMessageBody) messages.get(0).getBody()).getMessage());
	}

	@Test
	public void chatRules() throws Exception {
		Store.User me = user(store, "13800000001", "小明");
		Store.User other = user(store, "13800000002", "小红");
		// The other user has blocked the logged-in user before the chat opens.
		store.link(store.blocks, other.id, me.id);
		logIn(me);
		Chat chat = Robolectric.buildActivity(Chat.class,
				new Intent(app(), Chat.class).putExtra("toUserId", String.valueOf(other.id))).setup().get();
		// An empty send is refused with a toast. A text sent to someone who blocked the sender
		// fails with the blocked toast.
		chat.findViewById(R.id.chat_send).performClick();
		assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.chat_input)).setText("在吗");
		chat.findViewById(R.id.chat_send).performClick();
		waitForToast("对方已将你拉黑，消息发送失败");
	}

	@Test
	public void followTwiceIsRefused() throws Exception {
		Store.User me = user(store, "13800000001", "小明");
		Store.User star = user(store, "13800000002", "小红");
		logIn(me);
		// Both pages are built before any follow, so each starts with the follow label. The second
		// page acts on a state that is already out of date.
		MyHomePage first = Robolectric.buildActivity(MyHomePage.class, userPage(star)).setup().get();
		MyHomePage second = Robolectric.buildActivity(MyHomePage.class, userPage(star)).setup().get();
		idle();
		first.findViewById(R.id.focus).performClick();
		waitForToast("关注成功");
		second.findViewById(R.id.focus).performClick();
		// The sleep and idle give the refused answer time to arrive. The last toast is still the
		// first success, the second page keeps its follow label, and the Store holds a single
		// follow.
		Thread.sleep(500);
		idle();
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("关注", text(second, R.id.focus));
		assertEquals(1, store.count(store.follows, me.id, star.id));
	}

	@Test
	public void fansPostCommentsPraiseReportAndPicture() throws Exception {
		Store.User me = user(store, "13800000001", "小明");
		Store.User author = user(store, "13800000002", "小红");
		Store.Article post = store.addArticle(3, author.id, 0, "打卡", "今天见到了偶像");
		post.files.add("http://img.app.example/post/1.jpg");
		store.addComment(post, author.id, "沙发");
		logIn(me);

		// The detail reads its picture list from an Article model passed under "PictureUrl"; here
		// it holds one picture with FileType 2, whose URL is the post's file.
		Article item = new Article();
		Pictures picture = new Pictures();
		picture.PictureUrl = post.files.get(0);
		picture.FileType = 2;
		item.PictureInfo = new ArrayList<Pictures>(Arrays.asList(picture));
		Intent open = new Intent(app(), HomePersonIssueDetail.class).putExtra("Title", "打卡").putExtra("Comment", "沙发")
				.putExtra("CreateDate", "2026-01-01 10:00:00").putExtra("PraiseCount", 0).putExtra("ReplyCount", 1)
				.putExtra("Content", "今天见到了偶像").putExtra("ID", post.id).putExtra("UserID", author.id)
				.putExtra("IsPraise", 0).putExtra("UserPhoto", "").putExtra("NickName", "小红").putExtra("PictureUrl", item);
		final HomePersonIssueDetail detail = Robolectric.buildActivity(HomePersonIssueDetail.class, open).setup().get();
		final XListView comments = (XListView) detail.findViewById(R.id.homePagePersonIssueDetailPtrlvHeadLineNews);
		// The wait ends once the adapter holds more than its headers plus one row. Adapter
		// position 1 then gives the post header with the title, like button and picture strip.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comments.getAdapter() != null && comments.getAdapter().getCount() > comments.getHeaderViewsCount() + 1;
			}
		});
		assertEquals("沙发", text(row(comments, 0), R.id.homePageIssueContent));
		View header = comments.getAdapter().getView(1, null, comments);
		assertEquals("打卡", text(header, R.id.homePagePersonIssueDetailTitle));

		// The publish button is found by its shown text. An empty box is refused first, and the
		// same button then publishes the typed comment.
		View send = find(detail.getWindow().getDecorView(), "发表");
		send.performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.homePagePersonIssueDetailIssueText)).setText("太棒了");
		send.performClick();
		waitForToast("发表成功");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "太棒了".equals(text(row(comments, 0), R.id.homePageIssueContent));
			}
		});
		// The new comment is at row 0 and the seeded one at row 1, giving two comments in the
		// Store.
		assertEquals(2, post.comments.size());

		header.findViewById(R.id.homePagePersonIssueDetailLike).performClick();
		waitForToast("点赞成功");
		assertTrue(post.praisers.contains(me.id));
		ShadowToast.reset();
		// A second praise of the post is refused with a toast that differs from the one for a
		// repeated comment praise.
		header.findViewById(R.id.homePagePersonIssueDetailLike).performClick();
		assertEquals("已经点过赞了", ShadowToast.getTextOfLatestToast());

		Store.Comment sofa = post.comments.get(0);
		// The report popup of the seeded comment praises the comment itself, refuses a repeated
		// praise and then files exactly one report.
		row(comments, 1).findViewById(R.id.homePagePersonIssueReport).performClick();
		View report = popup().getContentView();
		report.findViewById(R.id.homePageReportSupport).performClick();
		waitForToast("点赞成功");
		assertTrue(sofa.praisers.contains(me.id));
		ShadowToast.reset();
		report.findViewById(R.id.homePageReportSupport).performClick();
		waitForToast("不能重复点赞");
		report.findViewById(R.id.homePageReportWarn).performClick();
		waitForToast("举报成功");
		assertEquals(1, store.reports.size());

		// The picture in the header starts the viewer with the post's file URL under "imageURL".
		header.findViewById(R.id.near_bottom2).findViewById(R.id.sequare_icon).performClick();
		Intent zoom = shadowOf(detail).getNextStartedActivity();
		assertEquals(SkipImage.class.getName(), zoom.getComponent().getClassName());
		assertEquals(post.files.get(0), zoom.getStringExtra("imageURL"));
	}

	@Test
	public void fansPostFastComment() throws Exception {
		Store.User me = user(store, "13800000001", "小明");
		Store.Article post = store.addArticle(3, me.id, 0, "打卡", "今天");
		store.addComment(post, me.id, "第一条");
		logIn(me);
		// ReplyCount is passed as a string, and the screen shows it after its label, which gives
		// the expected header text for one comment.
		Intent open = new Intent(app(), HomePersonIssueFastComment.class).putExtra("ArticleID", post.id)
				.putExtra("ReplyCount", "1");
		HomePersonIssueFastComment screen = Robolectric.buildActivity(HomePersonIssueFastComment.class, open).setup().get();
		assertEquals("全部评论1", text(screen, R.id.homePagePersonFastCommentCommentNums));
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.homePagePersonFastCommentPtrlvHeadLineNews);
		waitForRows(list, 1);
		assertEquals("第一条", text(row(list.getRefreshableView(), 0), R.id.homePageIssueContent));
		((EditText) screen.findViewById(R.id.homePagePersonFastCommentIssueText)).setText("第二条");
		find(screen.getWindow().getDecorView(), "发表").performClick();
		waitForToast("发表成功");
		// The comment typed on the quick-comment screen is stored as the post's second comment.
		assertEquals("第二条", post.comments.get(1).content);
	}

	@Test
	public void zoomAndSavePicture() throws Exception {
		Intent open = new Intent(app(), SkipImage.class).putExtra("imageURL", "http://img.app.example/post/2.png");
		final SkipImage viewer = Robolectric.buildActivity(SkipImage.class, open).setup().get();
		final ImageView image = (ImageView) viewer.findViewById(R.id.skipImage);
		// The viewer loads the image asynchronously; the touches below need the bitmap in place.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return image.getDrawable() instanceof BitmapDrawable;
			}
		});
		Matrix before = new Matrix(image.getImageMatrix());
		long t = SystemClock.uptimeMillis();
		// Two taps 100 ms apart, each with down and up 30 ms apart, make a double tap. A second of
		// idle time lets the zoom finish, and the image matrix must then differ from before.
		for (int i = 0; i < 2; i++) {
			image.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
			image.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 30, MotionEvent.ACTION_UP, 50, 50, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(before.equals(image.getImageMatrix()));

		// Saving writes the file under its last path segment into the public pictures folder and
		// reports success by toast.
		viewer.findViewById(R.id.saveImage).performClick();
		waitForToast("图片下载保存成功");
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "2.png").exists());
	}
}
