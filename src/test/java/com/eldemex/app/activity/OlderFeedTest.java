/*
 * Tests of the older posts feed and its detail screen, seeding articles and comments in the store
 * and checking the rows the lists draw. Rows are matched by text prefix ending in a space, so a
 * post's title cannot match a longer one that starts the same way. The feed tests trace paging,
 * newest first; the detail tests follow a tap into the detail screen and on to praise, the comment
 * screen, the image viewer and voice playback. The last two tests check that posts reach the
 * logged-in user's own post lists.
 */
package com.eldemex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.eldemex.app.R;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import backend.Store;

/** The older posts feed (DongTai_Activity), a post's detail, its praise and comments. */
public class OlderFeedTest extends OlderPostsSupport {

	@Test
	public void feedShowsNewestPostsLoadsMoreAndRefreshes() throws Exception {
		Store.User author = store.addUser("13700000002", "secret", "阿星");
		// Twelve posts make more than one page: the first load shows ten, so the last two appear
		// only after a load more.
		for (int i = 1; i <= 12; i++) {
			post(author, "动态" + i);
		}
		DongTai_Activity feed = start(DongTai_Activity.class);
		PullToRefreshListView view = (PullToRefreshListView) feed.findViewById(R.id.ptrlvHeadLineNews);
		ListView list = rows(view, 10);
		List<String> rows = texts(list);
		// The trailing space keeps "动态1" from matching "动态12"; newest first, row 0 is post 12 and
		// row 9 is post 3.
		assertTrue(rows.get(0), rows.get(0).startsWith("动态12 "));
		assertTrue(rows.get(9), rows.get(9).startsWith("动态3 "));

		// Dragging up from the end loads the next page, bringing the list to twelve rows with post
		// 1 last.
		pull(view, false);
		rows(view, 12);
		assertTrue(texts(list).get(11).startsWith("动态1 "));

		// A post added after loading shows only after a pull down to refresh, as row 0 of
		// thirteen.
		post(author, "动态13");
		pull(view, true);
		rows(view, 13);
		assertTrue(texts(list).get(0).startsWith("动态13 "));
	}

	@Test
	public void detailShowsPicturesAndCommentsTakesPraiseAndComment() throws Exception {
		Store.User author = store.addUser("13700000002", "secret", "阿星");
		Store.Article article = post(author, "看演出", "http://img.app.example/a.jpg", "http://img.app.example/b.jpg");
		store.addComment(article, author.id, "第一条评论");
		Store.User me = logIn("13700000001", "小明");

		DongTai_Activity feed = start(DongTai_Activity.class);
		ListView list = rows((PullToRefreshListView) feed.findViewById(R.id.ptrlvHeadLineNews), 1);
		row(list, 0).performClick();
		DongTai_Detail_Activity detail = next(feed, DongTai_Detail_Activity.class);
		ListView comments = rows((PullToRefreshListView) detail.findViewById(R.id.ptrlvHeadLineNews), 1);
		assertEquals("阿星", text(detail, R.id.dongtaiDetailNickName));
		assertEquals("0", text(detail, R.id.dongtaiDetailLikes));
		assertEquals("1", text(detail, R.id.dongtaiDetailComments));
		assertTrue(texts(comments).get(0).contains("第一条评论"));
		// The indicator reads position over picture count: 1/2 for the first of the two URLs.
		assertEquals("1/2", text(detail, R.id.dongtaiDetailIndator));

		// a picture opens the image viewer with its URL
		View picture = ((ViewPager) detail.findViewById(R.id.dongtaiDetailVpAdv)).getChildAt(0);
		picture.performClick();
		Intent look = shadowOf(detail).getNextStartedActivity();
		assertEquals(DongtaiLookImageActivity.class.getName(), look.getComponent().getClassName());
		assertEquals("http://img.app.example/a.jpg", look.getStringExtra("picUrl"));

		// The first praise raises the count from 0 to 1 and records the user among the praisers; a
		// second tap is answered with the already-praised toast.
		click(detail, R.id.dongtaiDetailLikeBtn);
		waitForToast("点赞成功");
		assertEquals("1", text(detail, R.id.dongtaiDetailLikes));
		assertTrue(article.praisers.contains(me.id));
		click(detail, R.id.dongtaiDetailLikeBtn);
		waitForToast("已经赞过了");

		click(detail, R.id.dongtaiDetailCommentBtn);
		DongTaiFollowCommentActivity comment = next(detail, DongTaiFollowCommentActivity.class);
		type(comment, R.id.dongtaiFollowCommentContent, "说得好");
		click(comment, R.id.dongtaiFollowCommentIssueBtn);
		waitForFinish(comment);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		// The new comment is appended after the seeded one, so it sits at index 1 with the
		// logged-in user's id.
		assertEquals(2, article.comments.size());
		assertEquals("说得好", article.comments.get(1).content);
		assertEquals(me.id, article.comments.get(1).userId);
	}

