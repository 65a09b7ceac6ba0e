/*
 * Binds a list of string-keyed maps to dongtai_detail_item rows showing an icon, a user name, a
 * time and comment text. Rows are recycled through a ViewHolder stored as the view's tag. addNews
 * appends more maps to the same list that getCount and getItem read.
 */
package com.eldemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

public class Dongtai_Detail_Adapter extends BaseAdapter{
	
	/**
	 * Rows read each map by the keys icon, userName, time and Content; other keys are ignored.
	 */
	private List<HashMap<String,Object>> news;
	private Context context;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;

	public Dongtai_Detail_Adapter(Context context, List<HashMap<String,Object>> news){
		this.context=context;
		this.news=news;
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
		HashMap<String, Object> object=news.get(position);
		// Each bind prints the whole map to standard output.
		System.out.println(object);
		if(object!=null){
			ViewHolder holder=null;
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.dongtai_detail_item, null);
				holder=new ViewHolder();
				
				holder.icon=(ImageView)convertView.findViewById(R.id.dongtaiDetailUserIcon);
				holder.userName=(TextView)convertView.findViewById(R.id.dongtaiDetailUserName);
				holder.time=(TextView)convertView.findViewById(R.id.dongtaiDetailTime);
				holder.comment=(TextView)convertView.findViewById(R.id.dongtaiDetailComment);
				holder.like=(Button)convertView.findViewById(R.id.dongtai_detail_like);
				
				convertView.setTag(holder);	
			}
			else{
				holder=(ViewHolder)convertView.getTag();
			}
			// toString() is called only on non-null values; a missing key or a null value
			// leaves that field as it was.
			if(object.get("icon")!=null){
				// The icon value is turned into text with toString and used as the image URL, so
				// any object type works as long as its text is a URL.
				imageLoader.displayImage(object.get("icon").toString(), holder.icon, options);
			}
			if(object.get("userName")!=null){
				holder.userName.setText(object.get("userName").toString());
			}
			if(object.get("time")!=null){
				holder.time.setText(object.get("time").toString());
			}
			if(object.get("Content")!=null){
				holder.comment.setText(object.get("Content").toString());
			}
		}
		return convertView;
	}
	
	public void addNews(List<HashMap<String,Object>> addNews){
		// Appends in order to the adapter's own list. It does not call notifyDataSetChanged, so
		// the caller must do that before the new rows appear.
		for (HashMap<String, Object> hm : addNews) {
			this.news.add(hm);
		}
	}
	
	static class ViewHolder{
		ImageView icon;
		TextView userName;
		TextView time;
		TextView comment;
		Button like;
	}
}
