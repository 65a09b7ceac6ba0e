/*
 * Shows one tag's list of posts inside a circle page, fetched page by page. onRefresh resets to
 * page 1, and stopping at the bottom while hasMore is set fetches the next page. SayListListener
 * receives each reply, updates page, hasMore and the adapter, and calls finishRefresh and
 * showSays, which is why those members are package-visible. The root view is built once and
 * returned again whenever the view is recreated.
 */
package com.briviza.mobile.weiquan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.briviza.mobile.weiquan.adapter.QuanItemAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseFragment;
import com.briviza.mobile.weiquan.bean.QuanItemModel;
import com.briviza.mobile.weiquan.request.QuanSayListRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.widget.EmptyView;
import com.briviza.mobile.weiquan.widget.OnLoadMoreListener;
import com.briviza.mobile.weiquan.widget.PullToRefreshListView;
import com.eldemex.app.R;

/**
 * 圈子页一个标签页的说列表(QuanTabAdapter的页)
 */
public class QuanSayListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, OnLoadMoreListener {
	private View rootView;
	private PullToRefreshListView refreshListView;
	EmptyView emptyView;
	View loadingView;
	QuanItemAdapter adapter;
	private l requestQueue;
	private String quanId, tagId, listType;
	/**
	 * The 1-based page to request; it is advanced before a load-more and rolled back by the
	 * listener on failure.
	 */
	int page = 1;
	/**
	 * hasMore is the inverse of the server's finished flag and gates load-more; refreshing marks a
	 * page-1 load so finishRefresh knows to end the pull indicator.
	 */
	boolean hasMore, refreshing;

	/**
	 * The three ids travel in the fragment arguments, so they are still there when the system
	 * recreates the fragment.
	 */
	public static QuanSayListFragment newInstance(String quanId, String tagId, String listType) {
		QuanSayListFragment fragment = new QuanSayListFragment();
		Bundle args = new Bundle();
		args.putString("quanId", quanId);
		args.putString("tagId", tagId);
		args.putString("listType", listType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		quanId = getArguments().getString("quanId");
		tagId = getArguments().getString("tagId");
		listType = getArguments().getString("listType");
		requestQueue = f.a().b();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The tree is inflated only once; on later calls the same view, list and adapter are
		// returned and no new request starts.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.weiquan_index_layout, container, false);
			refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.weiquan_listview);
			ListView listView = refreshListView.getRefreshableView();
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(this);
			refreshListView.setOnRefreshListener(this);
			// Pull-to-refresh starts disabled; showSays turns it on once the list has items.
			refreshListView.setPullToRefreshEnabled(false);
			emptyView = (EmptyView) rootView.findViewById(R.id.weiquan_empty_view);
			emptyView.setOnErrorClickListener(this);
			emptyView.setOnEmptyClickListener(this);
			View footerView = View.inflate(context, R.layout.weiquan_loading_layout, null);
			loadingView = footerView.findViewById(R.id.weiquan_loading_view);
			loadingView.setVisibility(View.GONE);
			// The footer is added as non-selectable, so taps on the spinner never reach
			// onItemClick. Because getCount includes it, the scroll check treats the footer as the
			// last row.
			listView.addFooterView(footerView, null, false);
			adapter = new QuanItemAdapter(context);
			listView.setAdapter(adapter);
			emptyView.setAdapter(adapter);
			// The first load runs only when the view is first built.
			onRefresh();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// rootView is reused by onCreateView, so after this call it is also detached from its old
		// container, because Android will not add a view that still has a parent.
		requestQueue.a(requestTag);
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	/**
	 * Requests the current page with this fragment's request tag, sending the page number as a
	 * string, so page 3 is sent as "3".
	 */
	private void loadSays() {
		emptyView.showLoading();
		requestQueue.a(new QuanSayListRequest(AppContext.getInstance().getUserId(), quanId, tagId, listType, page + "",
				requestTag), new SayListListener(this));
	}

	/**
	 * Called for every reply: it ends the pull indicator only while a refresh is in progress and
	 * always hides the footer spinner.
	 */
	final void finishRefresh() {
		if (refreshing) {
			refreshing = false;
			refreshListView.onRefreshComplete();
		}
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 有内容后才能下拉刷新
	 */
	final void showSays() {
		adapter.notifyDataSetChanged();
		// An empty result shows the empty state, and its click listener then offers the retry.
		// Once pull-to-refresh is enabled, nothing here turns it off again.
		if (adapter.isEmpty()) {
			emptyView.showEmpty();
		} else {
			refreshListView.setPullToRefreshEnabled(true);
			emptyView.showContent();
		}
	}

	@Override
	public void onRefresh() {
		// Resetting page before the load makes SayListListener replace the list rather than append
		// to it.
		page = 1;
		refreshing = true;
		loadSays();
	}

	@Override
	public void onClick(View v) {
		// Both the error view and the empty view route here, so a tap reloads from page 1.
		onRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QuanItemModel item = (QuanItemModel) parent.getItemAtPosition(position);
		AppUtils.openQuanDetail(context, item.getId(), false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With the footer counted, 20 posts give a count of 21, so a last visible position of 20
		// means the footer is in view.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1 && hasMore) {
			page++;
			// hasMore is cleared before the request so further idle events cannot start a second
			// load for the same page; the listener sets it again from the reply.
			hasMore = false;
			loadingView.setVisibility(View.VISIBLE);
			loadSays();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