	@Test
	public void voicePostPlaysInTheDetail() throws Exception {
		Store.User author = store.addUser("13700000002", "secret", "阿星");
		post(author, "听我唱", "http://files.app.example/upload/song.amr");
		DongTai_Activity feed = start(DongTai_Activity.class);
		ListView list = rows((PullToRefreshListView) feed.findViewById(R.id.ptrlvHeadLineNews), 1);
		// A post whose URL is a voice file shows the voice mark in its row, and its URL is passed
		// to the detail as videoUrl.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.talkRecoder).getVisibility());
		row(list, 0).performClick();
		Intent intent = shadowOf(feed).getNextStartedActivity();
		assertEquals("http://files.app.example/upload/song.amr", intent.getStringExtra("videoUrl"));
		DongTai_Detail_Activity detail = start(DongTai_Detail_Activity.class, intent);
		// Zero rows are awaited because this post has no comments; the picture pager is hidden
		// since there are no pictures.
		rows((PullToRefreshListView) detail.findViewById(R.id.ptrlvHeadLineNews), 0);
		assertEquals(View.GONE, detail.findViewById(R.id.dongtaiDetailVpAdv).getVisibility());

		// Robolectric's media player only plays a data source registered with media info; here the
		// clip lasts 1500 ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.app.example/upload/song.amr"),
				new ShadowMediaPlayer.MediaInfo(1500, 0));
		click(detail, R.id.dongtaiDetailVideo);
		// Two seconds of looper time outlast the 1500 ms clip, so the completion toast has been
		// shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("播放完成!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postsWithSevenPicturesShowInTheFeeds() throws Exception {
		// The user logs in first because two of the three screens list only the logged-in user's
		// posts.
		Store.User me = logIn("13700000001", "小明");
		post(me, "七张图", "http://img.app.example/1.jpg", "http://img.app.example/2.jpg", "http://img.app.example/3.jpg",
				"http://img.app.example/4.jpg", "http://img.app.example/5.jpg", "http://img.app.example/6.jpg",
				"http://img.app.example/7.jpg");
		DongTai_Activity feed = start(DongTai_Activity.class);
		// The same seven-picture post must come first in the feed and in both of the user's own
		// post lists.
		assertTrue(texts(rows((PullToRefreshListView) feed.findViewById(R.id.ptrlvHeadLineNews), 1)).get(0).startsWith("七张图 "));
		PersonCenter_MyDongTai_Activity center = start(PersonCenter_MyDongTai_Activity.class);
		assertTrue(texts(rows((PullToRefreshListView) center.findViewById(R.id.ptrlvHeadLineNews), 1)).get(0).startsWith("七张图 "));
		PersonMyIssueActivity issues = start(PersonMyIssueActivity.class);
		assertTrue(texts(rows((PullToRefreshListView) issues.findViewById(R.id.ptrlvHeadLineNews), 1)).get(0).startsWith("七张图 "));
	}

	@Test
	public void myPostsScreensShowOnlyMyPosts() throws Exception {
		Store.User other = store.addUser("13700000002", "secret", "阿星");
		// Another user's post is seeded so the own-post screens have something to leave out; row 0
		// must be the user's post.
		post(other, "别人的");
		Store.User me = logIn("13700000001", "小明");
		post(me, "我的一条");
		PersonCenter_MyDongTai_Activity center = start(PersonCenter_MyDongTai_Activity.class);
		ListView list = rows((PullToRefreshListView) center.findViewById(R.id.ptrlvHeadLineNews), 1);
		assertTrue(texts(list).get(0).startsWith("我的一条 "));
		PersonMyIssueActivity issues = start(PersonMyIssueActivity.class);
		list = rows((PullToRefreshListView) issues.findViewById(R.id.ptrlvHeadLineNews), 1);
		assertTrue(texts(list).get(0).startsWith("我的一条 "));
	}
}
