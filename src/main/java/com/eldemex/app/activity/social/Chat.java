/*
 * A one-to-one chat screen with the user "lehan" plus the "toUserId" extra. It loads the SDK
 * conversation for that user and shows its messages through MessageAdapter. Each refresh marks
 * unread incoming messages as acked locally and sends a read receipt for each. Two
 * ordered-broadcast receivers at priority 5 refresh the list when a new message or a read ack
 * comes from this user. Sending builds a text message, clears the input and refreshes at once; a
 * send error is shown as a toast on the UI thread.
 */
package com.eldemex.app.activity.social;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.eldemex.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat with the user "toUserId" (the chat user is "lehan" + that id). Opened from a user's page, the
 * follow list and the new-message notification; "nickName" and "avatarOther" fill the title when the caller has them.
 */
public class Chat extends Activity implements View.OnClickListener {

	private String toChatUsername;
	private String nickName;
	private EMConversation conversation;
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private ListView listView;
	private EditText input;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		Bundle bundle = getIntent().getExtras();
		// Callers must pass extras, because bundle is used without a null check.
		toChatUsername = "lehan" + bundle.getString("toUserId");
		nickName = bundle.getString("nickName");
		// When no nickname is given, the title falls back to the raw user id.
		if (nickName == null || nickName.length() == 0) {
			nickName = bundle.getString("toUserId");
		}
		((TextView) findViewById(R.id.chat_title)).setText(nickName);
		String avatar = bundle.getString("avatarOther");
		if (avatar != null && avatar.length() > 0) {
			ImageLoader.getInstance().displayImage(avatar, (ImageView) findViewById(R.id.chat_avatar));
		}
		findViewById(R.id.chat_back).setOnClickListener(this);
		findViewById(R.id.chat_send).setOnClickListener(this);
		input = (EditText) findViewById(R.id.chat_input);
		listView = (ListView) findViewById(R.id.chat_list);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		refresh();

		// Ahead of MainActivity's receivers (priority 3): a message of this conversation is shown here and not notified.
		IntentFilter newFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		newFilter.setPriority(5);
		registerReceiver(newMessageReceiver, newFilter);
		// Read acks use the same priority, but this receiver does not abort, so other receivers
		// still get them.
		IntentFilter ackFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackFilter.setPriority(5);
		registerReceiver(ackMessageReceiver, ackFilter);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so neither receiver refreshes a destroyed screen.
		unregisterReceiver(newMessageReceiver);
		unregisterReceiver(ackMessageReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_back:
			finish();
			break;
		case R.id.chat_send:
			String content = input.getText().toString();
			// Text that is only whitespace is refused, but other text is sent untrimmed.
			if (content.trim().length() == 0) {
				Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
				break;
			}
			// If there is no current chat user, nothing is sent and the input is kept.
			if (EMChatManager.getInstance().getCurrentUser() == null) {
				Toast.makeText(this, "聊天服务未登录", Toast.LENGTH_SHORT).show();
				break;
			}
			EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onError(int code, final String error) {
					// The SDK callback may run off the UI thread, so the toast is posted to it.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(Chat.this, error, Toast.LENGTH_SHORT).show();
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
			input.setText("");
			// Refreshing right after sendMessage shows the new message at once; a later ack
			// broadcast refreshes the list again.
			refresh();
			break;
		default:
			break;
		}
	}

	/** Shows the conversation and tells the other user which of its messages are now read. */
	private void refresh() {
		// The adapter reads this field, so reassigning it and then notifying makes the list show
		// the conversation's current messages.
		messages = conversation.getAllMessages();
		for (EMMessage message : messages) {
			// Only incoming messages not yet acked get a receipt; setting isAcked first stops the
			// next refresh from sending another.
			if (toChatUsername.equals(message.getFrom()) && !message.isAcked) {
				message.isAcked = true;
				EMChatManager.getInstance().ackMessageRead(toChatUsername, message.getMsgId());
			}
		}
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message.
		listView.setSelection(messages.size() - 1);
	}

	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only messages from this chat's user are handled here; others go on to the remaining
			// receivers.
			if (toChatUsername.equals(intent.getStringExtra("from"))) {
				abortBroadcast();
				refresh();
			}
		}
	};

	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (toChatUsername.equals(intent.getStringExtra("from"))) {
				refresh();
			}
		}
	};

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.chat_item, parent, false);
			}
			EMMessage message = messages.get(position);
			// Any message not from the other user is shown as sent by me.
			boolean received = toChatUsername.equals(message.getFrom());
			TextView name = (TextView) convertView.findViewById(R.id.chat_item_name);
			TextView text = (TextView) convertView.findViewById(R.id.chat_item_text);
			name.setText(received ? nickName : (message.isAcked ? "我（已读）" : "我"));
			// A message whose body is not text shows an empty line.
			text.setText(message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "");
			int gravity = received ? Gravity.LEFT : Gravity.RIGHT;
			name.setGravity(gravity);
			text.setGravity(gravity);
			// Gravity and background are set on every call, because convertView may be recycled
			// from a row of the other direction.
			text.setBackgroundResource(received ? R.color.chat_received : R.color.chat_sent);
			return convertView;
		}
	}
}
