/*
 * Lists the current user's own items with two modes chosen by the "title" intent extra. The
 * default value 1000 enables left-swipe rows backed by a swipe listener. Any other value adds a
 * hidden check header and an item click listener. initViews shows cached items in the adapter,
 * then onRefresh asks for page 1 through loadQuanList. Every list and delete request carries
 * requestTag and a UserQuanResponseListener keyed by a task name. requestDelete, deliverItems and
 * stopRefresh are the package-visible entry points back into this activity, and onDestroy passes
 * requestTag to the queue.
 */
package com.briviza.mobile.weiquan;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.eldemex.app.R;
import com.briviza.mobile.weiquan.adapter.MyQuanAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.QuanModel;
import com.briviza.mobile.weiquan.request.DeleteQuanRequest;
import com.briviza.mobile.weiquan.request.QuanListRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.util.DisplayUtils;
import com.briviza.mobile.weiquan.widget.EmptyView;
import com.briviza.mobile.weiquan.widget.OnLoadMoreListener;
import com.briviza.mobile.weiquan.widget.PullToRefreshSwipeListView;
import com.briviza.mobile.weiquan.widget.UIToolBar;
import com.briviza.mobile.weiquan.widget.swipeListView.SwipeListView;

import java.util.List;

/**
 * 我的圈圈
 */
public class UserQuanActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, AbsListView.OnScrollListener {

	private UIToolBar toolbar;
	private SwipeListView listView;
	private PullToRefreshSwipeListView refreshListView;
	EmptyView emptyView;
	View loadingView;
	MyQuanAdapter adapter;
	private l requestQueue;
	/**
	 * refreshing marks an active refresh until stopRefresh. hasMore starts false and is cleared
	 * before each page request, so it must be set true before paging happens.
	 */
	boolean refreshing, hasMore;
	private String userId;
	/**
	 * Read from the "title" extra in onCreate. 1000, also used when the extra is absent, selects
	 * delete mode. Any other value selects normal mode.
	 */
	private int titleType;
	/**
	 * Set only by addCheckHeader in normal mode. In delete mode it stays null and setHeaderVisible
	 * does nothing.
	 */
	private View headerView;
	int page = 1;
	/**
	 * Starts at -1, meaning no position is selected.
	 */
	int selectedPosition = -1;

	// gives code outside this class access to deleteQuan
	static void requestDelete(UserQuanActivity activity, String id) {
		activity.deleteQuan(id);
	}

	// gives code outside this class access to showItems
	static void deliverItems(UserQuanActivity activity, List list) {
		activity.showItems(list);
	}

	private void deleteQuan(String id) {
		// The request carries requestTag like the list requests do. Its listener is told the task
		// "DEL_QUAN_NOTICE_TASK", so it can tell the delete result from a list result.
		DeleteQuanRequest mQuanListRequest = new DeleteQuanRequest(userId, id, requestTag);
		requestQueue.a(mQuanListRequest,
				new UserQuanResponseListener(this, "DEL_QUAN_NOTICE_TASK"));
	}
	
	/**
	 * Unlike the fragments' versions, an empty or null list here clears the adapter and turns
	 * pull-to-refresh off. The header is shown once items arrive but is not hidden again when the
	 * list empties.
	 */
	private void showItems(List<QuanModel> datas){
        if (datas != null && datas.size() > 0) {
            adapter.setItems(datas);
            adapter.notifyDataSetChanged();
            refreshListView.setPullToRefreshEnabled(true);
            emptyView.showContent();
			setHeaderVisible(true);
        } else {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            refreshListView.setPullToRefreshEnabled(false);
            emptyView.showEmpty();
        }
    }
	
