/*
 * Exercises PullToRefreshListView with no app code around it: a plain Application, a bare activity
 * whose only content is the list, and a listener that records "down" or "up" in calls for each
 * callback. Each test sets the mode and an adapter, idles the looper so the list lays out, then
 * simulates finger drags. It checks the recorded callbacks, the header's height and the header
 * text.
 */
package com.eldemex.app.widgets;

import static com.eldemex.app.widgets.WidgetsTestSupport.drag;
import static com.eldemex.app.widgets.WidgetsTestSupport.idle;
import static com.eldemex.app.widgets.WidgetsTestSupport.posts;
import static com.eldemex.app.widgets.WidgetsTestSupport.screenWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;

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
public class PullToRefreshListViewTest {

	private PullToRefreshListView list;
	private Activity activity;
	/**
	 * Callbacks in the order they fired; toString gives forms such as "[down]", which are compared
	 * directly.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		// Built on the application context; screenWith then makes it the activity's whole content.
		list = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		activity = screenWith(list);
	}

	private String headerText() {
		return ((TextView) list.findViewById(R.id.pull_to_refresh_text)).getText().toString();
	}

	@Test
	public void pullDownAtTopRefreshesUntilComplete() {
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list.setAdapter(posts(activity, 3));
		idle();
		// Dragging from 40 to 340 pulls 300 pixels down from the top.
		drag(list, 40, 340);
		assertEquals("[down]", calls.toString());
		assertEquals("正在加载…", headerText());
		// Child 0 is the header, and it keeps a positive height while the refresh runs.
		assertTrue(list.getChildAt(0).getHeight() > 0);
		// no second refresh while one runs
		drag(list, 40, 340);
		assertEquals(1, calls.size());

		// onRefreshComplete closes the header once the looper runs, back to height 0 and the idle
		// hint text.
		list.onRefreshComplete();
		idle();
		assertEquals(0, list.getChildAt(0).getHeight());
		assertEquals("下拉刷新", headerText());
	}

	@Test
	public void shortPullDoesNotRefresh() {
		list.setAdapter(posts(activity, 3));
		idle();
		// An 80-pixel pull stays below the refresh threshold, so nothing fires and the header
		// closes again.
		drag(list, 40, 120);
		assertTrue(calls.isEmpty());
		assertEquals(0, list.getChildAt(0).getHeight());
	}

	@Test
	public void pullUpAtEndRefreshesOnlyInModeBoth() {
		list.setAdapter(posts(activity, 3));
		idle();
		// Without setMode, the upward drag from 340 to 40 fires nothing; after BOTH is set, the
		// same drag fires "up".
		drag(list, 340, 40);
		assertTrue(calls.isEmpty());

		list.setMode(PullToRefreshBase.Mode.BOTH);
		drag(list, 340, 40);
		assertEquals("[up]", calls.toString());
	}

	@Test
	public void emptyListCanBePulled() {
		// Zero rows still allow a pull-down refresh.
		list.setAdapter(posts(activity, 0));
		idle();
		drag(list, 40, 340);
		assertEquals("[down]", calls.toString());
	}
}
