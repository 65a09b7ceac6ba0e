/*
 * Binds each entry of the activity's static dongtailist to a newly inflated row. Each row shows
 * the poster's photo, title, date, text, praise and reply counts, plus either up to six pictures
 * or one play button. The count and the items come straight from that shared static list, so rows
 * show whatever the activity last put there once the list is redrawn. One MediaPlayer per adapter
 * serves every row's play button through playMusic, so starting one recording stops any other this
 * adapter is playing.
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
import com.eldemex.app.activity.Attention_MyDongTai_Activity;
import com.eldemex.app.data.DongTaiListData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class AttentionMyDongtaiListItemAdapter extends BaseAdapter{
	
	private Context context;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	/**
	 * All rows share this single player, and playMusic resets it before each new URL.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	public AttentionMyDongtaiListItemAdapter(Context context){
		this.context = context;
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(0xFF000000,10))
					.cacheInMemory()
					.cacheOnDisc()
					.build();
	}
	@Override
	public int getCount() {
		return Attention_MyDongTai_Activity.dongtailist.size();
	}

	@Override
	public DongTaiListData getItem(int position) {
		return Attention_MyDongTai_Activity.dongtailist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new layout and ignores convertView, so no view or listener from an
		// earlier row is carried over. The price is one inflate per bind.
		final DongTaiListData data = getItem(position);
		View layout = LayoutInflater.from(context).inflate(R.layout.dongtai_listview_item, null);
		final ViewHolder holder = new ViewHolder();
		holder.icon=(ImageView)layout.findViewById(R.id.icon);
		holder.userName=(TextView)layout.findViewById(R.id.userName);
		holder.time=(TextView)layout.findViewById(R.id.dongtai_listview_item_time);
		holder.talk=(TextView)layout.findViewById(R.id.talk);
		
		
		
		
		if(data.PictureInfoList!=null && data.PictureInfoList.size()>0){		
			// When the first entry has FileType 1 and a non-empty URL, the row only shows the
			// talkRecoder button. No picture slots are set up, so holder.imgs stays null.
			if (data.PictureInfoList.get(0).FileType == 1) {
				if (!TextUtils.isEmpty(data.PictureInfoList.get(0).PictureUrl)) {
					holder.talkRecoder = (Button) layout
							.findViewById(R.id.talkRecoder);
					holder.talkRecoder.setVisibility(View.VISIBLE);
					
				}
			} else {
				// The array is sized to the whole list, but only the first six slots are bound to
				// image1..image6. With 8 pictures, imgs has length 8, indexes 0-5 hold views and
				// 6-7 stay null.
				holder.imgs = new ImageView[data.PictureInfoList
				                            .size()];
				for (int i = 0; i < holder.imgs.length && i < 6; i++) {
					if (i == 0) {
						holder.imgs[i] = (ImageView) layout
								.findViewById(R.id.image1);
					} else if (i == 1) {
						holder.imgs[i] = (ImageView) layout
								.findViewById(R.id.image2);
					} else if (i == 2) {
						holder.imgs[i] = (ImageView) layout
								.findViewById(R.id.image3);
					} else if (i == 3) {
						holder.imgs[i] = (ImageView) layout
								.findViewById(R.id.image4);
					} else if (i == 4) {
						holder.imgs[i] = (ImageView) layout
								.findViewById(R.id.image5);
					} else if (i == 5) {
						holder.imgs[i] = (ImageView) layout
								.findViewById(R.id.image6);
					}
					holder.imgs[i].setVisibility(View.VISIBLE);
				}
			}
		}
		
		
		holder.commentLable=(TextView)layout.findViewById(R.id.comment_lable);
		holder.niceLable=(TextView)layout.findViewById(R.id.nice_lable);
		if(data!=null){
				if(!TextUtils.isEmpty(data.UserPhoto)){
					String userPhoto = data.UserPhoto;
					System.out.println(userPhoto);
					imageLoader.displayImage(data.UserPhoto, holder.icon, options);
				}
				
				holder.userName.setText(data.Title);
				holder.time.setText(data.CreateDate);
				holder.talk.setText(data.Content);
				holder.niceLable.setText(data.PraiseCount+"");			
				holder.commentLable.setText(data.ReplyCount+"");
			
				// This loop walks every picture, not just six, and relies on the null check below
				// to skip indexes that have no view. Because imgs has the list's length, the index
				// never leaves its range.
				if(data.PictureInfoList!=null && data.PictureInfoList.size()>0 && holder.imgs!=null && holder.imgs.length>0){
					
					for(int i=0;i<data.PictureInfoList.size();i++){						
						if(!TextUtils.isEmpty(data.PictureInfoList.get(i).PictureUrl)){
							if(holder.imgs[i]!=null){
								imageLoader.displayImage(data.PictureInfoList.get(i).PictureUrl, holder.imgs[i], options);
							}
						}
					}
					
				}
				
				// This block is guarded by the same three checks as the earlier block, which is
				// what guarantees that talkRecoder was found and is non-null here.
				if (data.PictureInfoList!=null && data.PictureInfoList.size()>0) {
					if ( data.PictureInfoList.get(0).FileType==1) {
						if (!TextUtils.isEmpty(data.PictureInfoList.get(0).PictureUrl)) {
							holder.talkRecoder.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The URL is read at tap time from the data item captured when
									// the row was bound.
									String url = data.PictureInfoList.get(0).PictureUrl;
									if (url != null) {
										playMusic(url);
									}
								}
							});
						}
					}
					
				}
		}
		return layout;
	}
	
	class ViewHolder{
		public ImageView[] imgs;
		ImageView icon;
		TextView userName;
		TextView time;
		TextView talk;
		Button talkRecoder;
		TextView commentLable,niceLable;
	}
	/**
	 * reset() returns the player to the idle state, which setDataSource requires. prepareAsync()
	 * returns at once and playback starts when the source is ready. A failure, such as a bad URL
	 * or a network error, is at most printed, and the tap then has no effect.
	 */
	private void playMusic(String name) {
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			// The prepared listener is in place before prepareAsync is called, so start runs as
			// soon as preparation finishes.
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mMediaPlayer.prepareAsync();
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
