/*
 * Chat message list kept in order of numeric message id, with the user's own messages on the
 * right. addItem appends a message that was sent locally and has no id yet. addItems later merges
 * server messages: each one removes a matching pending local message and is then inserted at its
 * place by id.
 */
package com.briviza.mobile.weiquan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.mobile.weiquan.bean.ChatModel;
import com.eldemex.app.R;

import java.util.List;

/**
 * 私信列表: 按时间从早到晚(私信id从小到大), 自己发的在右边, 对方的在左边; 刚发出还没有id的排在最后
 */
public class ChatAdapter extends ItemListAdapter<ChatModel> {
	private Context context;
	private String currentUserId;

	public ChatAdapter(Context context, String currentUserId) {
		this.context = context;
		this.currentUserId = currentUserId;
	}

	public List<ChatModel> getItems() {
		return items;
	}

	/**
	 * Sort key is the numeric id, or Long.MAX_VALUE when the id is null or not numeric, so pending
	 * local messages sort after every server message. For example, ids 5 and 9 and one pending
	 * message give keys 5, 9 and MAX.
	 */
	private static long order(ChatModel item) {
		try {
			return Long.parseLong(item.getId());
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}

	/**
	 * 服务器的私信按id插入; 自己刚发出的本地私信由服务器的同一条替换
	 */
	public void addItems(List<ChatModel> list) {
		for (ChatModel item : list) {
			// Searches from the end for a pending message (no id) with the same sender id and the
			// same text; at most one is removed per server message.
			for (int i = items.size() - 1; i >= 0; i--) {
				ChatModel local = items.get(i);
				if (local.getId() == null && local.getFrom() != null && item.getFrom() != null
						&& String.valueOf(local.getFrom().getUser_id()).equals(item.getFrom().getUser_id())
						&& String.valueOf(local.getText()).equals(item.getText())) {
					items.remove(i);
					break;
				}
			}
			int index = items.size();
			// Walks back only while the previous key is larger, so equal keys keep their arrival
			// order. For example, keys 3, 7, MAX with a new 5 put it at index 1.
			while (index > 0 && order(items.get(index - 1)) > order(item)) {
				index--;
			}
			items.add(index, item);
		}
	}

	/**
	 * Appended without sorting; a pending message has no id, so the end is already its place.
	 */
	public void addItem(ChatModel item) {
		items.add(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.weiquan_chat_item, null);
		}
		ChatModel item = items.get(position);
		// A null sender counts as the other side.
		boolean mine = item.getFrom() != null && currentUserId.equals(item.getFrom().getUser_id());
		((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
		TextView nameView = (TextView) convertView.findViewById(R.id.chat_item_name);
		TextView textView = (TextView) convertView.findViewById(R.id.chat_item_text);
		nameView.setText((item.getFrom() == null ? "" : item.getFrom().getNick_name()) + "  " + item.getAdd_time());
		textView.setText(item.getText());
		textView.setBackgroundResource(mine ? R.color.weiquan_chat_mine_bgcolor : R.color.weiquan_chat_other_bgcolor);
		return convertView;
	}
}
