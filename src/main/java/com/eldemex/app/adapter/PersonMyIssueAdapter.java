/*
 * Shows posts stored as maps under the keys icon, userName, time, talk, images and talkRecoder,
 * with up to six picture slots per row. When a row is first inflated, addImageView records which
 * picture views it has, based on how many URLs its item had then. getView later fills those slots
 * from whichever item the row is bound to. Images come from the shared ImageLoader with memory and
 * disc caching.
 */
package com.eldemex.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonMyIssueAdapter extends BaseAdapter {
	
	//服务器加载图片
	private ImageLoader imageLoader=null;
	private	DisplayImageOptions options=null;
	
	private Context context;
	/**
	 * The images value in each map must be an ArrayList of URL strings or null; any other type
	 * fails the cast in getView and addImageView.
	 */
	private List<HashMap<String, Object>> news;
	
	public PersonMyIssueAdapter(Context context,List<HashMap<String, Object>> news) {
		this.context = context;
		this.news = news;
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options=new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(Color.BLACK,10))
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		
	}

	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Slots are chosen once per inflated view, from the item at this position. A recycled view
		// keeps that set of slots whatever item it shows next.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.person_my_issue_item, null);
			holder = new ViewHolder();
			holder.images = new HashMap<String, Object>();
			
			holder.icon = (ImageButton) convertView.findViewById(R.id.personMyIssueIcon);
			
			holder.userName = (TextView) convertView.findViewById(R.id.personMyIssueUserName);
			holder.time = (TextView) convertView.findViewById(R.id.personMyIssueTime);
			holder.talk = (TextView) convertView.findViewById(R.id.personMyIssueTalk);
			addImageView(position,convertView,holder);
			// The recording button is bound for every row, and it then stays on the holder
			// through recycling.
			holder.talkRecoder = (Button) convertView.findViewById(R.id.personMyIssueTalkRecoder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// icon must hold a URL string and userName, time and talk must hold CharSequences, or
		// these casts throw.
		imageLoader.displayImage((String)getItem(position).get("icon"), holder.icon, options);
		holder.userName.setText((CharSequence) getItem(position).get("userName"));
		holder.time.setText((CharSequence) getItem(position).get("time"));
		holder.talk.setText((CharSequence) getItem(position).get("talk"));
		
		// With exactly one slot the picture gets wrap-content size so it keeps its own dimensions.
		// These params assume the picture's parent is a LinearLayout.
		if(holder.images.size() == 1){
			ImageView image = (ImageView) holder.images.get("image1");
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			image.setLayoutParams(lps);
			image.setVisibility(View.VISIBLE);
			
			@SuppressWarnings("unchecked")
			ArrayList<String> imglist = (ArrayList<String>) getItem(position).get("images");
			if(imglist != null && imglist.size() > 0){
				imageLoader.displayImage(imglist.get(0), image, options);	
			}
			
		}else{
			// Each slot i reads URL i when the current item has that many URLs.
			for(int i= 0 ; i < holder.images.size() ; i++){
				// Zero slots, from an item with no URLs when the row was inflated, also ends up
				// here, and the loop then does nothing. The key is built as image(i+1), so i 0
				// reads image1, which matches the names addImageView stores.
				String imageStr = "image"+ (i+1);
				ImageView image = (ImageView) holder.images.get(imageStr);
				image.setVisibility(View.VISIBLE);
			
				if(getItem(position).get("images") == null){
					System.out.println("00000000");
				}
				HashMap<String, Object> item = getItem(position);
				if(item == null){
					System.out.println("00000");
				}
				@SuppressWarnings("unchecked")
				ArrayList<String> imglist = (ArrayList<String>) getItem(position).get("images");
				
				if(imglist != null && i < imglist.size()){
					String imageUrl = imglist.get(i);
					imageLoader.displayImage(imageUrl, image, options);
				}
				
			}
		}
		
		if(getItem(position).get("talkRecoder") != null){
			// Reads "talkRecoder" from the current item whenever it has one, whatever item
			// first created the view.
			holder.talkRecoder.setText(getItem(position).get("talkRecoder").toString());
			holder.talkRecoder.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE, so a row without a recording leaves no empty space where
			// the button would be.
			holder.talkRecoder.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * 添加图片
	 * @param position
	 * @param convertView
	 * @param holder
	 */
	private void addImageView(int position, View convertView, ViewHolder holder) {
		// Only the first six URLs get a slot; indexes from 6 up fall to default and add nothing. A
		// null or empty list leaves holder.images empty. With three URLs, image1 to image3 are
		// found and stored.
		@SuppressWarnings("unchecked")
		ArrayList<String> imglist = (ArrayList<String>) getItem(position).get("images");
		if(imglist != null && imglist.size() > 0){
			for(int i = 0 ; i < imglist.size(); i++){
				switch (i) {
				case 0:
					ImageView image1 = (ImageView) convertView.findViewById(R.id.personMyIssueimage1);
					holder.images.put("image1", image1);
					break;
				case 1:
					ImageView image2 = (ImageView) convertView.findViewById(R.id.personMyIssueimage2);
					holder.images.put("image2", image2);
					break;
				case 2:
					ImageView image3 = (ImageView) convertView.findViewById(R.id.personMyIssueimage3);
					holder.images.put("image3", image3);
					break;
				case 3:
					ImageView image4 = (ImageView) convertView.findViewById(R.id.personMyIssueimage4);
					holder.images.put("image4", image4);
					break;
				case 4:
					ImageView image5 = (ImageView) convertView.findViewById(R.id.personMyIssueimage5);
					holder.images.put("image5", image5);
					break;
				case 5:
					ImageView image6 = (ImageView) convertView.findViewById(R.id.personMyIssueimage6);
					holder.images.put("image6", image6);
					break;

				default:
					break;
				}
				
			}
		}
		
	}

	/**
	 * Appends to the shared list without notifying the list view; notifyDataSetChanged has to
	 * follow for the new rows to show.
	 */
	public void addNews(List<HashMap<String, Object>> addNews){
		for(HashMap<String, Object> hm:addNews){
			news.add(hm);
		}
	}
	
	/**
	 * images maps the keys image1 to image6 to the picture views found for that row; its size is
	 * the slot count getView uses.
	 */
	static class ViewHolder{
		Map<String,Object> images;
		ImageButton icon;
		TextView userName;
		TextView time;
		TextView talk;
		ImageButton niceBtn;
		Button talkRecoder;
	}
}
