/*
 * Binds SimilarUser entries from the inherited mData list into zhishu rows, each showing an
 * avatar, nickname, background image, the getZhiShu value and a row of tag labels. getView
 * inflates a row once, keeps its views in a ViewHolder stored as the view's tag, and on reuse
 * resets every field so no earlier user's content is left behind. The constructor initialises the
 * shared ImageLoader, so it must run before any row is bound. clearAll empties mData and drops it,
 * after which getView stops binding rows.
 */
package com.eldemex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.SimilarUser;
import com.eldemex.app.model.Tag;
import com.eldemex.app.view.CircleImageView;
import com.eldemex.app.view.LineLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 智速适配器
 * 
 * 
 */
public class MakeFriendAdapter extends BaseArrayAdapter<SimilarUser> {
	private Context context;
	private ImageLoader imageLoader = null;
	/**
	 * Used only for the avatar, which it caches in memory and on disc; the background image is
	 * loaded without these options.
	 */
	private DisplayImageOptions options = null;

	public MakeFriendAdapter(Context ctx) {
		context = ctx;
		imageLoader = ImageLoader.getInstance();
		// Sets up the process-wide ImageLoader singleton with its default configuration, which the
		// displayImage calls in getView rely on.
		imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(Color.BLACK, 10))
				.cacheInMemory().cacheOnDisc().build();

	}

	@SuppressLint("InflateParams")
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.zhishu, null);
			viewHolder = new ViewHolder();
			viewHolder.itemBg=(ImageView)view.findViewById(R.id.item_bg);
			viewHolder.icon = (CircleImageView) view.findViewById(R.id.ivPreview);
			viewHolder.nickname = (TextView) view.findViewById(R.id.nickname_txt);
			viewHolder.tvContent = (LineLayout) view.findViewById(R.id.tvContent);
			// Set only when the row is created, because the holder keeps the same LineLayout
			// through every later reuse.
			viewHolder.tvContent.setViewMargin(8);
			viewHolder.tvReview=(TextView) view.findViewById(R.id.zhishu);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if (mData != null) {
			SimilarUser ifriends = mData.get(position);
			// A null photo, nickname or background clears what the recycled row last showed.
			if(ifriends.getUserPhoto()!=null){
				imageLoader.displayImage(ifriends.getUserPhoto().toString(), viewHolder.icon, options);
			} else {
				imageLoader.cancelDisplayTask(viewHolder.icon);
				viewHolder.icon.setImageDrawable(null);
			}
			if(ifriends.getNickName()!=null){
				viewHolder.nickname.setText(ifriends.getNickName()+"");
			} else {
				viewHolder.nickname.setText("");
			}
			if(ifriends.getBgPhoto()!=null){
				System.out.println("粉丝站队的背景图片"+ifriends.getBgPhoto().toString());
				ImageLoader.getInstance().displayImage(ifriends.getBgPhoto().toString(), viewHolder.itemBg);
			} else {
				imageLoader.cancelDisplayTask(viewHolder.itemBg);
				viewHolder.itemBg.setImageDrawable(null);
			}
			viewHolder.tvReview.setText(ifriends.getZhiShu()+"");
			Tag[] tags = ifriends.getTags();
			// getTags must return an array, even if it is empty, because its length is read with
			// no null check.
			int tagsNum=tags.length;
			// Both calls empty the label row before refilling it. Without them, a recycled row
			// would append this user's tags after the previous user's.
			viewHolder.tvContent.clearList();
			viewHolder.tvContent.removeAllViews();
			
			for(int i=0;i<tagsNum;i++){
				Tag tag=tags[i];
				String name=tag.getTagName();
				// Colour and background are set before each addLabel, so every new label gets
				// white text and background value 0.
				viewHolder.tvContent.setTextColorsId(R.color.white);
				viewHolder.tvContent.setTextBg(0);
				viewHolder.tvContent.addLabel(context, name);
			}
				
		}
		return view;
	}

	class ViewHolder {
		ImageView itemBg;//背景图片
		CircleImageView icon;// 头像
		TextView nickname;//姓名
		TextView tvReview; //智速
		LineLayout tvContent;// 标签
		
	}
	
	public void clearAll(){
		if (mData != null) {
			mData.clear();
			// With mData null, getView skips binding and returns the row as it was inflated or
			// last bound.
			mData = null;
		}
	}

}
