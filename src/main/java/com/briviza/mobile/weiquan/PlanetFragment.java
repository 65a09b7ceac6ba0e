/*
 * Lists the posts for one tag, whose id arrives through the arguments set by newInstance. The
 * adapter is created in onCreate and the root view is inflated only once, so both outlive a
 * destroyed and recreated view. onActivityCreated shows the cached list and then refreshes page 1
 * through PlanetQuanListener, which receives this fragment. EmptyView switches between loading,
 * empty and content states, and its error and empty taps call loadQuanList again.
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
import com.eldemex.app.R;
import com.briviza.mobile.weiquan.adapter.PlanetQuanAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseFragment;
import com.briviza.mobile.weiquan.bean.QuanModel;
import com.briviza.mobile.weiquan.request.TagQuanListRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.widget.EmptyView;
import com.briviza.mobile.weiquan.widget.OnLoadMoreListener;
import com.briviza.mobile.weiquan.widget.PullToRefreshListView;

import java.util.List;

public class PlanetFragment extends BaseFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnLoadMoreListener {
	private View rootView;
	private ListView listView;
	private PullToRefreshListView refreshListView;
	EmptyView emptyView;
	PlanetQuanAdapter adapter;
	View loadingView;
	private l requestQueue;

	private String tagId;
	/**
	 * One-based page number. onRefresh sets it to 1 and each load-more scroll adds 1.
	 */
	int page = 1;

	boolean hasMore;
	boolean refreshing;

	String cacheFileName;

	public static PlanetFragment newInstance(String tagId) {
		PlanetFragment fragment = new PlanetFragment();
		Bundle args = new Bundle();
		args.putString("tagId", tagId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Appends rows. Pull-to-refresh is enabled only once some content has arrived, since
	 * onCreateView turns it off. A null or empty list shows the empty state.
	 */
	void showQuanList(List<QuanModel> quanList) {
		if (quanList != null && quanList.size() > 0) {
			adapter.addItems(quanList);
			adapter.notifyDataSetChanged();
			refreshListView.setPullToRefreshEnabled(true);
			emptyView.showContent();
		} else {
			emptyView.showEmpty();
		}
	}

	private void loadQuanList() {
		// Shows the loading state on every load, including next-page loads.
		emptyView.showLoading();
		String userId = AppContext.getInstance().getUserId();
		requestQueue.a(new TagQuanListRequest(userId, tagId, page
				+ "", requestTag), new PlanetQuanListener(this));

	}

	final void finishRefresh() {
		if (refreshing) {
			refreshing = false;
			refreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		refreshing = true;
		this.loadQuanList();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		List<QuanModel> quanlist = (List<QuanModel>) AppUtils
				.readObject(cacheFileName);
		// The adapter outlives a remade view, so the cache replaces its rows instead of adding to them.
		adapter.clearItems();
		showQuanList(quanlist);
		this.onRefresh();
	}

	/**
	 * Registered as the error and empty click listener of emptyView, so a tap reloads the current
	 * page.
	 */
	@Override
	public void onClick(View view) {
		this.loadQuanList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments from newInstance. A tagId of "7" gives the cache name
		// "tag_7.data".
		tagId = getArguments().getString("tagId");
		cacheFileName = String.format("tag_%1$s.data", tagId);
		adapter = new PlanetQuanAdapter(this);
		requestQueue = f.a().b();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built once; later calls return the same rootView with its listeners and
		// adapter still attached.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.weiquan_index_layout,
					container, false);
			refreshListView = (PullToRefreshListView) rootView
					.findViewById(R.id.weiquan_listview);

			listView = refreshListView.getRefreshableView();
			listView.setDivider(null);
			listView.setBackgroundResource(R.color.weiquan_index_bgcolor);
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(this);
			refreshListView.setOnRefreshListener(this);
			refreshListView.setPullToRefreshEnabled(false);

			emptyView = (EmptyView) rootView.findViewById(R.id.weiquan_empty_view);
			emptyView.setOnErrorClickListener(this);
			emptyView.setOnEmptyClickListener(this);
			View footView = View.inflate(context, R.layout.weiquan_loading_layout, null);
			loadingView = footView.findViewById(R.id.weiquan_loading_view);
			loadingView.setVisibility(View.GONE);
			listView.addFooterView(footView, null, false);

			listView.setAdapter(adapter);
			emptyView.setAdapter(adapter);
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		requestQueue.a(requestTag);
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		QuanModel model = (QuanModel) parent.getItemAtPosition(position);
		AppUtils.openQuan(context, model.getQuan_id());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when scrolling has stopped on the last row, which is the footer.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& hasMore) {
			page++;
			// Cleared before the request so that further idle events cannot ask for the same page
			// again while it loads.
			hasMore = false;
			loadingView.setVisibility(View.VISIBLE);
			this.loadQuanList();
		}
	}
}
