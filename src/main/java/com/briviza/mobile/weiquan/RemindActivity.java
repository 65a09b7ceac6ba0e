/*
 * Lists the current user's reminders, drawing items cached in "remind.data" at once and then
 * fetching fresh ones. loadMore, called from onCreate, pull-to-refresh and overlay clicks,
 * requests from the start with isMulti false and an empty id. Scrolling to the bottom while
 * hasMore is set requests the next page with isMulti true after lastId. Each request carries a
 * RemindTaskListener built with this activity, and showReminds feeds a batch into the adapter and
 * advances lastId.
 */
package com.briviza.mobile.weiquan;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.adapter.RemindAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.RemindData;
import com.briviza.mobile.weiquan.request.RemindListRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.widget.EmptyView;
import com.briviza.mobile.weiquan.widget.OnLoadMoreListener;
import com.briviza.mobile.weiquan.widget.PullToRefreshListView;
import com.briviza.mobile.weiquan.widget.UIToolBar;

import java.util.List;

public class RemindActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnLoadMoreListener {
	private UIToolBar toolBar;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	RemindAdapter adapter;
	View loadingView;
	private com.android.volley.b.l requestQueue;
	/**
	 * Id of the last item in the most recent non-empty batch; an empty string asks for the first
	 * page.
	 */
	private String lastId = "";
	EmptyView emptyView;
	boolean refreshing;
	/**
	 * Starts false, so bottom-of-list paging stays off until it is set to true.
	 */
	boolean hasMore;

	/**
	 * A list of items with ids a, b, c updates the adapter and sets lastId to "c"; a null or empty
	 * list only shows the empty overlay and keeps lastId.
	 */
	final void showReminds(List<RemindData> reminds) {
		if (reminds != null && reminds.size() > 0) {
			adapter.updateItems(reminds);
			adapter.notifyDataSetChanged();
			refreshListView.setPullToRefreshEnabled(true);
			emptyView.hide();
			lastId = reminds.get(reminds.size() - 1).getId();
		} else {
			emptyView.showEmpty();
		}
	}

	/**
	 * The overlay shows progress for every request, page loads included.
	 */
	private void fetchReminds(boolean isMulti, String mId) {
		emptyView.showProgress();
		requestQueue.a(new RemindListRequest(AppContext.getInstance().getUserId(),
				isMulti, mId), new RemindTaskListener(this));
	}

	private void initViews() {
		toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(getTitle());
		refreshListView = (PullToRefreshListView) findViewById(R.id.weiquan_listview);
		listView = refreshListView.getRefreshableView();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(this);
		// Pull-to-refresh stays off until showReminds receives a non-empty batch.
		refreshListView.setPullToRefreshEnabled(false);
		emptyView = (EmptyView) findViewById(R.id.weiquan_empty_view);
		emptyView.setOnErrorClickListener(this);
		emptyView.setOnEmptyClickListener(this);
		View footerView = View.inflate(this, R.layout.weiquan_loading_layout,
				null);
		loadingView = footerView.findViewById(R.id.weiquan_loading_view);
		loadingView.setVisibility(View.GONE);
		// Passing false makes the footer unselectable; its spinner starts hidden.
		listView.addFooterView(footerView, null, false);
	}

	/**
	 * Acts only while refreshing is set, so repeated calls are harmless.
	 */
	final void finishRefresh() {
		if (refreshing) {
			refreshing = false;
			refreshListView.onRefreshComplete();
		}
	}

	@Override
	public void loadMore() {
		refreshing = true;
		fetchReminds(false, "");
	}

	@Override
	public void onClick(View v) {
		loadMore();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_message_layout);
		initViews();
		// The cached list goes into the adapter before it is attached, so it shows before the
		// first response.
		@SuppressWarnings("unchecked")
		List<RemindData> cacheReminds = (List<RemindData>) AppUtils
				.readObject("remind.data");
		adapter = new RemindAdapter(this);
		adapter.setItems(cacheReminds);
		listView.setAdapter(adapter);
		emptyView.setAdapter(adapter);
		requestQueue = com.android.volley.b.f.a().b();
		loadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		RemindData remind = (RemindData) adapterView
				.getItemAtPosition(position);
		AppUtils.openSayDetail(this, remind.getSay_id(), false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires once scrolling stops with the last position (the footer) in view; a visible
		// spinner marks a page load already in flight and blocks a second one.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			if (hasMore && loadingView.getVisibility() != View.VISIBLE) {
				loadingView.setVisibility(View.VISIBLE);
				fetchReminds(true, lastId);
			}
		}
	}
}
