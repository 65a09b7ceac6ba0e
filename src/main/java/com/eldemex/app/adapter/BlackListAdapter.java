/*
 * Lists blocked users from a list the caller supplies, using the my_fangke_item row layout to show
 * photo, nick name and signature. Rows are recycled through a ViewHolder stored as the view's tag.
 * deleteData removes one entry and redraws the list.
 */
package com.eldemex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.BlackListData;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BlackListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<BlackListData> blackListDatas;

	public BlackListAdapter(Activity activity,
			List<BlackListData> blackListDatas) {
		this.mActivity = activity;
		this.blackListDatas = blackListDatas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown until data is given.
		return blackListDatas != null && blackListDatas.size() > 0 ? blackListDatas
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return blackListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 删除数据
	 * 
	 * @param position
	 */
	public void deleteData(int position) {
		if(position < blackListDatas.size() + 1 || position > 1){
			// The position is one higher than the list index, so position 3 removes index 2.
			blackListDatas.remove(position - 1);
		}
		// The notify call is what makes the list view drop the removed row. Without it, the list
		// view would still hold the old count.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.my_fangke_item, null);
			holder.iv_avttar = (CircleImageView) convertView
					.findViewById(R.id.iv_avttar);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The photo is requested on every bind, with no check for an empty URL, unlike the text
		// fields below.
		ImageLoader.getInstance().displayImage(
				blackListDatas.get(position).getUserPhoto(), holder.iv_avttar);
		// tv_time shows the signature, and only when the nick name is non-empty. Otherwise it
		// is cleared.
		if (!Tools.isEmpty(blackListDatas.get(position).getNickName())) {
			holder.tv_time.setText(blackListDatas.get(position).getSignature());
		} else {
			holder.tv_time.setText("");
		}
		holder.tv_uname.setText(blackListDatas.get(position).getNickName());
		return convertView;
	}

	private class ViewHolder {
		CircleImageView iv_avttar;
		TextView tv_uname;
		TextView tv_time;
	}

}
