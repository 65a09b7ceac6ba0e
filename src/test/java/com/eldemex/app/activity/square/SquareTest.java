/*
 * Robolectric tests that drive the square screens against the backend replacement held in
 * `server`, inherited from HomeSupport.BackendTest. Each test seeds the store, logs a user in,
 * then builds or looks up a screen. It clicks or pulls, waits for the asynchronous loads with the
 * waitFor helpers, and asserts against both the views and the store objects. The embedded category
 * and post pages are reached through `squareTab()`, which waits for the navigation bar to fill and
 * then fetches a child through `tab.manager.getActivity(id)`. Screens that a click would open are
 * rebuilt from the intent Robolectric captured, because nothing starts them on its own.
 */
package com.eldemex.app.activity.square;

import static com.eldemex.app.HomeSupport.logIn;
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

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldemex.app.HomeSupport;
import com.eldemex.app.R;
import com.eldemex.app.activity.SequareNewDetailtwo;
import com.eldemex.app.activity.SequarePersonNewDetailActivity;
import com.eldemex.app.activity.SquarePersonIssueHotPasteActivity;
import com.eldemex.app.activity.SquarePersonIssueLatestActivity;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SquareTest extends HomeSupport.BackendTest {

	/**
	 * Row counts and row views are read from the plain ListView inside the pull-to-refresh
	 * wrapper, not from the wrapper itself.
	 */
	private static ListView list(PullToRefreshListView ptr) {
		return ptr.getRefreshableView();
	}

	/** The square tab once its pages are in: the seed's three categories, then the latest and the hot fans' posts. */
	private static SquareTab squareTab() throws Exception {
		// The tab is built with an empty intent, and its category list arrives from the backend
		// later.
		final SquareTab tab = page(SquareTab.class, new Intent());
		// The radio buttons and the embedded pages appear only after the categories load, so every
		// `getActivity` lookup made after this helper returns depends on this wait.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((RadioGroup) tab.findViewById(R.id.squareTabNav)).getChildCount() == 5;
			}
		});
		return tab;
	}

	/** The square shows a tab per category; a category page pages its news and opens one, which returns 44. */
	@Test
	public void squareByCategory() throws Exception {
		// Ten articles are added with titles numbered 1 to 10, so with newest first the page shows
		// the one numbered 10 on top.
		for (int i = 1; i <= 10; i++) {
			server.store().addArticle(1, 0, 2, "综艺" + i, "综艺新闻" + i);
		}
		logIn(server, "13700000011");
		SquareTab tab = squareTab();
		RadioGroup nav = (RadioGroup) tab.findViewById(R.id.squareTabNav);
		assertEquals("综艺", ((RadioButton) nav.getChildAt(1)).getText().toString());
		assertEquals("最新", ((RadioButton) nav.getChildAt(3)).getText().toString());
		assertEquals("热门", ((RadioButton) nav.getChildAt(4)).getText().toString());
		// The child id "1" matches the category's key, and the host's LocalActivityManager shadow
		// returns the child it built under that id.
		SquareItemActivity item = (SquareItemActivity) tab.manager.getActivity("1");
		PullToRefreshListView ptr = (PullToRefreshListView) item.findViewById(R.id.ptrlvHeadLineNews);
		// The first page holds ten rows, which here are exactly the ten articles added above.
		waitForRows(ptr, 10);
		assertEquals("综艺10", text(row(list(ptr), 0), R.id.homepageImageTitle));
		// A pull with false fetches the next page: the count grows from 10 to 11 rows. The extra
		// row's title is not one of the ten added in the loop, so it comes from the store's own
		// seed.
		pull(ptr, false);
		waitForRows(ptr, 11);
		assertEquals("人气综艺迎来新嘉宾", text(row(list(ptr), 10), R.id.homepageImageTitle));

		tapRow(list(ptr), 0);
		// The tap starts the detail screen for a result, so the captured request carries request
		// code 2.
		ShadowActivity.IntentForResult detail = shadowOf(item).getNextStartedActivityForResult();
		assertEquals(2, detail.requestCode);
		// The detail screen is built from the captured intent, so it gets exactly the extras the
		// list row passed.
		SequareTabDetailActivityTest screen = Robolectric.buildActivity(SequareTabDetailActivityTest.class, detail.intent).setup().get();
		assertEquals("综艺10", text(screen, R.id.homePageConsulationDetailTitle));
		// Pressing back sets result code 44 with the "remsg" extra, and both are read from the
		// detail screen's shadow.
		screen.findViewById(R.id.homePageConsulationBack).performClick();
		assertEquals(44, shadowOf(screen).getResultCode());
		assertEquals("我是receive返回的数据", shadowOf(screen).getResultIntent().getStringExtra("remsg"));
	}

	/** A square article: an empty comment is refused, a comment is posted and listed, the article praised once only. */
	@Test
	public void articleDetail() throws Exception {
		Store.Article a = server.store().addArticle(1, 0, 1, "广场文章", "正文");
		Store.User user = logIn(server, "13700000012");
		// A UserID of 0 goes with the article id and title, which are the only extras this screen
		// is given.
		Intent intent = new Intent().putExtra("ID", a.id).putExtra("Title", a.title).putExtra("UserID", 0);
		// An explicit component is set on the intent so that Robolectric builds this exact class
		// from it.
		final SequareTabDetailActivityTest screen = Robolectric.buildActivity(SequareTabDetailActivityTest.class,
				intent.setClass(com.eldemex.app.HomeSupport.app(), SequareTabDetailActivityTest.class)).setup().get();
		// The click handler is called directly with a null view while the text box is empty, and
		// that input yields the refusal toast.
		screen.homePageConsulationIssue(null);
		waitForToast("内容不能为空");
		((EditText) screen.findViewById(R.id.homePageConsulationIssueText)).setText("沙发");
		screen.homePageConsulationIssue(null);
		waitForToast("发表成功");
		// The comment is checked on the store's article object, proving the post reached the
		// backend and not only the screen.
		assertEquals("沙发", a.comments.get(0).content);
		final ListView lv = (ListView) screen.findViewById(R.id.xlv_my_sequare);
		// The data row count is the adapter count minus headers and footers, and it must reach
		// exactly one.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1;
			}
		});
		assertEquals("沙发", text(row(lv, 0), R.id.homePageIssueContent));

		screen.findViewById(R.id.homePageConsulationDetailLike).performClick();
		waitForToast("点赞成功");
		assertTrue(a.praisers.contains(user.id));
		// After one praise, the like view shows the count "1".
		assertEquals("1", text(screen, R.id.homePageConsulationDetailLike));
		// A second click must not add a second praiser.
		screen.findViewById(R.id.homePageConsulationDetailLike).performClick();
		// No toast is awaited for the repeat click, so a fixed pause followed by a main-looper
		// idle gives any second request and its callback time to run before the count is checked.
		Thread.sleep(300);
		com.eldemex.app.HomeSupport.idle();
		assertEquals(1, a.praisers.size());
	}

	/** A comment's avatar on the square article screen opens its author's page. */
	@Test
	public void commentAvatarOpensItsAuthor() throws Exception {
		Store.Article a = server.store().addArticle(1, 0, 1, "广场文章", "正文");
		Store.User author = server.store().addUser("13700000015", "pw", "评论者");
		// The comment is written by a second user, so the avatar must lead to that user and not to
		// whoever is logged in.
		server.store().addComment(a, author.id, "好");
		logIn(server, "13700000016");
		// The article screen is given only the article id.
		SequareTabDetailActivity screen = Robolectric.buildActivity(SequareTabDetailActivity.class,
				new Intent(com.eldemex.app.HomeSupport.app(), SequareTabDetailActivity.class).putExtra("ID", a.id)).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.homePageConsulationPtrlvHeadLineNews);
		waitForRows(ptr, 1);
		row(list(ptr), 0).findViewById(R.id.homePageIssueCommentIcon).performClick();
		// The avatar click passes the author's id under the "userID" key.
		assertEquals(author.id, shadowOf(screen).getNextStartedActivity().getIntExtra("userID", 0));
	}

	/** The square's latest fans' posts, newest first, page on pull; follow an author from the list, open a post and comment on it. */
	@Test
	public void latestPosts() throws Exception {
		Store.User fan = server.store().addUser("13700000018", "pw", "晒图达人");
		for (int i = 1; i <= 10; i++) {
			// Ten older posts go in before the newest one, giving 11 in all. With newest first,
			// row 0 is the newest, rows 1 to 9 run from old post 10 down to 2, and old post 1
			// becomes row 10 after one page pull.
			server.store().addArticle(3, fan.id, 0, "", "旧照片" + i);
		}
		Store.Article post = server.store().addArticle(3, fan.id, 0, "", "新拍的照片");
		Store.User user = logIn(server, "13700000013");
		// The latest fans' posts page is the embedded child with id "3".
		SquarePersonIssueLatestActivity latest = (SquarePersonIssueLatestActivity) squareTab().manager.getActivity("3");
		PullToRefreshListView ptr = (PullToRefreshListView) latest.findViewById(R.id.SquarePersonIssueHotPtrlvHeadLineNews);
		waitForRows(ptr, 10);
		assertEquals("新拍的照片", text(row(list(ptr), 0), R.id.homePagePersonIssueContent));
		pull(ptr, false);
		waitForRows(ptr, 11);
		assertEquals("旧照片1", text(row(list(ptr), 10), R.id.homePagePersonIssueContent));
		// The follow button inside row 0 follows that row's author, and the store records the
		// follow.
		row(list(ptr), 0).findViewById(R.id.homePagePersonIssueFollow).performClick();
		waitForToast("关注成功");
		assertTrue(server.store().follows(user.id, fan.id));

		row(list(ptr), 0).performClick();
		Intent open = shadowOf(latest).getNextStartedActivity();
		// Only the class of the started intent is checked before the post screen is built from it.
		assertEquals(SequareNewDetailtwo.class.getName(), open.getComponent().getClassName());
		SequareNewDetailtwo detail = Robolectric.buildActivity(SequareNewDetailtwo.class, open).setup().get();
		((EditText) detail.findViewById(R.id.homePageConsulationIssueText)).setText("真好看");
		detail.homePageConsulationIssue(null);
		waitForToast("发表成功");
		// The new comment is read from the post object in the store.
		assertEquals("真好看", post.comments.get(0).content);

		// a pull that brings a newer comment lists it first and closes the list's header
		final XListView comments = (XListView) detail.findViewById(R.id.homePagePersonIssueDetailPtrlvHeadLineNews);
		// The list must show the first comment before the newer one is added, or the refresh below
		// would prove nothing.
		waitForComment(comments, "真好看");
		// This comment is written straight into the store, so only a refresh can bring it to the
		// screen.
		server.store().addComment(post, fan.id, "同感");
		pull(comments, true);
		waitForComment(comments, "同感");
		assertEquals("下拉刷新", text(comments, R.id.xlistview_header_hint_textview));
	}

	/**
	 * The count must exceed the header count plus one before row 0 is read, so at least two
	 * non-header entries exist; the text of row 0 must then equal `first`.
	 */
	private static void waitForComment(final XListView comments, final String first) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comments.getCount() > comments.getHeaderViewsCount() + 1
						&& first.equals(text(row(comments, 0), R.id.homePageIssueContent));
			}
		});
	}

	/** The square's hot posts list what was praised or commented on; one opens in the hot post detail, where it is praised. */
	@Test
	public void hotPosts() throws Exception {
		Store.User fan = server.store().addUser("13700000019", "pw", "热门作者");
		// Only this post receives a comment, which is what places it on the hot list.
		Store.Article hot = server.store().addArticle(3, fan.id, 0, "", "热门帖子");
		server.store().addArticle(3, fan.id, 0, "", "冷门帖子");
		server.store().addComment(hot, fan.id, "顶");
		Store.User user = logIn(server, "13700000014");
		SquarePersonIssueHotPasteActivity page = (SquarePersonIssueHotPasteActivity) squareTab().manager.getActivity("4");
		PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.SquarePersonIssueHotPtrlvHeadLineNews);
		waitForRows(ptr, 1);
		// Only headers are subtracted here: the list must hold a single entry beyond them, which
		// shows the post without a comment was left out.
		assertEquals(1, list(ptr).getAdapter().getCount() - list(ptr).getHeaderViewsCount());
		assertEquals("热门帖子", text(row(list(ptr), 0), R.id.homePagePersonIssueContent));

		row(list(ptr), 0).performClick();
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(SequarePersonNewDetailActivity.class.getName(), open.getComponent().getClassName());
		// The hot detail screen gets the post's id under the "ID" key.
		assertEquals(hot.id, open.getIntExtra("ID", 0));
		SequarePersonNewDetailActivity detail = Robolectric.buildActivity(SequarePersonNewDetailActivity.class, open).setup().get();
		// The praise is checked on the store's post object once the success toast shows.
		detail.findViewById(R.id.homePagePersonIssueDetailLike).performClick();
		waitForToast("点赞成功");
		assertTrue(hot.praisers.contains(user.id));
	}
}
