/*
 * Lists the user's articles, filling a my_post_list_item row for each MyPostListData entry with
 * the author's avatar, the article picture, nickname, date, text, like count and reply count. View
 * lookups happen only when a row is first inflated, and the ViewHolder stored in the view's tag
 * carries them to later reuses. The avatar and the picture are handled as a pair. Either both are
 * loaded, or both are cleared and given the same fallback background.
 */
package com.eldemex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.MyPostListData;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的文章adapter
 * 
 */
public class MyPostListAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<MyPostListData> postDatas;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            活动
	 * @param datas
	 *            数据集合
	 */
	public MyPostListAdapter(Activity activity, List<MyPostListData> datas) {
		mActivity = activity;
		postDatas = datas;
	}

	@Override
	public int getCount() {
		// postDatas is read live from the caller's list and must not be null.
		return postDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return postDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the item ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.my_post_list_item, null);

			holder.post_lIssueUserName = (TextView) convertView
					.findViewById(R.id.post_lIssueUserName);
			holder.post_lIssueTime = (TextView) convertView
					.findViewById(R.id.post_lIssueTime);
			holder.post_lIssueContent = (TextView) convertView
					.findViewById(R.id.post_lIssueContent);
			holder.post_lIssueLike = (Button) convertView
					.findViewById(R.id.post_lIssueLike);
			holder.post_lIssueComment = (Button) convertView
					.findViewById(R.id.post_lIssueComment);
			holder.post_lIssueImage = (ImageView) convertView
					.findViewById(R.id.post_lIssueImage);
			holder.post_lIssueIcon = (CircleImageView) convertView
					.findViewById(R.id.post_lIssueIcon);
			// The tag container and the four tag buttons below are found when the row is inflated;
			// getView writes nothing to them.
			holder.homePagePersonIssueTags = (LinearLayout) convertView
					.findViewById(R.id.homePagePersonIssueTags);
			holder.homePageItemTag1 = (Button) convertView
					.findViewById(R.id.homePageItemTag1);
			holder.homePageItemTag2 = (Button) convertView
					.findViewById(R.id.homePageItemTag2);
			holder.homePageItemTag3 = (Button) convertView
					.findViewById(R.id.homePageItemTag3);
			holder.homePageItemTag4 = (Button) convertView
					.findViewById(R.id.homePageItemTag4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyPostListData data = postDatas.get(position);
		// A single isNull call on both URLs decides for both images, so in one row the avatar and
		// the article picture always take the same branch.
		if (!Tools.isNull(data.getUserPhoto(), data.getPictureUrl())) {
			ImageLoader.getInstance().displayImage(data.getUserPhoto(),
					holder.post_lIssueIcon);
			ImageLoader.getInstance().displayImage(data.getPictureUrl(),
					holder.post_lIssueImage);
		} else {
			// Falls back to the hanliu drawable as a background. Any pending load is cancelled and
			// the bitmap already on the view is cleared, so a recycled row does not show the
			// earlier image.
			ImageLoader.getInstance().cancelDisplayTask(holder.post_lIssueIcon);
			ImageLoader.getInstance().cancelDisplayTask(holder.post_lIssueImage);
			holder.post_lIssueIcon.setImageDrawable(null);
			holder.post_lIssueImage.setImageDrawable(null);
			// The fallback is set as the background, behind the cleared foreground bitmap. It
			// stays set when a later bind of this view loads real images into the foreground.
			holder.post_lIssueIcon.setBackgroundResource(R.drawable.hanliu);
			holder.post_lIssueImage.setBackgroundResource(R.drawable.hanliu);
		}
		holder.post_lIssueLike.setText(data.getPraiseCount());
		holder.post_lIssueTime.setText(data.getCreateDate());
		holder.post_lIssueUserName.setText(data.getNickName());
		holder.post_lIssueContent.setText(data.getContent());
		holder.post_lIssueComment.setText(data.getReplyCount());
		// Every text field is overwritten on each bind, so recycled rows carry no stale text.
		return convertView;
	}

	/**
	 * 我的文章listItem控件
	 * 
	 */
	public class ViewHolder {
		TextView post_lIssueUserName;
		TextView post_lIssueTime;
		TextView post_lIssueContent;
		Button post_lIssueLike;
		Button post_lIssueComment;
		ImageView post_lIssueImage;
		CircleImageView post_lIssueIcon;
		LinearLayout homePagePersonIssueTags;
		Button homePageItemTag1;
		Button homePageItemTag2;
		Button homePageItemTag3;
		Button homePageItemTag4;
	}
}
