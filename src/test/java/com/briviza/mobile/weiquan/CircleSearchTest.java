/*
 * Checks the search flow of the circle part against a fresh backend: the search screen with hot
 * words, suggestions and history, the result list for a word, the empty cases, and the web
 * screen's back navigation. Search tests first run startApp, so the global settings the search
 * screen reads are loaded. They then assert on the shown texts and on the word extra of each
 * SearchResultActivity that is started. The activity controller is kept so the search screen can
 * be paused and resumed between searches.
 */
package com.briviza.mobile.weiquan;

import static com.briviza.mobile.weiquan.CirclePeopleSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviza.mobile.weiquan.app.AppContext;
import com.eldemex.app.MainTabsActivity;
import com.eldemex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Search with hot words, suggestions and history, its results, and the web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleSearchTest extends CircleTestSupport.BackendTest {

	/** The app's start loads the global settings (hot words). */
	private static void startApp() throws Exception {
		// Building the tab shell fetches the global model; the wait gives that request up to ten
		// seconds and then fails with the visible texts.
		Robolectric.buildActivity(MainTabsActivity.class).setup();
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return AppContext.getInstance().getGlobalModel() != null;
			}
		});
	}

	@Test
	public void searchWithHotWordsSuggestionsAndHistory() throws Exception {
		startApp();
		// The controller is kept so the screen can be paused and resumed after each search.
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		final SearchActivity search = controller.get();
		assertTrue(CircleTestSupport.shows(search, "摄影圈"));
		assertTrue(CircleTestSupport.shows(search, "读书圈"));

		AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.weiquan_titlebar_searchview);
		input.setText("老街");
		// Typing 老街 must produce exactly one suggestion, the title of the post that contains it.
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return search.suggestAdapter.getCount() == 1;
			}
		});
		assertEquals("晨光里的老街", search.suggestAdapter.getItem(0).toString());

		// The keyboard's search action starts the result screen with the typed word.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("老街", next(search, SearchResultActivity.class).getIntent().getStringExtra("word"));
		// Each search is followed by a pause and resume, and the history is read only after such a
		// cycle.
		controller.pause().resume();
		CircleTestSupport.click(search, "摄影圈");
		assertEquals("摄影圈", next(search, SearchResultActivity.class).getIntent().getStringExtra("word"));
		controller.pause().resume();
		ViewGroup history = (ViewGroup) search.findViewById(R.id.search_history_words);
		// Newest first: 摄影圈 was searched after 老街, so it sits at index 0 and 老街 at index 1.
		assertEquals("摄影圈", ((TextView) history.getChildAt(0)).getText().toString());
		assertEquals("老街", ((TextView) history.getChildAt(1)).getText().toString());
		// A history entry searches its word again when clicked.
		history.getChildAt(1).performClick();
		assertEquals("老街", next(search, SearchResultActivity.class).getIntent().getStringExtra("word"));
	}

	@Test
	public void resultsListTheMatchingPostsAndOpenThem() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("word", "面馆");
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		waitForText(results, "巷子里的面馆");
		assertTrue(CircleTestSupport.shows(results, "面馆"));
		assertFalse(CircleTestSupport.shows(results, "晨光里的老街"));
		clickRow((ListView) results.findViewById(android.R.id.list), "巷子里的面馆");
		Intent detail = shadowOf(results).getNextStartedActivity();
		assertEquals("com.briviza.mobile.weiquan.DetailActivity", detail.getComponent().getClassName());

		// After the result search, startApp reloads the settings, and a new search screen's first
		// key-word view must carry the searched word as its tag.
		startApp();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals("面馆", ((ViewGroup) search.findViewById(R.id.search_key_words)).getChildAt(0)
				.getTag());
	}

	@Test
	public void anEmptySearchOrNoMatchShowsWhy() throws Exception {
		// startApp is not run here; clicking search with an empty input only shows a toast and
		// starts no screen.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		click(search, R.id.weiquan_titlebar_search);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		// A word that no post contains ends in the empty-list text.
		Intent intent = new Intent(search, SearchResultActivity.class).putExtra("word", "没有这个词");
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		waitForText(results, "暂无内容");
	}

	@Test
	public void theWebViewGoesBackThroughItsHistory() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("uri", "http://www.weiquan.example/about").putExtra("title", "关于微圈");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertTrue(CircleTestSupport.shows(web, "关于微圈"));
		WebView view = (WebView) web.findViewById(R.id.weiquan_webview);
		assertEquals("http://www.weiquan.example/about", view.getUrl());
		// Each shown URL is pushed into the shadow's history, as the comment below says the engine
		// does, so going back has an earlier page to reach.
		shadowOf(view).pushEntryToHistory(view.getUrl());

		// a link tapped in the page; the engine records each page it shows in the history
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.weiquan.example/help");
		assertEquals("http://www.weiquan.example/help", view.getUrl());
		shadowOf(view).pushEntryToHistory(view.getUrl());
		// The title bar's left button goes back one page and leaves the activity open.
		web.findViewById(R.id.weiquan_titlebar_leftbtn).performClick();
		assertEquals("http://www.weiquan.example/about", view.getUrl());
		assertFalse(web.isFinishing());
		// With the first page shown again, the back key finishes the screen.
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}
}
