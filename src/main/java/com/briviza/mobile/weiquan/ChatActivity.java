/*
 * Private chat with one friend. Messages cached on disk under a per-friend file name fill the list
 * first, then a first page is requested from the server, and loaded pages are merged in, skipping
 * any message whose id is already listed. Sending queues the text to the server and appends it
 * locally at once, without waiting for a reply. Scrolling to the top while idle asks for older
 * messages using the id of the last merged message as cursor, gated by hasMoreHistory. Listener
 * classes reach the private methods through the static bridges.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.eldemex.app.R;
import com.briviza.mobile.weiquan.adapter.ChatAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.ChatModel;
import com.briviza.mobile.weiquan.bean.User;
import com.briviza.mobile.weiquan.request.GetLettersRequest;
import com.briviza.mobile.weiquan.request.SendLetterRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.util.TimeUtils;
import com.briviza.mobile.weiquan.widget.UIToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子私信聊天
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private UIToolBar toolBar;
	private EditText inputEdit;
	private Button sendButton;
	private ListView listView;

	private User currentUser;
	private ChatAdapter adapter;
	private l requestQueue;

	Handler handler;

	String cacheFileName;
	private String friendUserId;// 好友Id
	private String friendNickName;
	private String lastMessageId = "";
	boolean hasMoreHistory;

	/** 列表不为空时，过滤掉列表中已存在的消息 */
	private List<ChatModel> filterNewMessages(List<ChatModel> cacheList, List<ChatModel> serverList) {
		// An empty list skips filtering and returns the server list itself. Example: shown ids {1,
		// 2}, server ids {2, 3} → only 3 is kept.
		if (cacheList.size() != 0) {
			List<ChatModel> newAddList = new ArrayList<ChatModel>();
			for (ChatModel item : serverList) {
				if (!containsMessage(cacheList, item.getId()))
					newAddList.add(item);
			}
			serverList = newAddList;
		}
		return serverList;
	}

	// 供回调类调用
	static void onMessagesLoaded(ChatActivity activity, List list) {
		activity.addMessages(list);
	}

	static void requestLetters(ChatActivity activity, boolean load, String lastMessageId) {
		activity.loadLetters(load, lastMessageId);
	}

	private void sendLetter(String text) {
		String taskName = "SEND_USER_LETTER_TASK";// 任务名称
		SendLetterRequest request = new SendLetterRequest(currentUser.getUser_id(), friendUserId, text);
		requestQueue.a(request, new ChatTaskListener(this, taskName));
	}

	private void addMessages(List<ChatModel> serverList) {
		List<ChatModel> list = adapter.getItems();
		List<ChatModel> filterList = filterNewMessages(list, serverList);
		if (filterList.size() > 0) {
			adapter.addItems(filterList);
			adapter.notifyDataSetChanged();
			// The last new item's id becomes the cursor passed with load=true when the list is
			// scrolled to the top.
			lastMessageId = filterList.get(filterList.size() - 1).getId();
		}
	}

	private void loadLetters(boolean load, String lastMessageId) {
		GetLettersRequest lettersRequest = new GetLettersRequest(currentUser.getUser_id(), friendUserId, load, lastMessageId);
		requestQueue.a(lettersRequest, new ChatTaskListener(this, "GET_LETTER_LIST_TASK"));
	}

	private boolean containsMessage(List<ChatModel> list, String id) {
		for (ChatModel item : list) {
			// Null entries are skipped; id itself must be non-null, since equals is called on it.
			if (item == null)
				continue;
			if (id.equals(item.getId()))
				return true;
		}
		return false;
	}

	private void sendMessage() {
		String text = inputEdit.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			sendLetter(text);// 发送消息给服务器
			// The message is shown locally right after the request is queued; the send result is
			// not awaited here.
			appendLocalMessage(text);
			inputEdit.clearFocus();
			inputEdit.setText("");
			AppUtils.setSoftInputVisible(inputEdit, false);
		}
	}

	/** 添加自己发的消息到本地列表显示 */
	private void appendLocalMessage(String text) {
		User user = new User();
		user.setUser_id(currentUser.getUser_id());
		user.setUser_face(currentUser.getUser_face());
		user.setNick_name(currentUser.getNick_name());
		ChatModel item = new ChatModel();
		item.setText(text);
		item.setAdd_time(TimeUtils.formatTime(System.currentTimeMillis()));
		item.setFrom(user);
		adapter.addItem(item);
		adapter.notifyDataSetChanged();
		// Selecting the last index, count minus one, scrolls the list down to the new message.
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_send_btn:// 发送消息
			sendMessage();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_chat_layout);
		Intent intent = getIntent();
		friendUserId = intent.getStringExtra("friend_user_id");
		friendNickName = intent.getStringExtra("friend_nick_name");
		// For example, friend id "42" gives "chat_42.data".
		cacheFileName = String.format("chat_%1$s.data", friendUserId);

		toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(friendNickName);

		inputEdit = (EditText) findViewById(R.id.chat_msg_EditText);
		sendButton = (Button) findViewById(R.id.chat_send_btn);
		listView = (ListView) findViewById(R.id.chat_listView);
		listView.setOnScrollListener(this);

		sendButton.setOnClickListener(this);
		handler = new Handler();
		currentUser = AppContext.getInstance().getUser();
		adapter = new ChatAdapter(this, currentUser.getUser_id());

		requestQueue = f.a().b();
		// Cached items are added before the first server page arrives, so addMessages filters that
		// page against them.
		List<?> cachedData = (List<?>) AppUtils.readObject(cacheFileName);
		if (cachedData != null && cachedData.size() > 0) {
			adapter.addItems((List<ChatModel>) cachedData);
		}
		// The initial server request that follows uses load=false and an empty cursor.
		listView.setAdapter(adapter);
		loadLetters(false, "");
	}

	@Override
	protected void onDestroy() {
		// Drops anything still posted to the handler so it cannot run after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Older messages are requested only once scrolling stops with row 0 in view.
		if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState && view.getFirstVisiblePosition() == 0) {
			if (hasMoreHistory)
				loadLetters(true, lastMessageId);
		}
	}

	/**
	 * Left empty; only scroll-state changes drive loading.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
