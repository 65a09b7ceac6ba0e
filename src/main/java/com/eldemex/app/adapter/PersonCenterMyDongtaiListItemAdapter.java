/*
 * Backs the current user's own post list, reading the static dongtailist of
 * PersonCenter_MyDongTai_Activity and building each row from the same dongtai_listview_item
 * layout. getView fills in the avatar, title, time, text and counts for each row. If the first
 * attachment has FileType 1, it shows a button that streams that URL through the adapter's single
 * MediaPlayer; otherwise it loads up to six attachment images through the shared ImageLoader. Rows
 * get no click action, and the holder is not stored on the view.
 */
package com.eldemex.app.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.activity.PersonCenter_MyDongTai_Activity;
import com.eldemex.app.data.DongTaiListData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PersonCenterMyDongtaiListItemAdapter extends BaseAdapter {
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;

	private Context context;

	public PersonCenterMyDongtaiListItemAdapter(Context context) {
		super();
		this.context = context;
		// The constructor initializes the process-wide ImageLoader singleton with a default
		// configuration before getView uses it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(0xFF000000, 10))
				.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		// Count and items come directly from the activity's static list, and the adapter keeps no
		// copy of it.
		return PersonCenter_MyDongTai_Activity.dongtailist.size();
	}

	@Override
	public DongTaiListData getItem(int position) {
		return PersonCenter_MyDongTai_Activity.dongtailist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so an item's id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final DongTaiListData data = getItem(position);
		// Every call inflates a new row and ignores the recycled view, so no state carries over
		// between rows.
		view = LayoutInflater.from(context).inflate(
				R.layout.dongtai_listview_item, null);
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) view.findViewById(R.id.icon);
		holder.userName = (TextView) view.findViewById(R.id.userName);
		holder.time = (TextView) view
				.findViewById(R.id.dongtai_listview_item_time);
		holder.talk = (TextView) view.findViewById(R.id.talk);
		if (data.PictureInfoList != null && data.PictureInfoList.size() > 0) {
			// When the first attachment has FileType 1, it becomes a playable clip; any other type
			// treats all attachments as images.
			if (data.PictureInfoList.get(0).FileType == 1) {
				// talkRecoder is found only when the URL is non-empty, which matches the check
				// that guards its listener below.
				if (!TextUtils.isEmpty(data.PictureInfoList.get(0).PictureUrl)) {
					holder.talkRecoder = (Button) view
							.findViewById(R.id.talkRecoder);
					holder.talkRecoder.setVisibility(View.VISIBLE);
				}
			} else {
				holder.imgs = new ImageView[data.PictureInfoList.size()];
				// The i < 6 bound limits lookups to the six layout slots. With 8 pictures, imgs
				// has length 8 but only indices 0 to 5 are bound and made visible; indices 6 and 7
				// stay null, and the null check in the loading loop skips them.
				for (int i = 0; i < holder.imgs.length && i < 6; i++) {
					if (i == 0) {
						holder.imgs[i] = (ImageView) view
								.findViewById(R.id.image1);
					} else if (i == 1) {
						holder.imgs[i] = (ImageView) view
								.findViewById(R.id.image2);
					} else if (i == 2) {
						holder.imgs[i] = (ImageView) view
								.findViewById(R.id.image3);
					} else if (i == 3) {
						holder.imgs[i] = (ImageView) view
								.findViewById(R.id.image4);
					} else if (i == 4) {
						holder.imgs[i] = (ImageView) view
								.findViewById(R.id.image5);
					} else if (i == 5) {
						holder.imgs[i] = (ImageView) view
								.findViewById(R.id.image6);
					}
					holder.imgs[i].setVisibility(View.VISIBLE);
				}
			}
		}
		holder.commentLable = (TextView) view.findViewById(R.id.comment_lable);
		holder.niceLable = (TextView) view.findViewById(R.id.nice_lable);
		if (data != null) {
			if (!TextUtils.isEmpty(data.UserPhoto)) {
				String src = data.UserPhoto;
				System.out.println(src);
				imageLoader.displayImage(data.UserPhoto, holder.icon, options);
			}
			holder.userName.setText(data.Title);
			holder.time.setText(data.CreateDate);
			holder.talk.setText(data.Content);
			// Counts are concatenated into strings so that setText does not read the int as a
			// resource id.
			holder.niceLable.setText(data.PraiseCount + "");
			holder.commentLable.setText(data.ReplyCount + "");
			if (data.PictureInfoList != null
					&& data.PictureInfoList.size() > 0 && holder.imgs != null
					&& holder.imgs.length > 0) {
				for (int i = 0; i < data.PictureInfoList.size(); i++) {
					if (!TextUtils
							.isEmpty(data.PictureInfoList.get(i).PictureUrl)
							&& holder.imgs[i] != null) {
						imageLoader.displayImage(
								data.PictureInfoList.get(i).PictureUrl,
								holder.imgs[i], options);
					}
				}
			}
			if (data.PictureInfoList != null
					&& data.PictureInfoList.size() > 0
					&& data.PictureInfoList.get(0).FileType == 1) {
				if (!TextUtils
						.isEmpty(data.PictureInfoList.get(0).PictureUrl)) {
					// The listener plays the first attachment's URL on the adapter's shared
					// player.
					holder.talkRecoder.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String url = data.PictureInfoList.get(0).PictureUrl;
							if (url != null) {
								playMusic(url);
							}
						}
					});
				}
			}
		}
		return view;
	}

	class ViewHolder {
		ImageView icon;
		TextView userName;
		TextView time;
		public ImageView[] imgs;
		TextView talk;
		Button talkRecoder;
		TextView commentLable, niceLable;

	}

	/**
	 * A single player is shared by every row, so playing another clip first stops the current one.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	private void playMusic(String name) {
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset puts the player back in its idle state, which setDataSource needs even after a
			// clip has stopped or completed.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			// The stream is prepared in the background and starts once it is ready.
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mMediaPlayer.prepareAsync(); // 缓冲
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {

				}
			});
		} catch (Exception e) {
			// Errors are only printed, and no clip plays.
			e.printStackTrace();
		}

	}
}
