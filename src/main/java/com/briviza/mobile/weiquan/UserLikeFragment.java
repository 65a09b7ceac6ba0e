/*
 * Shows a paged list of the current user's liked items in a pull-to-refresh list, first from a
 * cache file and then from a network request. onActivityCreated fills the adapter from the cache
 * and calls onRefresh, which resets to page 1 and sends the request through loadData with a
 * response listener that is handed this fragment. deliverItems and stopRefresh are the
 * package-visible ways to pass results back and end a refresh. Scrolling to the last row while
 * hasMore is set asks for the next page.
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
import com.briviza.mobile.weiquan.adapter.QuanItemAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseFragment;
import com.briviza.mobile.weiquan.bean.QuanItemModel;
import com.briviza.mobile.weiquan.request.LikeQuanListRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.widget.EmptyView;
import com.briviza.mobile.weiquan.widget.OnLoadMoreListener;
import com.briviza.mobile.weiquan.widget.PullToRefreshListView;

import java.util.List;

/**
 * 点赞圈圈
 */
public class UserLikeFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnLoadMoreListener {

	/**
	 * Created once and kept for the fragment's lifetime. onDestroyView detaches it from its parent
	 * so the next onCreateView can return it again.
	 */
	private View rootView;
	private ListView listView;
	private PullToRefreshListView refreshListView;
	EmptyView emptyView;
	View loadingView;
	QuanItemAdapter adapter;

	private l requestQueue;
	/**
	 * refreshing is true only between onRefresh and stopRefresh. hasMore gates next-page loading
	 * and starts false, so no paging happens until something sets it true.
	 */
	boolean refreshing, hasMore;
	/**
	 * The page number sent with each request, counting from 1. onRefresh resets it to 1 and each
	 * paging scroll adds one.
	 */
	int page = 1;
	
	private void initViews(View rootView) {
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.weiquan_listview);
		listView = refreshListView.getRefreshableView();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(this);
		// Pull-to-refresh stays off until showItems receives a non-empty list. On an empty screen,
		// the empty view's click handlers trigger the refresh instead.
		refreshListView.setPullToRefreshEnabled(false);
		emptyView = (EmptyView) rootView.findViewById(R.id.weiquan_empty_view);
		emptyView.setOnErrorClickListener(this);
		emptyView.setOnEmptyClickListener(this);
		View footerView = View
				.inflate(context, R.layout.weiquan_loading_layout, null);
		loadingView = footerView.findViewById(R.id.weiquan_loading_view);
		loadingView.setVisibility(View.GONE);
		// The footer holds the loading indicator. It is added as not selectable, so taps on it do
		// not reach onItemClick.
		listView.addFooterView(footerView, null, false);
		adapter = new QuanItemAdapter(context);
		listView.setAdapter(adapter);
		emptyView.setAdapter(adapter);
	}

	// gives code outside this class access to showItems
	static void deliverItems(UserLikeFragment fragment, List list) {
		fragment.showItems(list);
	}
	
	/**
	 * A null or empty list shows the empty state and leaves the adapter's items as they were. A
	 * non-empty list replaces them and turns on pull-to-refresh.
	 */
	private void showItems(List<QuanItemModel> datas) {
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
		emptyView.showLoading();
		// page+"" sends the page number as a decimal string, for example "2" after one paging
		// scroll. The loading state is shown for every request, paging included.
		LikeQuanListRequest quanListRequest = new LikeQuanListRequest(AppContext.getInstance().getUserId(), page+"");
		requestQueue.a(quanListRequest, new UserLikeResponseListener(this));
	} 
	
	/**
	 * The guard means onRefreshComplete runs once per refresh and not after a paging load, because
	 * paging never sets refreshing.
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
		// The cache is shown first so the list has content while the refresh request is pending. A
		// missing or empty cache shows the empty state until results arrive.
		List<QuanItemModel> cacheData = (List<QuanItemModel>) AppUtils.readCache("user_like.data");
		showItems(cacheData);
		onRefresh();
	}

	@Override
	public void onClick(View v) {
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		QuanItemModel quanItemModel = (QuanItemModel)
				parent.getItemAtPosition(position);
		AppUtils.openQuanDetail(context, quanItemModel.getId(), false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This fires only when scrolling stops with the last position, the loading footer, in
		// view. For example, 10 items plus the footer give getCount() 11, so the last visible
		// position must be 10.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& hasMore) {
			page++;
			// hasMore is cleared before the request, so another idle stop at the bottom cannot ask
			// for a further page while this one is pending.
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
