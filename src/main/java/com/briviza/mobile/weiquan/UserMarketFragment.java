/*
 * Shows the current user's liked market entries as a paged pull-to-refresh list, following the
 * same flow as the liked-items list. onActivityCreated shows the cached list and then calls
 * onRefresh. onRefresh resets to page 1 and calls loadData, which passes a LikeMarketListRequest
 * and a response listener holding this fragment to the request queue. deliverItems and stopRefresh
 * let that listener's package hand results back and end the refresh state.
 */
package com.briviza.mobile.weiquan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.eldemex.app.R;
import com.briviza.mobile.weiquan.adapter.MarketItemAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseFragment;
import com.briviza.mobile.weiquan.bean.MarketBean;
import com.briviza.mobile.weiquan.request.LikeMarketListRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.widget.EmptyView;
import com.briviza.mobile.weiquan.widget.OnLoadMoreListener;
import com.briviza.mobile.weiquan.widget.PullToRefreshListView;

import java.util.List;

public class UserMarketFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, AbsListView.OnScrollListener {

	/**
	 * Inflated once in onCreateView and reused. onDestroyView removes it from its parent so it can
	 * be attached again.
	 */
	private View rootView;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private l requestQueue;
	/**
	 * hasMore starts false and is cleared again before each page request, so paging needs it set
	 * true from outside these methods.
	 */
	boolean refreshing, hasMore;
	MarketItemAdapter adapter;
	EmptyView emptyView;
	View loadingView;
	/**
	 * A 1-based page index. It is reset by onRefresh and incremented by the bottom-of-list scroll
	 * handler.
	 */
	int page = 1;
	
	private void initViews(View rootView) {
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.weiquan_listview);
		listView = refreshListView.getRefreshableView();
		// A divider height of 0 removes the list's dividers between market rows.
		listView.setDividerHeight(0);
		listView.setOnScrollListener(this);
		refreshListView.setOnRefreshListener(this);
		// Disabled until a non-empty list arrives, so pulling is possible only when there is
		// content to refresh.
		refreshListView.setPullToRefreshEnabled(false);
		emptyView = (EmptyView) rootView.findViewById(R.id.weiquan_empty_view);
		emptyView.setOnErrorClickListener(this);
		emptyView.setOnEmptyClickListener(this);
		View footerView = View
				.inflate(context, R.layout.weiquan_loading_layout, null);
		loadingView = footerView.findViewById(R.id.weiquan_loading_view);
		loadingView.setVisibility(View.GONE);
		// The footer is not selectable, and its loading view stays hidden until a next-page load
		// starts.
		listView.addFooterView(footerView, null, false);
		adapter = new MarketItemAdapter(context);
		listView.setAdapter(adapter);
		emptyView.setAdapter(adapter);
	}

	// gives code outside this class access to showItems
	static void deliverItems(UserMarketFragment fragment, List list) {
		fragment.showItems(list);
	}

	/**
	 * Only a non-empty list replaces the adapter contents. A null or empty one switches to the
	 * empty state and keeps whatever rows the adapter already had.
	 */
	private void showItems(List<MarketBean> datas) {
		if (datas != null && datas.size() > 0) {
			adapter.setItems(datas);
			adapter.notifyDataSetChanged();
			refreshListView.setPullToRefreshEnabled(true);
			emptyView.showContent();
		} else {
			emptyView.showEmpty();
		}
	}

	private void loadData() {
		// The loading state appears for both full refreshes and next-page loads.
		emptyView.showLoading();
		LikeMarketListRequest marketListRequest = new LikeMarketListRequest(AppContext.getInstance().getUserId(),
				page+"");
		requestQueue.a(marketListRequest, new UserMarketResponseListener(this));
	} 
	
	/**
	 * This only acts when a refresh started the request, so completing a paging load leaves the
	 * pull-to-refresh widget alone.
	 */
	final void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			refreshListView.onRefreshComplete();
		}
	}
	
	@Override
	public void onRefresh() {
		page = 1;
		refreshing = true;
		loadData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Missing cache data arrives as null and shows the empty state. The refresh that follows
		// replaces it once results are delivered.
		List<MarketBean> cacheData = (List<MarketBean>) AppUtils.readCache("user_market.data");
		showItems(cacheData);

		onRefresh();
	}

	@Override
	public void onClick(View v) {
		// Both the error and empty click handlers of the empty view land here and restart from
		// page 1.
		onRefresh();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = f.a().b();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The null check keeps initViews to a single run per fragment instance. Without it, a
		// second footer and adapter would be set up on the same list.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.weiquan_index_layout, container , false);
			initViews(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
		viewGroup.removeView(rootView);
		super.onDestroyView();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The condition needs the scroll to be idle, the last position (the footer) to be visible,
		// and hasMore to be set. For example, with 20 rows plus the footer, the last visible
		// position must be 20.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& hasMore) {
			page++;
			hasMore = false;
			loadingView.setVisibility(View.VISIBLE);
			loadData();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
}
