/*
 * Shows a pull-to-refresh feed of DongTaiListData rows kept in a static list that is the same
 * object as Attention_MyDongTai_Activity.dongtailist, so both screens see its contents.
 * GetSNSNewsListThread serves the first load and pull-up and appends; GetSNSNewsListLastedThread
 * serves pull-down and prepends. Each request copies the shared list when created, adds the
 * fetched rows whose IDs isHaveId does not find, and posts the whole copy with code 2. The handler
 * replaces the shared list's contents with that copy, then creates or notifies the adapter.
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
import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.CommonUtil;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.AdvViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonMyIssueActivity extends Activity {
	
	public static final int HTTP_REQUEST_SUCCESS = -1;
	public static final int HTTP_REQUEST_ERROR = 0;
	
	/**
	 * Assigned once when the class loads. clear and addAll keep this same object, so the reference
	 * stays shared with the other activity.
	 */
	public static ArrayList<DongTaiListData> dongtailist = Attention_MyDongTai_Activity.dongtailist;
	
	ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
	
	ArrayList<String> imglist = new ArrayList<String>();
	
	private PullToRefreshListView ptrlvHeadLineNews = null;
	
	private AttentionMyDongtaiListItemAdapter AttentionMyDongtaiAdapter = null;
	
	private AdvViewPager vpAdv = null;
	private ViewGroup vg = null;
	private ImageView[] imageViews = null;
	
	private List<View> advs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dongtai_layout);
		
		// -1 is sent as the user ID when nobody is logged in (UserId not above 0). The first load
		// uses type 1, currentId -1 and SortBy Down.
		int UserID = -1;
		if(User.getInstance().UserId > 0)
		{
			UserID = User.getInstance().UserId;
		}
		
		new GetSNSNewsListThread(UserID, 1, -1, "Down", 10,"");
		
	}
	
	
	
	/**
	 * Whichever receiver is registered for the action android.intent.action.slidemenu handles this
	 * broadcast, with flag "0".
	 */
	public void openSlideMenu(View v)
	{
		Intent intent1 = new Intent("android.intent.action.slidemenu");
		intent1.putExtra("flag", "0");
		sendBroadcast(intent1);
	}
	
	/**
	 * A UserId above 0 counts as logged in and opens DongTaiIssueSelect. Otherwise a toast asks
	 * for login and LoginActivity opens.
	 */
	public void rightEdit(View v)
	{
		if(User.getInstance().UserId > 0)
		{
			Intent intent = new Intent(PersonMyIssueActivity.this, DongTaiIssueSelect.class);
			startActivity(intent);
		}
		else
		{
			Tools.showToast(this, "请先登录");
			Intent intent = new Intent(PersonMyIssueActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what)
			{
			// Code 0 builds a new adapter and rewires the list view on every such message, without
			// touching dongtailist.
			case HTTP_REQUEST_ERROR:
				try
				{
					AttentionMyDongtaiAdapter = new AttentionMyDongtaiListItemAdapter(PersonMyIssueActivity.this);
					
					ptrlvHeadLineNews = (PullToRefreshListView)findViewById(R.id.ptrlvHeadLineNews);
					
					initPullToRefreshListView(ptrlvHeadLineNews,AttentionMyDongtaiAdapter);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			// Code 2 carries the snapshot the request took plus its new rows, so clearing first
			// and adding it back gives no duplicates. For example, list A,B with a pull-up
			// response B,C gives the copy A,B,C, which becomes the new contents. The first such
			// message creates the adapter; later ones only notify it.
			case 2:
				dongtailist.clear();
				dongtailist.addAll((ArrayList<DongTaiListData>) msg.obj);
				if(AttentionMyDongtaiAdapter == null)
				{
					AttentionMyDongtaiAdapter = new AttentionMyDongtaiListItemAdapter(PersonMyIssueActivity.this);
					
					ptrlvHeadLineNews = (PullToRefreshListView)findViewById(R.id.ptrlvHeadLineNews);
					
					initPullToRefreshListView(ptrlvHeadLineNews,AttentionMyDongtaiAdapter);
				}
				else
				{
					//通知程序数据集已经改变,如果不做通知,那么将不会刷新
					AttentionMyDongtaiAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}
				// 刷新显示内容
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 初始化下拉Listview控件
	 */
	public void initPullToRefreshListView(PullToRefreshListView rtflv,AttentionMyDongtaiListItemAdapter adapter) {
		
		// 设置刷新模式
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);
		
		// 添加刷新监听事件
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		
		// 设置适配器
		rtflv.setAdapter(adapter);
	}
	
	/**
	 * 下拉刷新监听类
	 */
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		/**
		 * 可刷新的ListView
		 */
		private PullToRefreshListView mPtflv;

		/**
		 * 构造一个刷新监听类
		 * 
		 * @param ptflv
		 *            可刷新的ListView
		 */
		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			// 设置下拉时更新的时间
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// 更新界面
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			
			// Pull-down sends the first row's ID with type 3 and SortBy Down through
			// GetSNSNewsListLastedThread, whose rows go in front. An empty list sends -1.
			int currentID = -1;
			
			if(dongtailist != null && dongtailist.size() > 0)
			{
				currentID = dongtailist.get(0).ID;
			}
			
			// 添加下拉刷新任务,获得最新新闻列表
			new GetSNSNewsListLastedThread(User.getInstance().UserId, 3, currentID, "Down", 10,"");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 添加上拉刷新任务
			
			int currentID = -1;

			// Pull-up sends the last row's ID with type 1 and SortBy Up, and the response is
			// appended. For example, IDs 9,8,4 send 4.
			if(dongtailist != null && dongtailist.size() > 0)
			{
				currentID = dongtailist.get(dongtailist.size() - 1).ID;
			}
						
			new GetSNSNewsListThread(User.getInstance().UserId, 1, currentID, "Up", 10,"");
		}
	}
	
	/**
	 * 异步任务
	 */
	class GetNewsTask extends AsyncTask<String, Void, Integer> {

		private PullToRefreshListView mPtrlv;

		public GetNewsTask(PullToRefreshListView ptrlv) {
			mPtrlv = ptrlv;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// 模拟请求网络

			if (CommonUtil.isWifiConnected(PersonMyIssueActivity.this)) {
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
				AttentionMyDongtaiAdapter.notifyDataSetChanged();
				break;
			case HTTP_REQUEST_ERROR:
				Toast.makeText(PersonMyIssueActivity.this,
						"请检查网络", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

			// 刷新显示内容
			mPtrlv.onRefreshComplete();
		}

	}
	
	/**
	 * 获取动态新闻列表,新数据追加到列表末尾
	 */
	class GetSNSNewsListThread implements Runnable
	{
		private Thread mThread = null;
		/**
		 * Copied from dongtailist when the request object is created. The handler's clear and
		 * addAll then make this snapshot plus the new rows the list's whole contents.
		 */
		private ArrayList<DongTaiListData> rows = new ArrayList<DongTaiListData>(dongtailist);
		/**
		 * Set by stop() on the UI thread. It is volatile so the worker thread sees it and skips
		 * posting its result.
		 */
		private volatile boolean stopped = false;
		private ProgressDialog progressDialog = null;
		
		int UserID;
		int DisReleaseType;
		int CurrentId;
		String SortBy;
		int Count;
		String PictureSize;
		
		public GetSNSNewsListThread(int UserID,int type,int currentId,String SortBy,int Count,String PictureSize)
		{
			try
			{
				// Showing the dialog here means the request has to be created on the UI thread.
				progressDialog = ProgressDialog.show(PersonMyIssueActivity.this , null , "加载中...", 
						true);
				
				// A released back key stops the request. Returning false leaves the key unconsumed.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				
				this.UserID = UserID;
				this.DisReleaseType = type;
				this.CurrentId = currentId;
				this.SortBy = SortBy;
				this.Count = Count;
				this.PictureSize = PictureSize;
				
				mThread = new Thread(this);
				mThread.start();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		@Override
		public void run()
		{
			try
			{
				String result = HttpUtils.getSNSNewsListThread(UserID,DisReleaseType,CurrentId,SortBy,Count,PictureSize);
				
				Dbg.debug("获取动态新闻列表结果 ss == " + result);
				
				// The rows go into a copy; the handler puts them into the shared list, so it never changes off the UI thread.
				ArrayList<DongTaiListData> rows = this.rows;
				Message msg = new Message();
				msg.what = 2;
				msg.obj = rows;
				
				if (!TextUtils.isEmpty(result)){
					JSONObject object = new JSONObject(result);
					if (object != null && object.has("result"))
					{
						JSONArray array = object.getJSONArray("result");
						if(array != null && array.length() > 0)
						{
							for(int i = 0; i < array.length(); i++)
							{
								JSONObject ob = array.getJSONObject(i);
								if(ob != null)
								{
									DongTaiListData data = new DongTaiListData();
									
									data.jsonToString(ob);
									
									// Only dongtailist is checked, so a fetched row whose ID is
									// already shown is skipped, but an ID repeated inside one
									// response is kept both times. With an empty list every row is
									// added.
									if(dongtailist.size() > 0)
									{
										if(!isHaveId(data.ID))
										{
											rows.add(data);
										}
									}
									else
									{
										rows.add(data);
									}
								}
							}
						}
					}
				}
				
				// An exception during parsing is handled in the catch, which also dismisses and posts.
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				// After stop() no message is sent. stop() ends the pull animation itself, because
				// the handler will not.
				if (!stopped)
				{
					handler.sendMessage(msg);
				}
			}
			catch(Exception e)
			{
				// A failure part way through parsing still posts this.rows: the snapshot plus any
				// rows added before the exception, unless stop() was called.
				e.printStackTrace();
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (!stopped)
				{
					handler.sendMessage(handler.obtainMessage(2, rows));
				}
			}
		}
		
		/**
		 * Runs from the dialog's back-key listener on the UI thread, so it can call
		 * onRefreshComplete directly.
		 */
		public void stop()
		{
			stopped = true;
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (ptrlvHeadLineNews != null)
			{
				ptrlvHeadLineNews.onRefreshComplete();
			}
			
			if(null != mThread)
			{
				mThread.interrupt();
			}
		}
	}
	
	/**
	 * 获取最新的动态新闻列表,新数据插入到列表前部
	 */
	class GetSNSNewsListLastedThread implements Runnable
	{
		private Thread mThread = null;
		/**
		 * The same snapshot as in GetSNSNewsListThread, but here new rows are inserted from index
		 * 0 upward.
		 */
		private ArrayList<DongTaiListData> rows = new ArrayList<DongTaiListData>(dongtailist);
		private ProgressDialog progressDialog = null;
		
		int UserID;
		int DisReleaseType;
		int CurrentId;
		String SortBy;
		int Count;
		String PictureSize;
		
		public GetSNSNewsListLastedThread(int UserID,int type,int currentId,String SortBy,int Count,String PictureSize)
		{
			try
			{
				progressDialog = ProgressDialog.show(PersonMyIssueActivity.this , null , "加载中...", 
						true);
				
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				
				this.UserID = UserID;
				this.DisReleaseType = type;
				this.CurrentId = currentId;
				this.SortBy = SortBy;
				this.Count = Count;
				this.PictureSize = PictureSize;
				
				mThread = new Thread(this);
				mThread.start();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		@Override
		public void run()
		{
			try
			{
				String result = HttpUtils.getSNSNewsListThread(UserID,DisReleaseType,CurrentId,SortBy,Count,PictureSize);
				
				Dbg.debug("获取动态新闻列表结果 ss == " + result);
				
				// The rows go into a copy; the handler puts them into the shared list, so it never changes off the UI thread.
				ArrayList<DongTaiListData> rows = this.rows;
				Message msg = new Message();
				msg.what = 2;
				msg.obj = rows;
				int pos = 0;
				
				if (!TextUtils.isEmpty(result)){
					JSONObject object = new JSONObject(result);
					if (object != null && object.has("result"))
					{
						JSONArray array = object.getJSONArray("result");
						if(array != null && array.length() > 0)
						{
							for(int i = 0; i < array.length(); i++)
							{
								JSONObject ob = array.getJSONObject(i);
								if(ob != null)
								{
									DongTaiListData data = new DongTaiListData();
									
									data.jsonToString(ob);
									
									if(dongtailist.size() > 0)
									{
										if(!isHaveId(data.ID))
										{
											// Inserting at pos keeps the batch in response order
											// ahead of existing rows. For example, batch b0,b1,b2
											// into X,Y gives b0,b1,b2,X,Y.
											rows.add(pos++, data);
										}
									}
									else
									{
										rows.add(pos++, data);
									}
								}
							}
						}
					}
				}
				

				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				// This class has no stopped flag, so the message is posted even after stop() has
				// run.
				handler.sendMessage(msg);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				// On failure the copy is still posted with code 2, together with any rows inserted
				// before the exception.
				handler.sendMessage(handler.obtainMessage(2, rows));
			}
		}
		
		/**
		 * Dismisses the dialog and interrupts the worker. It does not end the pull animation and
		 * does not block the later post.
		 */
		public void stop()
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			if(null != mThread)
			{
				mThread.interrupt();
			}
		}
	}
	
	
	/**
	 * 判断获取的新闻列表是否重复
	 */
	public boolean isHaveId(int id)
	{
		// Scans dongtailist in order and returns at the first matching ID. A null or empty list
		// gives false. It is called from worker threads while they parse.
		boolean bRet = false;
		if(dongtailist == null || dongtailist.size() <= 0)
		{
			return bRet;
		}
		else
		{
			for(int i = 0; i < dongtailist.size(); i++)
			{
				if(id == dongtailist.get(i).ID)
				{
					bRet = true;
					return bRet;
				}
			}
			
			return bRet;
		}
	}
	
	
	/**
	 * The pages are the views in advs, taken by position. instantiateItem adds the view and
	 * returns it as the page key, so isViewFromObject is an identity check and destroyItem removes
	 * that same view.
	 */
	class AdvAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return advs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(advs.get(position));
		}
		
	    @Override
	    public Object instantiateItem(View container, int position) {
           ((ViewPager)container).addView(advs.get(position));
           return advs.get(position);
	    }

	}
}
