/*
 * Shows the list of fans with avatar, nickname, signature and a follow button drawn from each
 * entry's status, where 1 means followed. A click changes the entry and its button right away and
 * starts an AttentionSNSThread with "Cancel" or "add". On success that thread sends what 0 with
 * the reply to the handler. On failure it sends what 1 with the user ID and the status to restore.
 * The handler writes that status back to every matching entry, redraws the rows and shows a
 * failure toast.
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

public class PersonMyFunAdapter extends BaseAdapter{
	
	//服务器加载图片
	private ImageLoader imageLoader=null;
	private	DisplayImageOptions options=null;
	
	private Context context;
	ArrayList<PersonInterestData> resultList;
	
	public PersonMyFunAdapter(Context context,ArrayList<PersonInterestData> resultList) {
		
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
		// getCount and getItem use resultList directly, so it has to be non-null.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final PersonInterestData data = resultList.get(position);
		
		ViewHolder holder = null;
		
		if(data!=null){
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.person_my_fun_listview_item,null);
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
			if(funStatus==1){//0  没关注    1已关注
				isFun = true;
			}
			// The background is set in both branches because a recycled button keeps the last
			// drawable it was given.
			if(isFun){
				holder.funSign.setBackgroundResource(R.drawable.person_attention_cancel);
			}else{
				holder.funSign.setBackgroundResource(R.drawable.person_attention);
			}
		}
		// The anonymous listener needs a final copy of holder. The listener is set again on each
		// bind, so a recycled button acts on the entry its row now shows.
		final ViewHolder tempHolder = holder;
		holder.funSign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Status is read at click time, so each click toggles from the current value
				// rather than from what the row showed when it was bound.
				int funStatus = data.getStatus();
				Boolean fun = false;
				if(funStatus==1){
					fun = true;
				}
				int followUserId = data.getUserID();
				
				if(fun){//取消关注
					new AttentionSNSThread(User.getInstance().UserId,followUserId,"Cancel");
					// The change is applied locally before the request finishes and is
					// reverted only if the request fails.
					data.setStatus(0);
					tempHolder.funSign.setBackgroundResource(R.drawable.person_attention);
				}else{//添加关注
					new AttentionSNSThread(User.getInstance().UserId,followUserId,"add");
					data.setStatus(1);
					tempHolder.funSign.setBackgroundResource(R.drawable.person_attention_cancel);
				}
			}
		});
	
		return convertView;
	}

	/**
	 * Appends to the shared list without notifying the list view; the caller must call
	 * notifyDataSetChanged to show the new rows.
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
	 * The constructor starts the thread at once, and the click listener keeps no reference to the
	 * instance.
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
				// The failure is reported as a message so the list changes only on the handler's
				// thread. arg2 is the status before the click: if user 42 was followed (status 1)
				// and Cancel fails, arg1 is 42 and arg2 is 1.
				Message failMsg = new Message();
				failMsg.what = 1;
				failMsg.arg1 = FollowUserID;
				failMsg.arg2 = "Cancel".equals(Option) ? 1 : 0;
				handler.sendMessage(failMsg);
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
	 * Bound to the thread that constructs the adapter, which must have a Looper; the list restore
	 * and the toasts run there.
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
			case 1:
				// Restores every entry with that user ID, not only the clicked row, then redraws
				// so the button backgrounds match the restored status.
				for (PersonInterestData item : resultList) {
					if (item != null && item.getUserID() == msg.arg1) {
						item.setStatus(msg.arg2);
					}
				}
				notifyDataSetChanged();
				Tools.showToast(context, "操作失败");
				break;
			}
		}
	};
}
