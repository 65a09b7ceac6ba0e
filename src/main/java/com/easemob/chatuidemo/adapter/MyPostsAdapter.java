/*
 * Supplies grid cells for a list of PictureInfo images, reusing inflated cells through a
 * ViewHolder kept in each view's tag. A cell shows its picture's URL through the shared
 * ImageLoader, or a placeholder when Tools.isNull rejects the URL. Tapping a loaded picture starts
 * MyPostsViewpager with the whole list and the tapped index, so the pager opens on that same
 * picture.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.PictureInfo;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.ModifyFitCenterImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 设置帖子里相册里的信息
 * */
public class MyPostsAdapter extends BaseAdapter {
	
	Context mContext;
	ArrayList<PictureInfo> arrpicture;
	
	public MyPostsAdapter(){}
	
	public MyPostsAdapter(Context context,ArrayList<PictureInfo> arrpicture){
		this.mContext = context;
		this.arrpicture = arrpicture;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid shows nothing.
		return arrpicture != null ? arrpicture.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return arrpicture.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mytiezi_gridview_item, null);
			holder.postCommentPic = (ModifyFitCenterImageView) convertView.findViewById(R.id.my_tiezi_gridview_item);
			// The holder is kept in the view's tag so that a recycled convertView skips inflation
			// and findViewById.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(arrpicture != null){
			PictureInfo data = arrpicture.get(position);
			if (!Tools.isNull(data.getPictureUrl())) {
				ImageLoader.getInstance().displayImage(data.getPictureUrl(),holder.postCommentPic);
				// Each bind installs a new listener that captures this position, replacing the one
				// left from the cell's earlier position.
				holder.postCommentPic.setOnClickListener(new OnClickIcon(position));
			}else{
				// A recycled cell may still have a load pending for its previous picture, so that
				// load is cancelled before the placeholder is set; clearing the listener makes the
				// placeholder open nothing.
				ImageLoader.getInstance().cancelDisplayTask(holder.postCommentPic);
				holder.postCommentPic.setImageResource(R.drawable.place_holder_image);
				holder.postCommentPic.setOnClickListener(null);
			}
		}else{
			holder.postCommentPic.setImageResource(R.drawable.place_holder_image);
		}
		return convertView;
	}
	
	/**
	 * 进入相册页面进行大图浏览。
	 * */
	class OnClickIcon implements View.OnClickListener{
		
		int position;
		
		public OnClickIcon(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			
			Intent i = new Intent();
			// The extras are read back under the keys "url" and "position" by
			// MyPostsViewpager.getIconArray.
			i.putExtra("url", arrpicture);
			i.putExtra("position", position);
			i.setClass(mContext, MyPostsViewpager.class);
			mContext.startActivity(i);
			
		}
		
	}

	public class ViewHolder {
		ModifyFitCenterImageView postCommentPic;
		TextView postCommentName;
		TextView postCommentTime;
		TextView postIssueContent;
		TextView postIssueReport;
	}
}
