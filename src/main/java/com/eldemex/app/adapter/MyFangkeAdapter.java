/*
 * Shows a list of visitors. Each row gives the visitor's nickname and the visit time formatted by
 * Tools.getStringForDate, followed by a fixed suffix. Rows reuse their views through a ViewHolder
 * kept in the view's tag. Tapping the avatar opens MyHomePage for that visitor, passing the name,
 * user ID and photo in a Bundle.
 */
package com.eldemex.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.activity.social.MyHomePage;
import com.eldemex.app.data.MyFangkeData;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.CircleImageView;

import java.util.List;

public class MyFangkeAdapter extends BaseAdapter {
	private Activity ac = null;
	private List<MyFangkeData> datas = null;

	public MyFangkeAdapter(Activity ac, List<MyFangkeData> datas) {
		this.ac = ac;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// datas is the caller's list, read directly on every call, and must not be null.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the item ID, so an ID does not stay tied to a visitor when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int postion, View convrtView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convrtView == null) {
			holder = new ViewHolder();
			convrtView = LayoutInflater.from(ac).inflate(
					R.layout.my_fangke_item, null);

			holder.iv_avttar = (CircleImageView) convrtView
					.findViewById(R.id.iv_avttar);
			holder.tv_time = (TextView) convrtView.findViewById(R.id.tv_time);
			holder.tv_uname = (TextView) convrtView.findViewById(R.id.tv_uname);

			convrtView.setTag(holder);
		} else {
			holder = (ViewHolder) convrtView.getTag();
		}

		final MyFangkeData data = datas.get(postion);
		holder.tv_uname.setText(data.getNickName());
		holder.tv_time.setText(Tools.getStringForDate(data.getVisitTime())
				+ "\t访问过你");

		// A new listener is set on every bind so that it captures this position's data. Otherwise
		// a recycled avatar view would open the previous visitor's page.
		holder.iv_avttar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name", data.getNickName());
				bundle.putInt("userID", Integer.valueOf(data.getUserID()));
				bundle.putString("userPhoto", data.getUserPhoto());
				i.putExtras(bundle);
				i.setClass(ac, MyHomePage.class);
				ac.startActivity(i);

			}
		});

		return convrtView;
	}

	private class ViewHolder {
		CircleImageView iv_avttar;
		TextView tv_time;
		TextView tv_uname;
	}
}
