/*
 * Robolectric tests drive the home screens against a backend whose Store each test seeds and later
 * inspects. A test adds articles and users through server.store(), logs a user in and builds a
 * screen. It then clicks views and checks both what the screen shows and what the Store recorded.
 * Answers from the backend come asynchronously, so each check first waits for a toast, a row count
 * or a view state. The tests cover the star picker, the per-star feed with praise and share, feed
 * paging both ways, the news detail with comments, praise and reports, and the fans' posts opened
 * from Home.
 */
package com.eldemex.app.activity.home;

import static com.eldemex.app.HomeSupport.app;
import static com.eldemex.app.HomeSupport.logIn;
import static com.eldemex.app.HomeSupport.next;
import static com.eldemex.app.HomeSupport.page;
import static com.eldemex.app.HomeSupport.pull;
import static com.eldemex.app.HomeSupport.row;
import static com.eldemex.app.HomeSupport.tapRow;
import static com.eldemex.app.HomeSupport.text;
import static com.eldemex.app.HomeSupport.waitFor;
import static com.eldemex.app.HomeSupport.waitForRows;
import static com.eldemex.app.HomeSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldemex.app.HomeSupport;
import com.eldemex.app.R;
import com.eldemex.app.activity.social.MyHomePage;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HomeSupport.BackendTest {

	/**
	 * Seeds a news article under one tag so that the feed for that tag lists it; its content is
	 * the title plus a fixed suffix, so the tests can vary articles by title and tag alone.
	 */
	private Store.Article news(String title, String tag) {
		Store.Article a = server.store().addArticle(1, 0, 1, title, title + "的内容");
		a.tags.add(tag);
		return a;
	}

	/**
	 * Unwraps the pull-to-refresh container to its inner ListView, because the row and
	 * header-count checks work on the ListView.
	 */
	private static ListView list(android.app.Activity page, int id) {
		return ((PullToRefreshListView) page.findViewById(id)).getRefreshableView();
	}

	/** Home's "+" opens the star picker; following two stars gives Home a tab for each. */
	@Test
	public void pickStars() throws Exception {
		// The user is logged in with no stars, so the two tags checked at the end can only come
		// from the two follow clicks below.
		Store.User user = logIn(server, "13700000001");
		Home home = page(Home.class, new Intent());
		home.findViewById(R.id.homepageImageMore).performClick();
		final AttentionStar stars = next(home, AttentionStar.class);
		// The picker fills its slots after a backend answer. Waiting until the first slot's parent
		// is visible keeps the follow clicks from landing on empty slots.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((View) stars.findViewById(R.id.homePageSelectStarImage1).getParent()).getVisibility() == View.VISIBLE;
			}
		});
		stars.findViewById(R.id.homePageSelectStarFocus1).performClick();
		stars.findViewById(R.id.homePageSelectStarFocus2).performClick();
		// A followed slot's button switches to the unfollow label, which shows that one click
		// toggled it.
		assertEquals("取消关注", text(stars, R.id.homePageSelectStarFocus1));
		// ok is called directly with a null view. The success toast is the sign that the backend
		// call finished, so the Store and the tab strip are checked only after it.
		stars.ok(null);
		waitForToast("操作成功");

		assertTrue(stars.isFinishing());
		assertEquals(2, user.tags.size());
		// Home now holds one radio button per followed star, in the order of the first and second
		// picker slots.
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.rg_nav_content);
		assertEquals(2, tabs.getChildCount());
		assertEquals("演员A", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("歌手B", ((RadioButton) tabs.getChildAt(1)).getText().toString());
	}

	/** Home shows a page per star; a news item is praised once, and its share says sharing is not available. */
	@Test
	public void browseFeedPraiseAndShare() throws Exception {
		Store.Article a = news("新歌发布", "组合C");
		// The user follows two stars, so Home has two pages; the article is tagged with the second
		// star, whose page the manager holds under key "1".
		Store.User user = logIn(server, "13700000002", "演员A", "组合C");
		Home home = page(Home.class, new Intent());
		HomePageInner page = (HomePageInner) home.manager.getActivity("1");
		PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.ptrlvHeadLineNews);
		waitForRows(ptr, 4);
		ListView lv = ptr.getRefreshableView();
		assertEquals("新歌发布", text(row(lv, 0), R.id.homepageImageTitle));

		// The first praise is accepted: the Store records the user and the row's like counter
		// reads 1.
		row(lv, 0).findViewById(R.id.homePageLike).performClick();
		waitForToast("点赞成功");
		assertTrue(a.praisers.contains(user.id));
		assertEquals("1", text(row(lv, 0), R.id.homePageLike));
		// A second praise on the same row is refused by a toast, and the praiser set keeps one
		// entry.
		row(lv, 0).findViewById(R.id.homePageLike).performClick();
		assertEquals("不能重复点赞", ShadowToast.getTextOfLatestToast());
		assertEquals(1, a.praisers.size());

		// Sharing ends in a toast saying that sharing is not available, instead of opening a share
		// screen.
		row(lv, 0).findViewById(R.id.homePageShare).performClick();
		waitForToast("Sharing is not available");
		// Home's pages go with it
		((ActivityGroup) home.getParent()).getLocalActivityManager().destroyActivity("page", true);
		// Destroying the "page" entry of the parent activity group must also destroy the inner
		// feed page that Home hosts.
		assertTrue(page.isDestroyed());
	}

	/** A feed page pulled down shows what is newer, pulled up what is older, and an empty page changes nothing. */
	@Test
	public void feedPaging() throws Exception {
		// Twelve articles under one tag fill more than one page. The first load shows ten rows,
		// newest first, so row 0 is the last article added.
		for (int i = 1; i <= 12; i++) {
			news("旧闻" + i, "歌手E");
		}
		HomePageInner page = page(HomePageInner.class, new Intent().putExtra("key", "歌手E"));
		PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.ptrlvHeadLineNews);
		waitForRows(ptr, 10);
		ListView lv = ptr.getRefreshableView();
		assertEquals("旧闻12", text(row(lv, 0), R.id.homepageImageTitle));

		// A pull up loads the two older articles that remain (10 + 2 = 12), and the oldest ends up
		// last at row 11.
		pull(ptr, false);
		waitForRows(ptr, 12);
		assertEquals("旧闻1", text(row(lv, 11), R.id.homepageImageTitle));

		// This article is added after the first load, so only a pull down can fetch it; it goes to
		// the top, giving 12 + 1 = 13 rows.
		news("新闻", "歌手E");
		pull(ptr, true);
		waitForRows(ptr, 13);
		assertEquals("新闻", text(row(lv, 0), R.id.homepageImageTitle));

		// One more pull up finds nothing older. The sleep gives the empty answer time to arrive,
		// and the count must stay at 13, so an empty page neither clears nor repeats rows.
		pull(ptr, false);
		Thread.sleep(300);
		waitForRows(ptr, 13);
		// The adapter count includes the header views, so they are subtracted to count articles
		// only.
		assertEquals(13, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
	}

	/** A news item opened from the feed: comment on it (the count follows each comment), praise it and a comment, report a comment, open its author. */
	@Test
	public void newsDetail() throws Exception {
		Store.Article a = news("专访", "演员A");
		// A comment by a second user gives the detail screen one comment whose author differs from
		// the viewer; the praise, report and author-page steps below act on it.
		Store.User other = server.store().addUser("13700000009", "pw", "老饭友");
		server.store().addComment(a, other.id, "第一条评论");
		Store.User user = logIn(server, "13700000003", "演员A");
		HomePageInner page = page(HomePageInner.class, new Intent().putExtra("key", "演员A"));
		waitForRows((PullToRefreshListView) page.findViewById(R.id.ptrlvHeadLineNews), 1);
		tapRow(list(page, R.id.ptrlvHeadLineNews), 0);
		final HomeConsulation detail = next(page, HomeConsulation.class);
		final ListView lv = (ListView) detail.findViewById(R.id.xlv_my_sequare);
		// Only comment rows are counted; the adapter's header and footer views are subtracted
		// before comparing with the one seeded comment.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1;
			}
		});
		assertEquals("专访", text(detail, R.id.homePageConsulationDetailTitle));
		assertEquals("第一条评论", text(row(lv, 0), R.id.homePageIssueContent));

		// Issuing with an empty box is refused with the empty-content toast, and nothing is sent.
		detail.homePageConsulationIssue(null);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.homePageConsulationIssueText)).setText("说得好");
		detail.homePageConsulationIssue(null);
		waitForToast("发表成功");
		// The new comment shows first and pushes the seeded one down to row 1. The Store appends
		// it, so it sits at index 1 of the article's comments.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "说得好".equals(text(row(lv, 0), R.id.homePageIssueContent));
			}
		});
		assertEquals("说得好", a.comments.get(1).content);
		assertEquals(user.id, a.comments.get(1).userId);
		// The comment count on the detail follows each new comment, going from 1 to 2 here.
		assertEquals("2", text(detail, R.id.homePageConsulationDetailCommentNums));

		detail.findViewById(R.id.homePageConsulationDetailLike).performClick();
		waitForToast("点赞成功");
		assertTrue(a.praisers.contains(user.id));

		// Clearing the toasts keeps the praise-success wait below from matching the toast of the
		// article praise above.
		ShadowToast.reset();
		// Row 1 now holds the seeded comment. Its report button opens a popup with a support
		// (praise) action and a warn (report) action.
		row(lv, 1).findViewById(R.id.homePagePersonIssueReport).performClick();
		latestPopup().getContentView().findViewById(R.id.homePageReportSupport).performClick();
		waitForToast("点赞成功");
		// The praise is stored on the comment itself, which is looked up in the Store's comment
		// map by its id.
		assertTrue(server.store().comments.get(a.comments.get(0).id).praisers.contains(user.id));
		row(lv, 1).findViewById(R.id.homePagePersonIssueReport).performClick();
		latestPopup().getContentView().findViewById(R.id.homePageReportSupport).performClick();
		waitForToast("不能重复点赞");
		// A report from the same popup adds exactly one entry to the Store's reports.
		latestPopup().getContentView().findViewById(R.id.homePageReportWarn).performClick();
		waitForToast("举报成功");
		assertEquals(1, server.store().reports.size());

		// The comment author's icon starts MyHomePage with the author's id under "userID".
		row(lv, 1).findViewById(R.id.homePageIssueCommentIcon).performClick();
		Intent author = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyHomePage.class.getName(), author.getComponent().getClassName());
		assertEquals(other.id, author.getIntExtra("userID", 0));

		((EditText) detail.findViewById(R.id.homePageConsulationIssueText)).setText("同意");
		// The toasts are cleared again so the wait matches this second publish; the count then
		// moves from 2 to 3.
		ShadowToast.reset();
		detail.homePageConsulationIssue(null);
		waitForToast("发表成功");
		assertEquals("3", text(detail, R.id.homePageConsulationDetailCommentNums));
	}

	/**
	 * Returns the popup the application showed last. Callers click inside it right after the
	 * action that opened it.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf((android.app.Application) app()).getLatestPopupWindow();
	}

	/** Home's fans button opens the fans' posts of each star; a post with a picture opens with its text, author and picture, and is praised. */
	@Test
	public void fansPostsPerTag() throws Exception {
		Store.User fan = server.store().addUser("13700000008", "pw", "小粉丝");
		// The fan's post has an empty title, one picture and the tag of the star the user follows,
		// so it belongs on that star's fans page.
		Store.Article post = server.store().addArticle(3, fan.id, 0, "", "今天去看演唱会了");
		post.tags.add("歌手B");
		post.files.add("http://img.app.example/fan/1.jpg");
		Store.User user = logIn(server, "13700000004", "歌手B");
		Home home = page(Home.class, new Intent());
		// The fans button opens a screen that hosts one inner page per followed star; this user
		// follows only one, so its page is under key "0".
		home.findViewById(R.id.homepage_loadPersonIssue).performClick();
		HomePersonIssue issue = next(home, HomePersonIssue.class);
		HomePersonIssueInner inner = (HomePersonIssueInner) issue.manager.getActivity("0");
		PullToRefreshListView ptr = (PullToRefreshListView) inner.findViewById(R.id.HomePagePersonIssueInnerPtrlvHeadLineNews);
		waitForRows(ptr, 1);
		ListView lv = ptr.getRefreshableView();
		assertEquals("小粉丝", text(row(lv, 0), R.id.homePagePersonIssueUserName));
		assertEquals("今天去看演唱会了", text(row(lv, 0), R.id.homePagePersonIssueContent));

		tapRow(lv, 0);
		// Tapping the row starts the detail with the post id under "ID" and the author under
		// "UserID". The test builds the detail screen itself from that intent.
		Intent detail = shadowOf(inner).getNextStartedActivity();
		assertEquals(HomePersonIssueDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(post.id, detail.getIntExtra("ID", 0));
		assertEquals(fan.id, detail.getIntExtra("UserID", 0));
		HomePersonIssueDetail screen = Robolectric.buildActivity(HomePersonIssueDetail.class, detail).setup().get();
		assertEquals("今天去看演唱会了", text(screen, R.id.homePageConsulationDetailContent));
		assertEquals("小粉丝", text(screen, R.id.homePagePersonIssueDetailUserName));
		// The post has one picture, so the picture strip holds exactly one child.
		assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.near_bottom2)).getChildCount());
		screen.findViewById(R.id.homePagePersonIssueDetailLike).performClick();
		waitForToast("点赞成功");
		assertTrue(post.praisers.contains(user.id));
		final HomePersonIssueDetail shown = screen;
		// The follow button shows the followed label once the backend confirms, and the Store then
		// records the user following the fan.
		shown.findViewById(R.id.homePagePersonIssueDetailAddFriend).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已关注".equals(text(shown, R.id.homePagePersonIssueDetailAddFriend));
			}
		});
		assertTrue(server.store().follows(user.id, fan.id));
		// The row's icon opens the author's page with the fan's id under "userID".
		row(lv, 0).findViewById(R.id.homePagePersonIssueIcon).performClick();
		Intent author = shadowOf(inner).getNextStartedActivity();
		assertEquals(MyHomePage.class.getName(), author.getComponent().getClassName());
		assertEquals(fan.id, author.getIntExtra("userID", 0));
	}
}
