/*
 * Shows a list of PersonInterestData entries as rows with avatar, nickname and signature, and
 * draws the nickname black when the entry's isBlack flag is 1. The adapter holds the caller's list
 * by reference, so deleteData, deleteAllData and addData change or replace what getView reads.
 * AttentionSNSThread sends a follow request on its own thread as soon as it is built and reports
 * back through the handler field. The handler shows a success toast for what 0 and a failure toast
 * for what 1.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.PersonInterestData;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

//关注列表的adapter
public class PersonAttentionAdapter extends BaseAdapter{
	
	//服务器加载图片
	private ImageLoader imageLoader=null;
	private	DisplayImageOptions options=null;
	
	private Context context;
	/**
	 * This list may be null; getCount then reports 0 and getView binds nothing.
	 */
	ArrayList<PersonInterestData> resultList;
	
	/**
	 * Holds the entry bound by the latest getView call; each row overwrites it, so it holds no
	 * state for any one row.
	 */
	private PersonInterestData data = null;
	
	public PersonAttentionAdapter(Context context,ArrayList<PersonInterestData> resultList) {
		
		this.context = context;
		this.resultList = resultList;
		
		// ImageLoader is a process-wide singleton, so every adapter here sets up and then uses the
		// same instance. The options keep fetched avatars in memory and on disc, so rows scrolled
		// back into view need not download again.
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
		return  resultList ==null ? 0 : resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return  resultList ==null ? null : resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// A row is inflated only when there is no view to recycle. A recycled view carries its
		// ViewHolder in its tag, so the findViewById lookups run once per view.
		if( convertView == null){
			
			convertView = LayoutInflater.from(context).inflate(R.layout.person_my_attention_listview_item, null);
			
			holder = new ViewHolder();
			
			holder.icon = (CircleImageView)convertView.findViewById(R.id.user_logo);
			holder.item = (RelativeLayout)convertView.findViewById(R.id.item);
			holder.userName = (TextView)convertView.findViewById(R.id.user_name);
			holder.content = (TextView)convertView.findViewById(R.id.speak_content);
			
			convertView.setTag(holder);
			
		} else {
			
			holder = (ViewHolder) convertView.getTag();
			
		}
		
		if( resultList != null ){
			
			data = resultList.get(position);
			
			imageLoader.displayImage(data.getUserPhoto(), holder.icon, options);
			
			// Text and colour are set in both branches because a recycled row keeps the colour the
			// previous entry gave it.
			if(data.getIsBlack() ==1){//1-----拉黑
				holder.userName.setText(data.getNickName());
				holder.userName.setTextColor(Color.parseColor("#000000"));
			}else{
				holder.userName.setText(data.getNickName());
				holder.userName.setTextColor(Color.parseColor("#fff60071"));
			}
			holder.content.setText(data.getSignature());
			
		}
		
		return convertView;
	}

	/**
	 * The index is 1-based: valid values run from 1 to size, and index 3 removes list element 2.
	 * Values outside that range remove nothing, but the rows are redrawn either way.
	 */
	public void deleteData(int index){
		if(index < resultList.size() + 1 && index > 0){
			resultList.remove(index - 1);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Ignores its argument and only redraws the rows, so any change to an entry's fields must be
	 * made before this call to show up.
	 */
	public void setBack(int index){
		notifyDataSetChanged();	
	}
	
	
	/**
	 * Empties the shared list without notifying the list view, so the old rows stay on screen
	 * until something calls notifyDataSetChanged, as addData does.
	 */
	public void deleteAllData(){
		if(resultList != null){
			resultList.clear();
		}
	}
	
	/**
	 * Keeps the new list reference rather than copying its entries, so later changes the caller
	 * makes to newList show up here too.
	 */
	public void addData(ArrayList<PersonInterestData> newList){
		resultList = newList;
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		CircleImageView icon;
		TextView content;
		TextView userName;
		RelativeLayout item;
		
	} 
	
	/**
	 * Building an instance starts the request at once. stop dismisses the dialog if one is set and
	 * interrupts the thread.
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
				// An exception thrown before this line skips this message; the catch below sends
				// what 1 instead, so a failed request still shows a toast.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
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
	 * The no-argument Handler binds to the thread that builds the adapter, which must have a
	 * Looper. The toasts run on that thread, not on the request thread.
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
				Tools.showToast(context, "操作失败");
				break;
			}
		}
	};
}
