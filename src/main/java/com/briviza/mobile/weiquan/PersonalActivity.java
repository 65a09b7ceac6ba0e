/*
 * Shows one user's profile header and a paged list of that user's posts, with the user chosen by
 * the "userId" extra. onCreate first binds a UserQuanList read from a per-user cache file, then
 * calls onRefresh to request page 1. Results go to PersonalQuanListener, which is handed this
 * activity and so can reach its package-private adapter, page, hasMore, refreshing and
 * loadingView. Scrolling to the end while hasMore is set requests the next page. Tapping the
 * message area opens a chat with this user.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.eldemex.app.R;
import com.briviza.mobile.weiquan.adapter.PersonalQuanAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.QuanItemModel;
import com.briviza.mobile.weiquan.bean.User;
import com.briviza.mobile.weiquan.bean.UserQuanList;
import com.briviza.mobile.weiquan.request.UserQuanListRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.util.ImageLoader;
import com.briviza.mobile.weiquan.widget.OnLoadMoreListener;
import com.briviza.mobile.weiquan.widget.PullToRefreshListView;
import com.briviza.mobile.weiquan.widget.UIToolBar;

import java.util.List;

public class PersonalActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnLoadMoreListener {
	private UIToolBar toolBar;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	PersonalQuanAdapter adapter;

	private ImageView photoView;
	private TextView signatureView;
	private TextView nameView;
	private View noticeView;
	View loadingView;
	private l requestQueue;

	/**
	 * One-based page number, sent as a string. onRefresh resets it to 1 and each load-more scroll
	 * adds 1.
	 */
	int page = 1;
	private String userId = "";
	private String nickName = "";

	boolean hasMore;
	boolean refreshing;

	/**
	 * Per-user cache name; for a userId of "42" it becomes "user_detail_42.data".
	 */
	String cacheFileName;

	/**
	 * Keeps nickName for the chat intent. An empty name or signature leaves the earlier text in
	 * place, and the signature view is made visible only when there is text.
	 */
	void bindUser(User user) {
		if (user != null) {
			nickName = user.getNick_name();
			String signure = user.getSignature();
			if (!TextUtils.isEmpty(nickName)) {
				nameView.setText(nickName);
			}
			if (!TextUtils.isEmpty(signure)) {
				signatureView.setText(signure);
				signatureView.setVisibility(View.VISIBLE);
			}
			ImageLoader.display(this, user.getFace_img(), photoView);
		}
	}

	/**
	 * Appends to the adapter rather than replacing its rows; a null or empty list leaves the
	 * adapter untouched.
	 */
	void bindQuanList(UserQuanList data) {
		if (data != null) {
			bindUser(data.getUser());
			List<QuanItemModel> quanList = data.getList();
			if (quanList != null && quanList.size() > 0) {
				adapter.addItems(quanList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void initViews() {
		toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(getTitle());
		refreshListView = (PullToRefreshListView) findViewById(R.id.weiquan_listview);

		listView = refreshListView.getRefreshableView();
		listView.setBackgroundResource(R.color.weiquan_index_bgcolor);
		listView.setDividerHeight(0);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(this);

		View headerView = View.inflate(this,
				R.layout.weiquan_person_header_view, null);
		// The header and footer are added before setAdapter and are not selectable.
		// getItemAtPosition in onItemClick accounts for the header offset.
		listView.addHeaderView(headerView, null, false);

		View footView = View.inflate(this,
				R.layout.weiquan_loading_layout, null);
		loadingView = footView.findViewById(R.id.weiquan_loading_view);
		loadingView.setVisibility(View.GONE);
		listView.addFooterView(footView, null, false);

		adapter = new PersonalQuanAdapter(this);
		listView.setAdapter(adapter);

		noticeView = headerView.findViewById(R.id.personal_notice_view);
		headerView.findViewById(R.id.personal_msg_view).setOnClickListener(
				this);
		photoView = (ImageView) headerView.findViewById(R.id.personal_user_photo);
		nameView = (TextView) headerView.findViewById(R.id.personal_name);
		signatureView = (TextView) headerView.findViewById(R.id.personal_signature);
		// Hides the notice view when the profile being viewed belongs to the logged-in user.
		if (userId.equals(AppContext.getInstance().getUserId())) {
			noticeView.setVisibility(View.GONE);
		}
	}

	private void loadQuanList() {
		// This local shadows the field: the viewer's id goes first and the profile owner's id
		// (this.userId) second.
		String userId = AppContext.getInstance().getUserId();
		requestQueue.a(new UserQuanListRequest(userId, this.userId, page
				+ "", requestTag), new PersonalQuanListener(this));
	}

	/**
	 * Completes the pull-to-refresh only when one was started, so extra calls do nothing.
	 */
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
	public void onClick(View view) {
		if (view.getId() == R.id.personal_msg_view) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("friend_user_id", userId);
			intent.putExtra("friend_nick_name", nickName);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_message_layout);

		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		// Built from the extra before anything is read, so the cache lookup below uses this user's
		// file.
		cacheFileName = String.format("user_detail_%1$s.data", userId);

		requestQueue = f.a().b();
		this.initViews();
		// Cached data is bound before the network refresh so content shows at once. initViews has
		// to run first because bindQuanList uses the adapter and header views.
		UserQuanList data = (UserQuanList) AppUtils
				.readObject(cacheFileName);
		bindQuanList(data);

		this.onRefresh();
	}

	@Override
	protected void onDestroy() {
		requestQueue.a(requestTag);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		QuanItemModel quanData = (QuanItemModel) parent
				.getItemAtPosition(position);
		AppUtils.openPostDetail(this, quanData.getId(), false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires when the footer row is the last
		// visible one, scrolling has stopped, and hasMore is set.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& hasMore) {
			page++;
			this.loadQuanList();
			loadingView.setVisibility(View.VISIBLE);
		}
	}
}