	private void setHeaderVisible(boolean visible){
        if(headerView != null){
            headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

	private void initViews() {
		toolbar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		refreshListView = (PullToRefreshSwipeListView) findViewById(R.id.weiquan_listview);
		listView = (SwipeListView) refreshListView.getRefreshableView();
		listView.setOnScrollListener(this);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setPullToRefreshEnabled(false);
		emptyView = (EmptyView) findViewById(R.id.weiquan_empty_view);
		emptyView.setOnErrorClickListener(this);
		emptyView.setOnEmptyClickListener(this);
		View footerView = View.inflate(this, R.layout.weiquan_loading_layout, null);
		loadingView = footerView.findViewById(R.id.weiquan_loading_view);
		loadingView.setVisibility(View.GONE);
		listView.addFooterView(footerView, null, false);

		// Both branches read the same "user_quan.data" cache and build the same adapter. They
		// differ only in the mode setup and the title.
		if(titleType==1000){
			initDeleteMode();
            toolbar.setTitle(R.string.weiquan_user_quan_title);
			List<QuanModel> cacheData = (List<QuanModel>) AppUtils.readCache("user_quan.data");
			adapter = new MyQuanAdapter(this);
			adapter.setInitialItems(cacheData);
			listView.setAdapter(adapter);
			emptyView.setAdapter(adapter);
		}else {
			initNormalMode();
			toolbar.setTitle(R.string.str_quan_onekey_check_title);
			List<QuanModel> cacheData = (List<QuanModel>) AppUtils.readCache("user_quan.data");
			adapter = new MyQuanAdapter(this);
			adapter.setInitialItems(cacheData);
			listView.setAdapter(adapter);
			emptyView.setAdapter(adapter);
		}
		// The first load runs as a refresh, so the loading state replaces the cached rows' content
		// state until results come back.
		onRefresh();
	}

	private void initNormalMode(){
		addCheckHeader();
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
		listView.setOnItemClickListener(new QuanItemClickListener(this));
	}

	private void initDeleteMode(){
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		int screenWidth = DisplayUtils.getScreenWidth(this);
		// The left offset leaves 80dp of each row uncovered when swiped open. For example, if
		// dp2px gives 240 for 80dp on a 1080px-wide screen, the offset is 840.
		listView.setOffsetLeft(screenWidth - DisplayUtils.dp2px(this, 80.0F));
		listView.setSwipeListViewListener(new QuanSwipeListener(this));
	}

	private void addCheckHeader(){
		// The header view is wrapped in a FrameLayout, so hiding the inner view collapses the row
		// while the list keeps its header entry. The header is added as not selectable.
		FrameLayout headerLayout = new FrameLayout(this);
		headerView = View.inflate(this, R.layout.weiquan_myquan_check_header_view, null);
		headerLayout.addView(headerView);
		listView.addHeaderView(headerLayout, null, false);
		ImageView ivOnekeyCheck = (ImageView) headerView.findViewById(R.id.iv_onekey_check);
		TextView tvOnekeyLabel = (TextView) headerView.findViewById(R.id.tv_onekey_label);
		// The header starts hidden and is shown only when showItems gets a non-empty list.
		headerView.setVisibility(View.GONE);
		CharSequence charSequence = AppUtils.highlightText(getString(R.string.str_quan_onekey_check_text),
				getString(R.string.str_quan_vip_text), R.color.color_quan_topic);
		tvOnekeyLabel.setText(charSequence);
		ivOnekeyCheck.setOnClickListener(new OnekeyCheckClickListener(this));
	}

	private void loadQuanList() {
		// Any swiped-open rows are closed before reloading, so no row stays open over data that is
		// about to change.
		if(listView.getCountSelected() > 0){
			listView.closeOpenedItems();
		}
		// The page is sent as a decimal string, for example "1" after a refresh. The
		// "GET_QUAN_LIST_TASK" name separates list results from delete results in the shared
		// listener class.
		QuanListRequest quanListRequest = new QuanListRequest(userId, page+"", requestTag);
		requestQueue.a(quanListRequest, new UserQuanResponseListener(this, "GET_QUAN_LIST_TASK"));
	}

	final void onEmptyHook(){

	}
	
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
		// Unlike the fragments, the loading state is shown here only for refreshes. Paging shows
		// just the footer indicator.
		emptyView.showLoading();
		loadQuanList();
	}

	@Override
	public void onClick(View v) {
		onRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_myquan_layout);
		// getIntExtra returns 1000 when "title" is missing, which makes delete mode the default.
		titleType = getIntent().getIntExtra("title", 1000);
		userId = AppContext.getInstance().getUserId();
		requestQueue = f.a().b();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// This hands the same requestTag that every request built in this activity carries to the
		// queue before the activity goes away.
		requestQueue.a(requestTag);
		super.onDestroy();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This loads the next page only after scrolling stops with the footer as the last visible
		// position and hasMore set.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& hasMore) {
			page++;
			hasMore = false;
			loadingView.setVisibility(View.VISIBLE);
			loadQuanList();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
}
