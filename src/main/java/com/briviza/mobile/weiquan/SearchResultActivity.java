/*
 * Lists posts matching the intent extra "word", which also becomes the toolbar title. page and
 * hasMore drive the paging: onCreate and onRefresh request page 1, and stopping at the bottom
 * while hasMore is set requests the next page. SearchResultListener reads page to choose between
 * replacing and appending, and rolls page back on errors, so the fields it touches are
 * package-visible.
 */
package com.briviza.mobile.weiquan;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.briviza.mobile.weiquan.adapter.PersonalQuanAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.QuanItemModel;
import com.briviza.mobile.weiquan.request.SearchResultRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.widget.EmptyView;
import com.briviza.mobile.weiquan.widget.OnLoadMoreListener;
import com.briviza.mobile.weiquan.widget.PullToRefreshListView;
import com.briviza.mobile.weiquan.widget.UIToolBar;
import com.eldemex.app.R;

/**
 * 搜索结果: 含关键词("word")的说, 下拉刷新, 滚到底翻页, 点开详情
 */
public class SearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, OnLoadMoreListener {
	PullToRefreshListView refreshListView;
	PersonalQuanAdapter adapter;
	EmptyView emptyView;
	View loadingView;
	private l requestQueue;
	private String word;
	/**
	 * 1-based; the listener clears the adapter when this equals 1.
	 */
	int page = 1;
	/**
	 * Starts false and is set only from a reply, so load-more stays off until the first page
	 * arrives.
	 */
	boolean hasMore;

	private void loadResults() {
		// Sends the page as its decimal string along with this activity's request tag.
		requestQueue.a(new SearchResultRequest(AppContext.getInstance().getUserId(), word, page + "", requestTag),
				new SearchResultListener(this));
	}

	@Override
	public void onRefresh() {
		// No refreshing flag is kept; page 1 alone tells the listener to replace the list.
		page = 1;
		loadResults();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QuanItemModel item = (QuanItemModel) parent.getItemAtPosition(position);
		AppUtils.openQuanDetail(this, item.getId(), false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the loading footer, so this matches when the footer is the last
		// visible row.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1 && hasMore) {
			// Cleared before the request so repeated idle events cannot ask for the same page
			// while this one is pending.
			hasMore = false;
			page++;
			loadingView.setVisibility(View.VISIBLE);
			loadResults();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_message_layout);
		word = getIntent().getStringExtra("word");
		UIToolBar toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(word);
		refreshListView = (PullToRefreshListView) findViewById(R.id.weiquan_listview);
		refreshListView.setOnRefreshListener(this);
		ListView listView = refreshListView.getRefreshableView();
		View footView = View.inflate(this, R.layout.weiquan_loading_layout, null);
		loadingView = footView.findViewById(R.id.weiquan_loading_view);
		loadingView.setVisibility(View.GONE);
		// A non-selectable footer, so a tap on the spinner never reaches onItemClick.
		listView.addFooterView(footView, null, false);
		adapter = new PersonalQuanAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		emptyView = (EmptyView) findViewById(R.id.weiquan_empty_view);
		emptyView.setAdapter(adapter);
		// The loading state stays up until the first reply changes it.
		emptyView.showLoading();
		// The queue must be assigned before loadResults, which uses it on the next line.
		requestQueue = f.a().b();
		loadResults();
	}

	@Override
	protected void onDestroy() {
		requestQueue.a(requestTag);
		super.onDestroy();
	}
}
