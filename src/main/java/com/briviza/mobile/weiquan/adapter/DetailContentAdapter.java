/*
 * Shows a say's body as a list of text and image blocks in order, followed by one info row with
 * the time, the reward text and the names of users who liked it. Tapping an image row opens
 * PhotoGalleryActivity at that image's place in the full URL list. Only setItems redraws, so
 * likes, URLs, time and reward should be set before it, or the caller must notify.
 */
package com.briviza.mobile.weiquan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.mobile.weiquan.PhotoGalleryActivity;
import com.briviza.mobile.weiquan.bean.QuanImgItem;
import com.briviza.mobile.weiquan.bean.User;
import com.briviza.mobile.weiquan.util.ImageLoader;
import com.eldemex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 说的内容: 文字段(type 1), 图片(type 2, 点击看大图), 最后一行是时间、打赏和点赞的人
 */
public class DetailContentAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Type ids must stay within 0 to getViewTypeCount() minus 1.
	 */
	private static final int TYPE_TEXT = 0, TYPE_IMAGE = 1, TYPE_INFO = 2;

	private Context context;
	private List<QuanImgItem> items = new ArrayList<QuanImgItem>();
	private List<User> likes = new ArrayList<User>();
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private String addTime;
	private String rewardText;

	public DetailContentAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<QuanImgItem> items) {
		this.items = items == null ? new ArrayList<QuanImgItem>() : items;
		notifyDataSetChanged();
	}

	public void setLikes(List<User> likes) {
		this.likes = likes;
	}

	public void setImageUrls(List<String> imageUrls) {
		// Copied into an ArrayList so it can go out as an intent extra; later changes to the
		// caller's list do not show here.
		this.imageUrls = new ArrayList<String>(imageUrls);
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setRewardText(String rewardText) {
		this.rewardText = rewardText;
	}

	@Override
	public int getCount() {
		// One extra row for the info row, but only when there is content. For example, 3 blocks
		// give 4 rows and 0 blocks give none.
		return items.isEmpty() ? 0 : items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The info row has no block, so it returns null.
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// The position equal to the block count is the info row.
		if (position == items.size()) {
			return TYPE_INFO;
		}
		// Only block type 2 is an image; any other type is shown as text.
		return items.get(position).getType() == 2 ? TYPE_IMAGE : TYPE_TEXT;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == TYPE_INFO) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.weiquan_detail_info_item, null);
			}
			((TextView) convertView.findViewById(R.id.detail_info_time)).setText(addTime);
			TextView rewardView = (TextView) convertView.findViewById(R.id.detail_info_reward);
			rewardView.setText(rewardText);
			// The reward line is hidden when the text is null or empty.
			rewardView.setVisibility(TextUtils.isEmpty(rewardText) ? View.GONE : View.VISIBLE);
			TextView likesView = (TextView) convertView.findViewById(R.id.detail_info_likes);
			StringBuilder names = new StringBuilder();
			for (User user : likes) {
				// A separator goes only between names, e.g. A, B and C become three names with two
				// separators.
				names.append(names.length() > 0 ? "、" : "").append(user.getNick_name());
			}
			likesView.setText(context.getString(R.string.weiquan_detail_likes, names.toString()));
			// The likes line is hidden when nobody has liked the say.
			likesView.setVisibility(likes.isEmpty() ? View.GONE : View.VISIBLE);
		} else if (type == TYPE_IMAGE) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.weiquan_detail_image_item, null);
				// The click listener is attached once per inflated image view.
				convertView.setOnClickListener(this);
			}
			QuanImgItem item = items.get(position);
			// The tag holds the index of this image's source URL in imageUrls, or -1 if it is not
			// in the list.
			convertView.setTag(imageUrls.indexOf(item.getSource()));
			// The context must be an Activity for this cast; the 640x640 URL is what gets
			// displayed.
			ImageLoader.displayImage((Activity) context, item.getS640x640(),
					(ImageView) convertView.findViewById(R.id.detail_image));
		} else {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.weiquan_detail_text_item, null);
			}
			((TextView) convertView.findViewById(R.id.detail_text)).setText(items.get(position).getText());
		}
		return convertView;
	}

	/**
	 * 点图片看大图
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, PhotoGalleryActivity.class);
		intent.putExtra("images", imageUrls);
		// -1 (source not found) falls back to the first image.
		intent.putExtra("index", Math.max(0, (Integer) v.getTag()));
		context.startActivity(intent);
	}
}
