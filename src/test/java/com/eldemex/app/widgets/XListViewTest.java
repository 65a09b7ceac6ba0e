/*
 * Exercises XListView in a bare activity over a three-row adapter, with a listener that records
 * "refresh" and "more" in calls. The header is driven by drags and the footer by clicks and drags.
 * The tests check callbacks, heights, visibility and texts, and how each stop or enable call
 * changes what later gestures do.
 */
package com.eldemex.app.widgets;

import static com.eldemex.app.widgets.WidgetsTestSupport.drag;
import static com.eldemex.app.widgets.WidgetsTestSupport.idle;
import static com.eldemex.app.widgets.WidgetsTestSupport.posts;
import static com.eldemex.app.widgets.WidgetsTestSupport.screenWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

	private XListView list;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		list = new XListView(RuntimeEnvironment.getApplication());
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});
		Activity activity = screenWith(list);
		list.setAdapter(posts(activity, 3));
		idle();
	}

	private String text(int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	/**
	 * The footer content's parent is the view that takes footer clicks. performClick returns false
	 * when no click listener runs, which is how a disabled footer shows up.
	 */
	private View footer() {
		return (View) list.findViewById(R.id.xlistview_footer_content).getParent();
	}

	@Test
	public void pullOnHeaderRefreshesUntilStopped() {
		drag(list, 40, 340);
		assertEquals("[refresh]", calls.toString());
		assertEquals("正在加载…", text(R.id.xlistview_header_hint_textview));
		// the header stays open while refreshing and is the list's position 0
		assertTrue(list.findViewById(R.id.xlistview_header_content).getHeight() > 0);
		// Three rows plus the header and footer around them give a count of 5.
		assertEquals(list.getAdapter().getCount(), 3 + 2);

		list.stopRefresh();
		// stopRefresh closes the header once the looper runs; setRefreshTime puts its text into
		// the time view as given.
		list.setRefreshTime("10:30");
		idle();
		assertEquals(0, list.findViewById(R.id.xlistview_header_content).getHeight());
		assertEquals("下拉刷新", text(R.id.xlistview_header_hint_textview));
		assertEquals("10:30", text(R.id.xlistview_header_time));

		// With pull-to-refresh turned off, the same 300-pixel drag fires nothing.
		list.setPullRefreshEnable(false);
		drag(list, 40, 340);
		assertEquals(1, calls.size());
	}

	@Test
	public void footerLoadsMoreOnlyWhenEnabled() {
		// Load-more starts off: a footer click reaches no listener, and the footer content is
		// GONE.
		assertFalse(footer().performClick());
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

		list.setPullLoadEnable(true);
		idle();
		assertEquals("查看更多", text(R.id.xlistview_footer_hint_textview));
		// The first click fires "more" and shows the progress bar. A second click while loading
		// fires nothing.
		footer().performClick();
		assertEquals("[more]", calls.toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		footer().performClick();
		assertEquals(1, calls.size());

		list.stopLoadMore();
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		// After stopLoadMore hides the progress bar, dragging up from 340 to 40 at the end of the
		// list fires load-more again.
		drag(list, 340, 40);
		assertEquals("[more, more]", calls.toString());

		list.stopLoadMore();
		list.setPullLoadEnable(false);
		// Once load-more is stopped and turned off, neither a drag nor a click fires, so the count
		// stays at 2.
		drag(list, 340, 40);
		assertFalse(footer().performClick());
		assertEquals(2, calls.size());
	}
}
