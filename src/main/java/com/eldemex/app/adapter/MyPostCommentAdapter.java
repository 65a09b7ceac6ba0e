/*
 * Lists the user's comments, binding each MyPostCommentData entry to a my_post_item row with the
 * author's nickname, avatar, comment text, praise count and creation date. The row's views are
 * looked up once when it is inflated and kept in a ViewHolder tag, and every field is rebound on
 * each getView call. Tapping the avatar checks the login state from HLApplication at that moment.
 * Users without a positive ID are sent to LoginAc, and everyone else goes to MyHomePage for the
 * comment's author.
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

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.social.MyHomePage;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.data.MyPostCommentData;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的评论adapter
 * 
 */
public class MyPostCommentAdapter extends BaseAdapter {
	private final String TAG = MyPostCommentAdapter.class.getSimpleName();
	private Activity mActivity;
	private List<MyPostCommentData> commentDatas;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            活动
	 * @param datas
	 *            数据集合
	 */
	public MyPostCommentAdapter(Activity activity,
			List<MyPostCommentData> datas) {
		mActivity = activity;
		commentDatas = datas;
	}

	@Override
	public int getCount() {
		// commentDatas is the caller's list, read live, and must not be null.
		return commentDatas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return commentDatas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Position doubles as the item ID, so IDs shift when entries are added or removed.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.my_post_item, null);

			holder.postCommentName = (TextView) convertView
					.findViewById(R.id.postCommentName);
			holder.postCommentPic = (CircleImageView) convertView
					.findViewById(R.id.postCommentPic);
			holder.postCommentTime = (TextView) convertView
					.findViewById(R.id.postCommentTime);
			holder.postIssueContent = (TextView) convertView
					.findViewById(R.id.postIssueContent);
			holder.postIssueReport = (TextView) convertView
					.findViewById(R.id.postIssueReport);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyPostCommentData data = commentDatas.get(position);
		holder.postCommentName.setText(data.getNickName());
		// The avatar is only loaded when Tools.isNull rejects the photo. Otherwise the row's
		// previous image is cleared.
		if (!Tools.isNull(data.getUserPhoto())) {
			ImageLoader.getInstance().displayImage(data.getUserPhoto(),
					holder.postCommentPic);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.postCommentPic);
			holder.postCommentPic.setImageDrawable(null);
		}
		holder.postIssueContent.setText(data.getContent());
		// Concatenating with an empty string turns the count into its text form before setText.
		holder.postIssueReport.setText(data.getPraiseCount() + "");
		holder.postCommentTime.setText(data.getCreateDate());

		// The listener is rebound on each call so that it captures the data for the row's current
		// position, not the position the view was first used for.
		holder.postCommentPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check runs at tap time, not at bind time. A user who logs in while the list
				// is open reaches the profile page on the next tap without a rebind.
				if (HLApplication.getInstance().getUserId()<=0) {
					Intent intent = new Intent(mActivity, LoginAc.class);
					mActivity.startActivity(intent);					
				}else {
					Intent i = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("name", data.getNickName());
					bundle.putInt("userID", data.getUserID());
					bundle.putString("userPhoto", data.getUserPhoto());
					i.putExtras(bundle);
					i.setClass(mActivity, MyHomePage.class);
					mActivity.startActivity(i);
				}
			}
		});

		return convertView;
	}

	/**
	 * 我的评论listItem控件
	 * 
	 */
	public class ViewHolder {
		TextView postCommentName;
		CircleImageView postCommentPic;
		TextView postCommentTime;
		TextView postIssueContent;
		TextView postIssueReport;
	}
}
