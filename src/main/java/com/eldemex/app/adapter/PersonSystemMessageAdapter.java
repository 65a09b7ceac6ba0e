/*
 * A list adapter over a caller-supplied list of maps, one row per system message, showing each
 * map's "time" and "content" values as text. Rows reuse recycled views through a ViewHolder kept
 * in each view's tag. addNews appends to the same list and leaves notifying to the caller.
 */
package com.eldemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldemex.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * System messages, each a map with "time" and "content".
 */
public class PersonSystemMessageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> newsList;

	public PersonSystemMessageAdapter(Context context, ArrayList<HashMap<String, Object>> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		// newsList must not be null, because it is used here directly.
		return newsList.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout_ attributes of the item's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.person_system_message_item, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.personSystemMessageTime);
			holder.content = (TextView) convertView.findViewById(R.id.personSystemMessageContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> hm = newsList.get(position);
		// String.valueOf turns a missing key into the text "null" instead of throwing.
		holder.time.setText(String.valueOf(hm.get("time")));
		holder.content.setText(String.valueOf(hm.get("content")));
		return convertView;
	}

	/**
	 * Appends the messages; notifyDataSetChanged must follow.
	 */
	public void addNews(ArrayList<HashMap<String, Object>> addNews) {
		// Items go into the list object passed to the constructor, so the caller's list grows too.
		for (HashMap<String, Object> hm : addNews) {
			newsList.add(hm);
		}
	}

	static class ViewHolder {
		TextView time;
		TextView content;
	}
}
