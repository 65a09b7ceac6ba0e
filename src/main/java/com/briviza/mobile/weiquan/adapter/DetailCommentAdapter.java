/*
 * Lists a say's comments with nickname, text and time. Each row's reply button opens
 * CommentActivity with the circle id, say id and the commenter's user id. setSay has to be called
 * before a reply is tapped, otherwise those ids go out as null.
 */
package com.briviza.mobile.weiquan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.mobile.weiquan.CommentActivity;
import com.briviza.mobile.weiquan.bean.UserBean;
import com.eldemex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 说的评论列表, 每条可回复(打开CommentActivity)
 */
public class DetailCommentAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<UserBean> items = new ArrayList<UserBean>();
	private String quanId, sayId;

	public DetailCommentAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<UserBean> items) {
		// null becomes an empty list so getCount always works; a non-null list is kept by
		// reference, not copied.
		this.items = items == null ? new ArrayList<UserBean>() : items;
		notifyDataSetChanged();
	}

	/**
	 * 回复时带上的圈子和说
	 */
	public void setSay(String quanId, String sayId) {
		this.quanId = quanId;
		this.sayId = sayId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public UserBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows cannot be selected; only the reply button reacts to taps.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.weiquan_detail_comment_item, null);
			// The listener is set once per inflated view, and this one adapter handles every reply
			// button.
			convertView.findViewById(R.id.comment_reply).setOnClickListener(this);
		}
		UserBean item = items.get(position);
		((TextView) convertView.findViewById(R.id.comment_user_name)).setText(item.getNick_name());
		((TextView) convertView.findViewById(R.id.comment_text)).setText(item.getText());
		((TextView) convertView.findViewById(R.id.comment_time)).setText(item.getAdd_time());
		// The tag is reset on each bind because recycled rows show other comments; onClick reads
		// it back as the user id.
		convertView.findViewById(R.id.comment_reply).setTag(item.getUser_id());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("quanId", quanId);
		intent.putExtra("sayId", sayId);
		intent.putExtra("userId", (String) v.getTag());
		context.startActivity(intent);
	}
}
