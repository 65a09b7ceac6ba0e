/*
 * Conversation list showing, for each chat, the sender's nickname, the message text and its time.
 */
package com.briviza.mobile.weiquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviza.mobile.weiquan.bean.ChatModel;
import com.eldemex.app.R;

import java.util.List;

/**
 * 私信会话: 对方的昵称, 最后一条私信和时间
 */
public class MessageAdapter extends ItemListAdapter<ChatModel> {
	private Context context;

	public MessageAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<ChatModel> list) {
		// The list is kept by reference, not copied, and redrawn at once.
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.weiquan_letter_item, null);
		}
		ChatModel item = items.get(position);
		((TextView) convertView.findViewById(R.id.letter_item_name)).setText(item.getFrom().getNick_name());
		((TextView) convertView.findViewById(R.id.letter_item_text)).setText(item.getText());
		((TextView) convertView.findViewById(R.id.letter_item_time)).setText(item.getAdd_time());
		return convertView;
	}
}
