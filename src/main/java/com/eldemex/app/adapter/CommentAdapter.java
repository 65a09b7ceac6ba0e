/*
 * Shows comments from the inherited mData list as recycled rows with avatar, nick name, text, date
 * and praise count. Tapping an avatar opens the login screen when no user id is set, and otherwise
 * the commenter's home page with name, id and photo as extras. Tapping the praise button opens a
 * report popup beside it through loadPopWindow and stores the row in itemPosition, which the
 * popup's two buttons read. popWindow and itemPosition are fields, so all rows share one popup and
 * the most recently tapped position.
 */
package com.eldemex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.social.MyHomePage;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.model.Comment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CommentAdapter extends  BaseArrayAdapter<Comment> {
	
	private Context ctx;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	private PopupWindow popWindow;
	private Button homePageReportSupport;
	private Button homePageReportWarn;
	/**
	 * Set from the tapped button's tag and read later by the popup handlers, so it holds the row
	 * tapped last.
	 */
	private Integer itemPosition;
	private int articleID=0;

	public CommentAdapter(Context ctx) {
		this.ctx = ctx;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
		options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(0xFF000000,10))
		.cacheInMemory()
		.cacheOnDisc()
		.build();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(ctx).inflate(R.layout.homepage_issue_comment_item, null);
			
			holder = new ViewHolder();
			holder.avatar = (ImageView) view.findViewById(R.id.homePageIssueCommentIcon);
			holder.name = (TextView) view.findViewById(R.id.homePageIssueCommentName);
			holder.content = (TextView) view.findViewById(R.id.homePageIssueContent);
			holder.time = (TextView) view.findViewById(R.id.homePageIssueCommentTime);
			holder.praiseBtn=(Button)view.findViewById(R.id.homePagePersonIssueReport);
			
			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();
		}
		final Comment tempItem = mData.get(position);
		if (tempItem != null) {
			String imageStr=tempItem.getUserPhoto();
			// A literal "null" string also counts as no photo. In that case any pending load is
			// cancelled and the image cleared, so a recycled row does not keep the previous
			// commenter's avatar.
			if(imageStr!=null && imageStr.length()>0 && imageStr.compareTo("null")!=0){
				imageLoader.displayImage(tempItem.getUserPhoto(), holder.avatar, options);
			}else{
				imageLoader.cancelDisplayTask(holder.avatar);
				holder.avatar.setImageDrawable(null);
			}
			holder.name.setText(tempItem.getNickName());
			holder.content.setText(tempItem.getContent());
			holder.time.setText(tempItem.getCreateDate());
			holder.praiseBtn.setText(tempItem.getPraiseCount()+"");
			// Storing the position on the button lets the shared click handler find out which row
			// was tapped.
			holder.praiseBtn.setTag(position);
		}
		
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A user id of zero or less is taken to mean no one is logged in.
				if(HLApplication.getInstance().getUserId()<=0){
					Intent intent = new Intent(ctx, LoginAc.class);
					ctx.startActivity(intent);
				}else{
					Intent i=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("name", tempItem.getNickName());
					bundle.putInt("userID",tempItem.getUserId());
					bundle.putString("userPhoto", tempItem.getUserPhoto());
					i.putExtras(bundle);
					i.setClass(ctx, MyHomePage.class);
					ctx.startActivity(i);
				}

			}
		});
		
		holder.praiseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View reportView=loadPopWindow(v);
				// The tag is read only after the popup is shown, and it replaces any position
				// stored by an earlier tap.
				itemPosition=(Integer)v.getTag();
				homePageReportSupport=(Button)reportView.findViewById(R.id.homePageReportSupport);
				homePageReportWarn=(Button)reportView.findViewById(R.id.homePageReportWarn);
				
				homePageReportSupport.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Both popup buttons act only when articleID is non-zero.
						if(articleID!=0){
							Comment comment=mData.get(itemPosition);
							
						}
						
					
					}
				});
				
				homePageReportWarn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(articleID!=0){
							Comment comment=mData.get(itemPosition);
						}
						
						
					}
				});
			
			}
		});

		return view;
	}
	
	class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView content;
		TextView time;
		Button praiseBtn;
	}

	private View loadPopWindow(View v){
		View reportView=LayoutInflater.from(ctx).inflate(R.layout.homepage_report, null);
		WindowManager wm=(WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();
		int envHeight=wm.getDefaultDisplay().getHeight();
		
		// The popup is created once and reused; later calls only set its flags and show it again.
		if(popWindow==null){
			popWindow=new PopupWindow(reportView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
		}
		
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// Giving the popup a background drawable is what lets the outside-touch setting close it
		// when the user taps elsewhere.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location=new int[2];
		v.getLocationOnScreen(location);
		// With only Gravity.RIGHT, the popup is centred vertically, so the y offset counts from
		// the screen middle. On a 1920 px screen with a 60 px button at y 1200, the offset is 1200
		// - 960 - 60 = 180.
		popWindow.showAtLocation(v, Gravity.RIGHT, 10, location[1]-envHeight/2-v.getHeight());

		popWindow.update();
		
		return reportView;
	}
}
