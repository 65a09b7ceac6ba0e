/*
 * Shows a pull-to-refresh list of feed items for the user ID passed in the launching intent,
 * keeping them in the static list dongtailist. Each fetch runs on its own worker thread behind a
 * progress dialog. The worker calls HttpUtils.getSNSNewsListThread, builds a new list from a copy
 * of dongtailist plus the parsed items whose IDs are not yet present, and posts that list to
 * handler as message 2. The handler replaces dongtailist with it, creates the adapter and list
 * view on first use and ends the refresh animation. onCreate clears the list and loads with anchor
 * -1; pulling down puts newer items in front of the first one, and pulling up appends items after
 * the last one.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldemex.app.R;
import com.eldemex.app.adapter.AttentionMyDongtaiListItemAdapter;
import com.eldemex.app.data.DongTaiListData;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.CommonUtil;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.view.AdvViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**关注 : 我关注的动态*/
public class Attention_MyDongTai_Activity extends Activity {
	
	/**用户Id*/
	int UserID;
	
	/**
	 * Used both as Message.what values for handler and as GetNewsTask results; the list update
	 * itself uses the literal code 2.
	 */
	public static final int HTTP_REQUEST_SUCCESS = -1;
	public static final int HTTP_REQUEST_ERROR = 0;

	ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
	
	ArrayList<String> imglist = new ArrayList<String>();

	private PullToRefreshListView ptrlvHeadLineNews = null;
	private AttentionMyDongtaiListItemAdapter dongtaiAdapter = null;
	
	/**
	 * Static, so it is shared by every instance of this activity and outlives it; onCreate clears
	 * it, the handler refills it, and the workers and isHaveId read it for anchors and duplicate
	 * checks.
	 */
	public static ArrayList<DongTaiListData> dongtailist = new ArrayList<DongTaiListData>();
	
	private AdvViewPager vpAdv = null;
	private ViewGroup vg = null;
	private ImageView[] imageViews = null;
	
	private List<View> advs = null;
	
	/**
	 * Each page is the view at that position in advs: instantiateItem adds the view to the pager
	 * and returns the view itself as the page key, which is why isViewFromObject compares by
	 * identity.
	 */
	class AdvAdapter extends PagerAdapter{
		
		@Override
		public int getCount(){
			return advs.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1){
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object){
			((ViewPager)container).removeView(advs.get(position));
		}
		
		@Override
		public Object instantiateItem(View container, int position){
			((ViewPager)container).addView(advs.get(position));
			return advs.get(position);
		}
    	
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_my_dongtai_layout);

		Intent intent = getIntent();
		
		if (intent.hasExtra("UserID")) {
			// The extra is read as a string; an empty value or the literal text "null" leaves
			// UserID at its default 0, and a non-numeric value makes parseInt throw
			// NumberFormatException.
			if (!TextUtils.isEmpty(intent.getStringExtra("UserID")) && intent.getStringExtra("UserID").compareTo("null") != 0) {
				UserID = Integer.parseInt(intent.getStringExtra("UserID") );
			}
		}
		
