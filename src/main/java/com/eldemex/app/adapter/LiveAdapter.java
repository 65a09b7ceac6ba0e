/*
 * Binds VideoListBean items from the list given at construction to station_item rows showing a
 * logo, a title and schedule text, recycling rows through a ViewHolder tag. getCount and getItem
 * read that list, not the inherited data. The play image, the play button and the schedule text
 * each open PlayActivity with the item's resource URL as the "path" extra. Each listener is set or
 * cleared on every bind, so a recycled row never keeps a previous item's action.
 */
package com.eldemex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.activity.square.PlayActivity;
import com.eldemex.app.model.TVStation;
import com.eldemex.app.model.VideoListBean;
import com.eldemex.app.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LiveAdapter extends BaseArrayAdapter<TVStation> {
	public Context ctx;
	ArrayList<VideoListBean> homePageItems;
	String[] longItem;
	private String getWhichItem;

	public LiveAdapter(Context ctx, ArrayList<VideoListBean> mData) {
		this.ctx = ctx;
		this.homePageItems = mData;
		longItem = ctx.getResources().getStringArray(R.array.string_array_name);
	}

	@Override
	public int getCount() {
		return homePageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return homePageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = ((LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.station_item, null);
			viewHolder.playBtn = (ImageView) view.findViewById(R.id.play_img);
			viewHolder.trailerBtn = (ImageView) view
					.findViewById(R.id.expandable_toggle_button);
			viewHolder.logo_img = (ImageView) view.findViewById(R.id.logo_img);
			viewHolder.play = (ImageView) view.findViewById(R.id.play);
			viewHolder.live_share = (Button)view.findViewById(R.id.live_share);

			viewHolder.name = (TextView) view.findViewById(R.id.name_txt);
			viewHolder.trailerTxt = (TextView) view
					.findViewById(R.id.trailer_txt);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final VideoListBean video = homePageItems.get(position);

		String iconURL = video.getIconUrl();
		// An empty icon URL cancels any pending load and clears the image, so a recycled row shows
		// no stale logo.
		if (!Tools.isEmpty(iconURL)) {
			ImageLoader.getInstance().displayImage(video.getIconUrl(),
					viewHolder.logo_img);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.logo_img);
			viewHolder.logo_img.setImageDrawable(null);
		}
		final String ResultUrl = video.getResourceUrl();
		// Click listeners are attached only when a resource URL exists. A recycled row whose new
		// item has no URL has its earlier listeners cleared.
		if(!Tools.isEmpty(ResultUrl)) {
		viewHolder.playBtn.setOnClickListener(new LivePlay(position,
				ResultUrl));
		viewHolder.play.setOnClickListener(new LivePlay(position,
				ResultUrl));
		} else {
			viewHolder.playBtn.setOnClickListener(null);
			viewHolder.play.setOnClickListener(null);
		}
		viewHolder.name.setText(video.getTitle());
		String text = video.getDesc();
		if (!Tools.isEmpty(text)) {
			// A description is shown under a fixed heading line. Without one, fixed placeholder
			// text follows the same heading and taps are ignored.
			viewHolder.trailerTxt.setText("节目预告：\n" + text);
			viewHolder.trailerTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					// Taps still do nothing when the item has no resource URL, even if it has a
					// description.
					if (!Tools.isEmpty(ResultUrl)) {
						Bundle b = new Bundle();
						b.putString("path", ResultUrl);
						i.putExtras(b);
						i.setClass(ctx, PlayActivity.class);
						ctx.startActivity(i);

					}
				}
			});
		} else {
			viewHolder.trailerTxt.setText("节目预告：\n暂无节目预告");
			viewHolder.trailerTxt.setOnClickListener(null);
		}
		return view;
	}

	/**
	 * Each bind creates a new listener holding the URL captured for that row. Replacing the item
	 * in the list later does not change what an already bound row plays.
	 */
	class LivePlay implements View.OnClickListener {
		int position;
		String ResultUrl;

		public LivePlay(int position, String ResultUrl) {
			this.position = position;
			this.ResultUrl = ResultUrl;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			
			Bundle b = new Bundle();
			b.putString("path", ResultUrl);
			i.putExtras(b);
			i.setClass(ctx, PlayActivity.class);
			ctx.startActivity(i);

		}
	}

	class ViewHolder {
		private ImageView logo_img;
		private TextView name;
		private Button live_share;
		private ImageView play;
		private ImageView playBtn;
		private ImageView trailerBtn;
		private TextView trailerTxt;
	}

}
