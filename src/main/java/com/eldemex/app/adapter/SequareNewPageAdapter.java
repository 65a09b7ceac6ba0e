/*
 * Shows one picture per page from a list of Pictures, reading the public PictureUrl and FileType
 * fields. Pages are inflated empty in instantiateItem and registered with the container. Loading
 * waits until setPrimaryItem reports a page that differs from the last one kept in currentView.
 * Returning POSITION_NONE from getItemPosition makes every page get rebuilt after
 * notifyDataSetChanged. Tapping a picture with file type 2 and a non-empty URL starts SkipImage
 * with that URL.
 */
package com.eldemex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.activity.SkipImage;
import com.eldemex.app.data.Pictures;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.ModifyFitCenterImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SequareNewPageAdapter extends PagerAdapter {
	private static final String TAG = "HomeKVImagePageAdapter";
	private static final int HOME_STATE_NOMALSCREEN = 1;
	private static final int HOME_STATE_KVSCREEN = 2;
	private Context context;
	private LayoutInflater inflater;
	ArrayList<Pictures> kvinfos;
	private String firstUrl;
	private View currentView;

	/**
	 * A null list is swapped for an empty one, so the pager shows zero pages rather than failing.
	 * The given list is kept as is, not copied.
	 */
	public SequareNewPageAdapter(Context context, 
			ArrayList<Pictures> arrpicture) {
		this.context = context;
		this.kvinfos = arrpicture;
		if (kvinfos == null) {
			kvinfos = new ArrayList<Pictures>();
		}
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view created in instantiateItem, so removing it detaches the page.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return kvinfos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages use their root view as the key, so the match is by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflating with no parent and then calling addView attaches the page exactly once.
		final View view_child = inflater.inflate(R.layout.home_kv_vp_child,
				null);
		container.addView(view_child);
		return view_child;

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

		// setPrimaryItem can fire again for a page that is already current, so redraw only turns
		// true when the key differs from currentView. Otherwise every call would reload the image
		// and reset the click listener.
		boolean redraw = false;
		if (object instanceof View) {
			redraw = object != currentView;
			currentView = (View) object;
		} else {
			// Any non-View key resets currentView to null, which blocks the loading branch.
			redraw = null != object;
			currentView = null;
		}

		if (redraw && currentView != null) {
			View view = currentView;
			ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar);
			final ModifyFitCenterImageView ivPicShow = (ModifyFitCenterImageView) view
					.findViewById(R.id.home_vp_child_iv_show);
			TextView tv_imageUri = (TextView) view
					.findViewById(R.id.home_vp_child_imageUri);
			// The position is used as an index into kvinfos, so the page count must match the list
			// size.
			final Pictures bean = kvinfos.get(position);
			if (bean != null) {
				String url = bean.PictureUrl;
				
				ModifyFitCenterImageView mfi = new ModifyFitCenterImageView(context);
				mfi.setScaleByHeight(true);
				
				// ImageLoader fetches the URL and sets the image on ivPicShow.
				ImageLoader.getInstance().displayImage(url, ivPicShow);
				ivPicShow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳转到查看大图的连接
						if(bean != null && !Tools.isEmpty(bean.PictureUrl)&& bean.FileType == 2){
							Intent in = new Intent(context,SkipImage.class);
							in.putExtra("imageURL", bean.PictureUrl);
							context.startActivity(in);
						}
					}
				});
			}
		}
	}

	public long getSizeInBytes(Bitmap bitmap) {
		// Bytes per row times height; for example, rows of 800 bytes and a height of 10 come to
		// 8000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	private Object HomeFragment(Context context2) {
		return null;
	}

	private void kvClickForGetLink(String sLink) {
	}
}
