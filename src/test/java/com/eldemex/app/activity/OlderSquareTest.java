/*
 * Tests the older BBS square screens against the backend store: a category's article list, an
 * article's detail with its view count, praise and comments, paging by load-more and refresh, and
 * the comment length limit. Screens fill their lists on worker threads, so every check first waits
 * with rows or waitForToast. Some tests rely on articles the store already holds before they add
 * any, such as the two titles of category 3 and the extra article the load-more pull brings.
 */
package com.eldemex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.eldemex.app.R;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

/** The older BBS square: a category's articles, an article's detail, praise and comments. */
public class OlderSquareTest extends OlderPostsSupport {

	/**
	 * The category goes in as an int extra under "key".
	 */
	private static Intent category(Class<?> screen, int key) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("key", key);
	}

	@Test
	public void categoryListOpensArticleWithPraiseAndComment() throws Exception {
		Store.User me = logIn("13700000001", "小明");
		GuangChangHomePageActivity square = start(GuangChangHomePageActivity.class, category(GuangChangHomePageActivity.class, 3));
		// Waits until the category's two articles are listed, then reads each row's visible texts.
		ListView list = rows((PullToRefreshListView) square.findViewById(R.id.guangchangHomePagePtrlvHeadLineNews), 2);
		List<String> rows = texts(list);
		assertTrue(rows.toString(), rows.get(0).startsWith("巡回演唱会开票 "));
		assertTrue(rows.toString(), rows.get(1).startsWith("新专辑登顶榜单 "));

		// Clicking a row the adapter builds starts the detail screen, which next opens with the
		// intent it was given.
		row(list, 0).performClick();
		GuangChangDetailActivity detail = next(square, GuangChangDetailActivity.class);
		// The detail screen's ID is the store's key for the article it shows.
		Store.Article article = store.articles.get(detail.ID);
		assertEquals("巡回演唱会开票", article.title);
		// Waiting for the empty comment list means the detail request has been answered.
		rows((PullToRefreshListView) detail.findViewById(R.id.guangchangDetailptrlvHeadLineNews), 0);
		assertEquals("巡回演唱会开票", text(detail, R.id.guangchangDetailTitle));
		// Opening the detail counts as the article's one view.
		assertEquals("1人浏览过", text(detail, R.id.guangchangDetailSeeNums));
		assertEquals("0", text(detail, R.id.guangchangdianzan));

		// Praise goes out on a worker thread; after its toast the count shown rises from 0 to 1.
		click(detail, R.id.guangchangdianzan);
		waitForToast("点赞成功");
		assertEquals("1", text(detail, R.id.guangchangdianzan));
		assertTrue(article.praisers.contains(me.id));

		click(detail, R.id.guangchangDetailCommentBtn);
		BbsNewsDetailComment_Activity comment = next(detail, BbsNewsDetailComment_Activity.class);
		type(comment, R.id.issueContentText, "一定去看");
		click(comment, R.id.dongtaiIssueBtn);
		waitForFinish(comment);
		assertEquals("success", ShadowToast.getTextOfLatestToast());
		assertEquals("一定去看", article.comments.get(0).content);
		assertEquals(me.id, article.comments.get(0).userId);
	}

	@Test
	public void praisingACommentLeavesTheArticleCount() throws Exception {
		Store.User me = logIn("13700000001", "小明");
		Store.Article article = store.addArticle(1, me.id, 3, "现场照片", "内容");
		Store.Comment comment = store.addComment(article, me.id, "好看");
		// The detail screen takes the article id as a string extra under "id".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuangChangDetailActivity.class).putExtra("id", "" + article.id);
		GuangChangDetailActivity detail = start(GuangChangDetailActivity.class, intent);
		ListView list = rows((PullToRefreshListView) detail.findViewById(R.id.guangchangDetailptrlvHeadLineNews), 1);
		assertTrue(texts(list).get(0).contains("好看"));
		row(list, 0).findViewById(R.id.guangchang_detail_like).performClick();
		waitForToast("点赞成功");
		assertTrue(comment.praisers.contains(me.id));
		// Praising the comment changes only the comment: the article's count stays at 0.
		assertEquals("0", text(detail, R.id.guangchangdianzan));
	}

	@Test
	public void categoryPageLoadsMoreAndNewerArticles() throws Exception {
		// Ten articles added in order to category 2, so the first page lists them newest first,
		// 综艺10 on top.
		for (int i = 1; i <= 10; i++) {
			store.addArticle(1, 1, 2, "综艺" + i, "内容");
		}
		GuangChangInner_Activity page = start(GuangChangInner_Activity.class, category(GuangChangInner_Activity.class, 2));
		PullToRefreshListView view = (PullToRefreshListView) page.findViewById(R.id.ptrlvHeadLineNews);
		ListView list = rows(view, 10);
		assertTrue(texts(list).get(0).startsWith("综艺10 "));
		// Pulling up from the end loads one older article after the ten, for 11 rows.
		pull(view, false);
		rows(view, 11);
		assertTrue(texts(list).get(10).startsWith("人气综艺迎来新嘉宾 "));

		// A newer article, then a pull down: it appears on top and the list grows to 12.
		store.addArticle(1, 1, 2, "综艺11", "内容");
		pull(view, true);
		rows(view, 12);
		assertTrue(texts(list).get(0).startsWith("综艺11 "));
	}

	@Test
	public void commentsNeedTextAndAtMost100Characters() throws Exception {
		logIn("13700000001", "小明");
		Store.Article article = store.articles.values().iterator().next();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsNewsDetailComment_Activity.class)
				.putExtra("CategoryId", "" + article.categoryId).putExtra("ArticleID", "" + article.id);
		BbsNewsDetailComment_Activity comment = start(BbsNewsDetailComment_Activity.class, intent);
		click(comment, R.id.dongtaiIssueBtn);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		StringBuilder text = new StringBuilder();
		// 101 characters, one over the limit the toast states.
		for (int i = 0; i < 101; i++) {
			text.append('好');
		}
		type(comment, R.id.issueContentText, text.toString());
		click(comment, R.id.dongtaiIssueBtn);
		assertEquals("评论内容不能超过100个文字", ShadowToast.getTextOfLatestToast());
		// Neither rejected click stored a comment.
		assertTrue(article.comments.isEmpty());
	}
}
