/*
 * Inbox screen listing conversations: every load sends a LetterInboxRequest for the current user,
 * handled by MessageTaskListener, which fills the adapter and updates the pull and empty views.
 * Loads run on each resume, on pull-to-refresh and on clicking the error view; clicking a row
 * opens ChatActivity for that row's sender.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.briviza.mobile.weiquan.adapter.MessageAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.ChatModel;
import com.briviza.mobile.weiquan.request.LetterInboxRequest;
import com.briviza.mobile.weiquan.widget.EmptyView;
import com.briviza.mobile.weiquan.widget.OnLoadMoreListener;
import com.briviza.mobile.weiquan.widget.PullToRefreshListView;
import com.briviza.mobile.weiquan.widget.UIToolBar;
import com.eldemex.app.R;

/**
 * 私信: 和每个人的最后一条私信, 点开和他聊天
 */
public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener,
		View.OnClickListener {
	/**
	 * Package-private so MessageTaskListener can update these views.
	 */
	PullToRefreshListView refreshListView;
	MessageAdapter adapter;
	EmptyView emptyView;
	private l requestQueue;

	private void loadLetters() {
		// Uses requestTag, the same tag handed to requestQueue.a in onDestroy.
		requestQueue.a(new LetterInboxRequest(AppContext.getInstance().getUserId(), requestTag),
				new MessageTaskListener(this));
	}

	@Override
	public void onRefresh() {
		loadLetters();
	}

	@Override
	public void onClick(View v) {
		// Only the error-click path shows the loading state; pull-to-refresh has its own
		// indicator.
		emptyView.showLoading();
		loadLetters();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatModel item = (ChatModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, ChatActivity.class);
		// ChatActivity gets the sender's id and nickname as the friend_user_id and
		// friend_nick_name extras.
		intent.putExtra("friend_user_id", item.getFrom().getUser_id());
		intent.putExtra("friend_nick_name", item.getFrom().getNick_name());
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_message_layout);
		UIToolBar toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(getTitle());
		refreshListView = (PullToRefreshListView) findViewById(R.id.weiquan_listview);
		refreshListView.setOnRefreshListener(this);
		ListView listView = refreshListView.getRefreshableView();
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		emptyView = (EmptyView) findViewById(R.id.weiquan_empty_view);
		emptyView.setAdapter(adapter);
		emptyView.setOnErrorClickListener(this);
		// Loading shows from creation; the first request goes out in onResume, which follows
		// onCreate.
		emptyView.showLoading();
		requestQueue = f.a().b();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从聊天回来时刷新最后一条
		loadLetters();
	}

	@Override
	protected void onDestroy() {
		requestQueue.a(requestTag);
		super.onDestroy();
	}
}
