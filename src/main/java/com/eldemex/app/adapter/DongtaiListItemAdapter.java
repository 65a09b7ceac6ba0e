/*
 * Backs a list of posts held in the static dongtailist of DongTai_Activity, building each row from
 * the dongtai_listview_item layout. getView inflates a row and fills in the avatar, title, time,
 * text and counts. If the first attachment has FileType 1, it shows a button that streams that URL
 * through the adapter's single MediaPlayer; otherwise it shows up to six image slots loaded
 * through the shared ImageLoader. Tapping a row opens DongTai_Detail_Activity with the post's
 * fields and attachment URLs as intent extras.
 */
package com.eldemex.app.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.eldemex.app.activity.DongTai_Activity;
import com.eldemex.app.activity.DongTai_Detail_Activity;
import com.eldemex.app.data.DongTaiListData;
import com.eldemex.app.data.Pictures;
import com.eldemex.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class DongtaiListItemAdapter extends BaseAdapter {
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;

	private Context context;

	public DongtaiListItemAdapter(Context context) {
		super();
		this.context = context;
		// ImageLoader is a process-wide singleton, and the constructor initializes it with the
		// default configuration before any displayImage call in getView.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Every image in a row, the avatar included, uses a rounded-corner displayer and is cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(0xFF000000, 10))
				.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		// The adapter keeps no copy of the data; count and items come straight from the activity's
		// static list, so that list must change before the view is refreshed.
		return DongTai_Activity.dongtailist.size();
	}

	@Override
	public DongTaiListData getItem(int position) {
		return DongTai_Activity.dongtailist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so an item's id shifts when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final DongTaiListData data = getItem(position);
		// A new row is inflated on every call and the recycled view passed in is overwritten, so
		// all per-row state below starts from the layout's defaults.
		view = LayoutInflater.from(context).inflate(
				R.layout.dongtai_listview_item, null);
		ViewHolder holder = new ViewHolder();
		holder.icon = (CircleImageView) view.findViewById(R.id.icon);
		holder.userName = (TextView) view.findViewById(R.id.userName);
		holder.time = (TextView) view
				.findViewById(R.id.dongtai_listview_item_time);
		holder.talk = (TextView) view.findViewById(R.id.talk);
		// When the first attachment has FileType 1, its URL is played as a clip; any other type
		// treats every attachment as an image.
		if (data.PictureInfoList != null && data.PictureInfoList.size() > 0) {
			if (data.PictureInfoList.get(0).FileType == 1) {
				// talkRecoder is only looked up here, so it stays null unless FileType is 1 and
				// the URL is non-empty; the listener block below checks exactly this condition
				// before using it.
				if (!TextUtils.isEmpty(data.PictureInfoList.get(0).PictureUrl)) {
					holder.talkRecoder = (Button) view
							.findViewById(R.id.talkRecoder);
					holder.talkRecoder.setVisibility(View.VISIBLE);
				}
			} else {
				// There is one slot per attachment, but only indices 0 to 5 map to layout views.
				// With 8 pictures, imgs has length 8, slots 6 and 7 stay null, and both this loop
				// and the loading loop skip them, so six images show.
				holder.imgs = new ImageView[data.PictureInfoList.size()];
				for (int i = 0; i < holder.imgs.length; i++) {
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
					if (holder.imgs[i] != null) {
						holder.imgs[i].setVisibility(View.VISIBLE);
					}
				}
			}
		}
		holder.commentLable = (TextView) view.findViewById(R.id.comment_lable);
		holder.niceLable = (TextView) view.findViewById(R.id.nice_lable);
		view.setTag(holder);
		if (data != null) {
			if (!TextUtils.isEmpty(data.UserPhoto)) {
				String src = data.UserPhoto;
				System.out.println(src);
				imageLoader.displayImage(data.UserPhoto, holder.icon, options);
			}
			holder.userName.setText(data.Title);
			holder.time.setText(data.CreateDate);
			holder.talk.setText(data.Content);
			// Counts are made into strings by concatenation, because setText with an int would
			// treat it as a resource id.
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
					// The URL is read from the captured data when the button is clicked and handed
					// to playMusic, which first stops any clip this adapter is playing.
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
		if (view != null) {
			// Tapping the row opens the detail screen; data is final so that this listener keeps
			// this row's post.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context,
							DongTai_Detail_Activity.class);
					// ID and UserID are sent as strings, while the like and reply counts go
					// through with their own types.
					intent.putExtra("ID", data.ID + "");
					intent.putExtra("UserID", data.UserID + "");
					intent.putExtra("UserIconUrl", data.UserPhoto);
					intent.putExtra("UserName", data.NickName);
					intent.putExtra("UserPostTime", data.CreateDate);
					intent.putExtra("UserPostLikeNums", data.PraiseCount);
					intent.putExtra("UserPostCommentNums", data.ReplyCount);
					// Only FileType 2 sends the image URL list, and empty URLs are dropped, so
					// pics can be shorter than the attachment list.
					if (data.PictureInfoList != null
							&& data.PictureInfoList.size() > 0
							&& data.PictureInfoList.get(0).FileType == 2) {
						ArrayList<CharSequence> pics = new ArrayList<CharSequence>();
						for (int i = 0; i < data.PictureInfoList.size(); i++) {
							Pictures pic = data.PictureInfoList.get(i);
							if (!TextUtils.isEmpty(pic.PictureUrl)) {
								pics.add(pic.PictureUrl);
							}
						}
						intent.putExtra("pics", pics);
					}
					// For FileType 1 the single URL is sent as videoUrl instead, and only when it
					// is non-empty.
					if (data.PictureInfoList != null
							&& data.PictureInfoList.size() > 0
							&& data.PictureInfoList.get(0).FileType == 1) {
						String videoUrl = data.PictureInfoList.get(0).PictureUrl;
						if (!TextUtils.isEmpty(videoUrl)) {
							intent.putExtra("videoUrl", videoUrl);
						}
					}
					intent.putExtra("UserContent", data.Content);
					context.startActivity(intent);
				}
			});
		}

		return view;
	}

	class ViewHolder {
		CircleImageView icon;
		TextView userName;
		TextView time;
		public ImageView[] imgs;
		TextView talk;
		Button talkRecoder, dongtai_listview_item_deleteIssue;
		TextView commentLable, niceLable;

	}

	/**
	 * One player per adapter is shared by all rows, so starting a clip on one row replaces any
	 * clip from another.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	private void playMusic(String name) {
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset returns the player to its idle state, which setDataSource requires even after
			// a clip has stopped or completed.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			// prepareAsync buffers in the background, and playback starts once the source is ready.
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
			// Any failure, such as a bad URL or an illegal player state, is only printed, and no
			// clip plays.
			e.printStackTrace();
		}

	}
}
