/*
 * Lists PersonInterestData entries with avatar, nickname, signature and a button whose background
 * shows whether the entry is followed (status 1) or not. A click flips the entry's status and the
 * button at once and starts an AttentionSNSThread with "add" or "Cancel". On a non-empty reply the
 * thread sends a success message to the handler. On failure it posts a task that puts back the old
 * status for that user and redraws the rows. getView, the click listener and the failure task all
 * read and write the same entry objects in resultList.
 */
package com.eldemex.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.PersonInterestData;
import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class PersonInterestAdapter extends BaseAdapter{
	
	//服务器加载图片
	private ImageLoader imageLoader=null;
	private	DisplayImageOptions options=null;
	
	private Context context;
	ArrayList<PersonInterestData> resultList;
	
	public PersonInterestAdapter(Context context,ArrayList<PersonInterestData> resultList) {
		
		this.context = context;
		this.resultList = resultList;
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
		// Unlike the attention adapter, this one has no null check, so resultList has to be
		// non-null before the list view asks for rows.
		return resultList.size();
	}

	@Override
	public PersonInterestData getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final PersonInterestData data = resultList.get(position);
		
		ViewHolder holder = null;
		
		if(data!=null){
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.person_my_interest_listview_item,null);
				holder = new ViewHolder();
				holder.icon = (ImageButton) convertView.findViewById(R.id.personMyFunListViewItmUserIcon);
				holder.userName = (TextView) convertView.findViewById(R.id.personMyFunListViewItmUserName);
				holder.funSign = (Button) convertView.findViewById(R.id.personMyFunListViewItmAddFun);
				holder.content = (TextView) convertView.findViewById(R.id.personMyFunListViewItemContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(data.getUserPhoto(), holder.icon, options);
			holder.userName.setText(data.getNickName());
			holder.content.setText(data.getSignature());
			
			int funStatus = data.getStatus();
			Boolean isFun = false;
			// The background is set in both branches because a recycled button keeps the last
			// drawable it was given.
			if(funStatus==1){//0 没关注  ， 1 已关注
				isFun = true;
			}
			if(isFun){
				holder.funSign.setBackgroundResource(R.drawable.person_attention_cancel);
			}else{
				holder.funSign.setBackgroundResource(R.drawable.person_attention);
			}
		}
		// The anonymous listener needs a final copy of holder. The listener is set again on every
		// bind, so a recycled button acts on the entry its row now shows.
		final ViewHolder tempHolder = holder;
		holder.funSign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Status is read when the button is clicked, not when the row was bound, so
				// repeated clicks alternate: status 1 sends Cancel and becomes 0, and the next
				// click sends add and becomes 1.
				int funStatus = data.getStatus();
				Boolean fun = false;
				if(funStatus==1){
					fun = true;
				}
				int followUserId = data.getUserID();
				
				if(fun){
					new AttentionSNSThread(User.getInstance().UserId,followUserId,"Cancel");
					data.setStatus(0);
					tempHolder.funSign.setBackgroundResource(R.drawable.person_attention);
				}else{
					new AttentionSNSThread(User.getInstance().UserId,followUserId,"add");
					data.setStatus(1);
					tempHolder.funSign.setBackgroundResource(R.drawable.person_attention_cancel);
				}
			}
		});
	
		return convertView;
	}

	/**
	 * Appends to the shared list without notifying the list view; notifyDataSetChanged has to be
	 * called for the new rows to appear.
	 */
	public void addNews(ArrayList<PersonInterestData> addNews){
		for(PersonInterestData hm : addNews){
			resultList.add(hm);
		}
	}
	
	static class ViewHolder{
		ImageButton icon;
		TextView userName;
		Button funSign;
		TextView content;
	}
	
	/**
	 * The constructor starts the thread, and the click listener keeps no reference to the instance
	 * it creates.
	 */
	class AttentionSNSThread implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int UserID;
		int FollowUserID;
		String Option;
		
		public AttentionSNSThread(int UserID, int FollowUserID,
				String Option) {
			super();
			try {
				this.UserID = UserID;
				this.FollowUserID = FollowUserID;
				this.Option = Option;
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void run() {
			try {
				System.out.println(UserID + FollowUserID + Option);
				String result = HttpUtils.AttentionSNS(UserID, FollowUserID, Option);
				Dbg.debug("关注返回结果 == "+result);
				// A failed request comes back as an empty string.
				if (Tools.isEmpty(result)) {
					throw new Exception("no reply");
				}
				
				Message msg = new Message();
				msg.what = 0;
				msg.obj = result;

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// The restore goes through handler.post, so the list and notifyDataSetChanged are
				// touched on the handler's thread, not the request thread. Every entry with the
				// same user ID gets back the status it had before the click: a failed Cancel sets
				// 1 and a failed add sets 0. No failure toast is shown here.
				handler.post(new Runnable() {
					public void run() {
						for (PersonInterestData item : resultList) {
							if (item != null && item.getUserID() == FollowUserID) {
								item.setStatus("Cancel".equals(Option) ? 1 : 0);
							}
						}
						notifyDataSetChanged();
					}
				});
			}
		}
		public void stop(){
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(mThread != null){
				mThread.interrupt();
			}
		}
	}
	
	
	/**
	 * Bound to the thread that builds the adapter. Only what 0 is handled, so a success shows a
	 * toast and any other code does nothing.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					Tools.showToast(context, "操作成功");

				}
				break;
			}
		}
	};
}