		// Because the list is static, items left from an earlier instance would otherwise be
		// shown, and isHaveId would then drop new rows with the same IDs.
		dongtailist.clear();
		// The constructor shows the dialog and starts the fetch itself; -1 is the same anchor the
		// pull handlers use when the list is empty.
		new GetSNSNewsListThread(UserID, 1, -1, "Down", 10, "");
	}
	
	/**
	 * Mode BOTH enables both pull-down and pull-up, and each is handled by a MyOnRefreshListener2
	 * bound to this same list view.
	 */
	public void initPullToRefreshListView(PullToRefreshListView rtflv, AttentionMyDongtaiListItemAdapter adapter) {
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);
	}
	
	/**
	 * Scans dongtailist as it stood before the current fetch, returning true at the first matching
	 * ID and false for a null or empty list or no match.
	 */
	public boolean isHaveId(int id) {
		boolean bRet = false;
		if (dongtailist != null && dongtailist.size() > 0) {
			for (int i = 0; i < dongtailist.size(); i++) {
				if(id ==  dongtailist.get(i).ID){
					return true;
				}
			}
		}
		return bRet;
	}
	
	/**
	 * On Wi-Fi it waits one second and reports success, otherwise it reports an error;
	 * onPostExecute then refreshes the adapter or shows a network toast, and ends the pull
	 * animation in both cases.
	 */
	class GetNewsTask extends AsyncTask<String, Void, Integer> {
		private PullToRefreshListView mPtrlv;
		
		public GetNewsTask(PullToRefreshListView ptrlv) {
			mPtrlv = ptrlv;
		}


		@Override
		protected Integer doInBackground(String... params) {
			if (CommonUtil.isWifiConnected(Attention_MyDongTai_Activity.this)) {
				try {
					Thread.sleep(1000);
					return HTTP_REQUEST_SUCCESS;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return HTTP_REQUEST_ERROR;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case HTTP_REQUEST_SUCCESS:
				dongtaiAdapter.notifyDataSetChanged();
				break;
				
			case HTTP_REQUEST_ERROR:
				// 提示用户"请检查网络"
				Toast.makeText(Attention_MyDongTai_Activity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

			// 下拉刷新完毕
			mPtrlv.onRefreshComplete();
		}
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler is created with the activity on the UI thread, so the list and view
			// changes below run there rather than on the workers.
			switch(msg.what){
			// Builds a new adapter and binds the list view without touching dongtailist, replacing
			// any adapter already set.
			case HTTP_REQUEST_ERROR:
				try {
					dongtaiAdapter = new AttentionMyDongtaiListItemAdapter(Attention_MyDongTai_Activity.this);
					ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.ptrlvHeadLineNews);
					initPullToRefreshListView(ptrlvHeadLineNews, dongtaiAdapter);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			// msg.obj is the complete new list, a copy of the old one plus the new rows, so it
			// replaces dongtailist instead of being added to it; for example, list [A,B] with a
			// pull-up result [B,C] arrives as [A,B,C].
			case 2:
				dongtailist.clear();
				dongtailist.addAll((ArrayList<DongTaiListData>) msg.obj);
				// The first message creates the adapter and binds the view; later messages only
				// notify the adapter that already exists.
				if (dongtaiAdapter == null) {
					dongtaiAdapter = new AttentionMyDongtaiListItemAdapter(Attention_MyDongTai_Activity.this);
					ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.ptrlvHeadLineNews);
					initPullToRefreshListView(ptrlvHeadLineNews, dongtaiAdapter);
				}
				else {
					dongtaiAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}
				// Ends the pull indicator whichever branch ran, including after a failed fetch
				// that resent the unchanged list.
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			}
		}
	};
	
	/**
	 * Worker for the first load and for pull-up: new rows are appended after the existing ones.
	 */
	class GetSNSNewsListThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		
		int UserID;
		int DisReleaseType;
		int CurrentId;
		String SortBy;
		int Count;
		String PictureSize;
		
		
		public GetSNSNewsListThread(int UserID, int DisReleaseType, int CurrentId, String SortBy, int Count, String PictureSize
				) {
			try {
				progressDialog = ProgressDialog.show(Attention_MyDongTai_Activity.this, null, "加载中...", true);
				// A released back key on the dialog dismisses it and interrupts the fetch thread. Returning
				// false leaves the key to the dialog's normal handling.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				
				this.UserID = UserID;
				// The field is fixed at 1 whatever DisReleaseType is passed; every shown caller
				// passes 1.
				this.DisReleaseType = 1;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				this.Count = Count;
				this.PictureSize = PictureSize;
				
				mThread = new Thread(this);
				mThread.start();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void run() {
			try {
				String result = HttpUtils.getSNSNewsListThread(UserID, DisReleaseType, CurrentId, SortBy, Count, PictureSize);
				
				Dbg.debug("获取动态新闻列表结果 ss == " + result);
				
				// The rows go into a copy; the handler puts them into the shared list, so it never changes off the UI thread.
				ArrayList<DongTaiListData> rows = new ArrayList<DongTaiListData>(dongtailist);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = rows;
				
				// An empty response, a missing "result" key or an empty array sends the unchanged
				// copy, so the handler still ends the refresh.
				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					
					if (object != null) {
						if (object.has("result")) {
							JSONArray array = object.getJSONArray("result");
							
							if (array != null && array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject ob = array.getJSONObject(i);
									
									if (ob != null) {
										DongTaiListData data = new DongTaiListData();
										data.jsonToString(ob);
										
										// Only IDs already in dongtailist are filtered; rows added
										// earlier in this loop are not checked, so an ID repeated
										// within one response is kept twice.
										if (dongtailist.size() > 0) {
											if (!isHaveId(data.ID)) {
												rows.add(data);
											}
										}
										else {
											rows.add(data);
										}
									}
								}
							}
						}
					}
				}
				if (null != progressDialog) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				if (null != progressDialog) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Any failure, such as bad JSON or an interrupted request, still posts message 2
				// with a copy of the current list, so the view stays as it was and the refresh
				// ends.
				handler.sendMessage(handler.obtainMessage(2, new ArrayList<DongTaiListData>(dongtailist)));
			}
		}

		/**
		 * Called from the dialog's back-key listener; it dismisses the dialog and interrupts the
		 * worker thread.
		 */
		public void stop() {
			if (null != progressDialog) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (null != mThread) {
				mThread.interrupt();
			}
		}
	}
	
	/**
	 * Worker for pull-down: it sends the same request and parses the reply the same way as
	 * GetSNSNewsListThread, but puts the new rows at the front, ahead of the existing items.
	 */
	class GetSNSNewsListLastedThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		
		int UserID;
		int DisReleaseType;
		int CurrentId;
		String SortBy;
		int Count;
		String PictureSize;
		
		
		/**
		 * Index where the next new row goes; it starts at 0 and rises by one for each inserted
		 * row, and each instance runs only one fetch.
		 */
		private int inserted = 0;

		public GetSNSNewsListLastedThread(int UserID, int DisReleaseType, int CurrentId, String SortBy, int Count, String PictureSize
				) {
			try {
				progressDialog = ProgressDialog.show(Attention_MyDongTai_Activity.this, null, "加载中...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				
				this.UserID = UserID;
				this.DisReleaseType = 1;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				this.Count = Count;
				this.PictureSize = PictureSize;
				
				mThread = new Thread(this);
				mThread.start();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void run() {
			try {
				String result = HttpUtils.getSNSNewsListThread(UserID, DisReleaseType, CurrentId, SortBy, Count, PictureSize);
				
				Dbg.debug("获取动态新闻列表结果 ss == " + result);
				
				// The rows go into a copy; the handler puts them into the shared list, so it never changes off the UI thread.
				ArrayList<DongTaiListData> rows = new ArrayList<DongTaiListData>(dongtailist);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = rows;
				
				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					
					if (object != null) {
						if (object.has("result")) {
							JSONArray array = object.getJSONArray("result");
							
							if (array != null && array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject ob = array.getJSONObject(i);
									
									if (ob != null) {
										DongTaiListData data = new DongTaiListData();
										data.jsonToString(ob);
										
										if (dongtailist.size() > 0) {
											if (!isHaveId(data.ID)) {
												// Inserting after the items already added keeps the server's order
												// above the existing items. For example, [A,B] plus
												// result [X,Y] gives [X,Y,A,B].
												rows.add(inserted++, data);
											}
										}
										else {
											rows.add(inserted++, data);
										}
									}
								}
							}
						}
					}
				}
				if (null != progressDialog) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				if (null != progressDialog) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(handler.obtainMessage(2, new ArrayList<DongTaiListData>(dongtailist)));
			}
		}

		public void stop() {
			if (null != progressDialog) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (null != mThread) {
				mThread.interrupt();
			}
		}
	}
	
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			// 显示最后更新时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Anchors on the first item's ID, the top of the list, and asks with "Down"; the rows
			// that come back go in front, and with an empty list the anchor stays -1.
			int currentID = -1;
			
			if (dongtailist != null && dongtailist.size() > 0) {
				currentID = dongtailist.get(0).ID;
			}
			
			new GetSNSNewsListLastedThread(UserID, 1, currentID, "Down", 10, "");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Anchors on the last item's ID and asks with "Up"; the rows that come back are
			// appended, so for IDs [9,8,7] the anchor is 7.
			int currentID = -1;
			if (dongtailist != null && dongtailist.size() > 0) {
				currentID = dongtailist.get(dongtailist.size() - 1).ID;
			}
			new GetSNSNewsListThread(UserID, 1, currentID, "Up", 10, "");
		}

	}
}
