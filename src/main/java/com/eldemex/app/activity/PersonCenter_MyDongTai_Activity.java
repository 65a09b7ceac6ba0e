/*
 * Shows the user's feed posts in a list that can be pulled from either end, loading them 10 at a
 * time from HttpUtils.getSNSNewsListThread. Each load is a Runnable that shows a modal progress
 * dialog and starts its own thread. That thread parses the JSON "result" array into
 * DongTaiListData rows on a copy of the static dongtailist, then posts message 2 to the handler.
 * On the UI thread, the handler swaps the copy into dongtailist, builds or refreshes the adapter,
 * and ends the pull animation. onCreate starts the first load; later loads come from pulls, using
 * the first item's ID as the cursor for pull-down and the last item's ID for pull-up.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldemex.app.R;
import com.eldemex.app.adapter.PersonCenterMyDongtaiListItemAdapter;
import com.eldemex.app.data.DongTaiListData;
import com.eldemex.app.data.User;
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

/**
 * 功能     :  个人中心 - 我的动态
 */
public class PersonCenter_MyDongTai_Activity extends Activity
{

	/**
	 * Zero is both the handler code that binds the list without replacing dongtailist and
	 * GetNewsTask's failure result; data arrival uses the literal code 2 instead.
	 */
	public final static int HTTP_REQUEST_ERROR = 0;
	/**
	 * Returned by GetNewsTask when it succeeds; -1 differs from both handler codes, 0 and 2.
	 */
	public final static int HTTP_REQUEST_SUCCESS = -1;
	ImageButton personCenterBackBtn;

	ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
	ArrayList<String> imglist = new ArrayList<String>();

	private PullToRefreshListView ptrlvHeadLineNews = null;
	private PersonCenterMyDongtaiListItemAdapter dongtaiAdapter = null;
	/**
	 * Static, so the list belongs to the class rather than one activity instance; only the handler
	 * replaces it, while the load threads copy it and check IDs against it.
	 */
	public static ArrayList<DongTaiListData> dongtailist = new ArrayList<DongTaiListData>();
	
	private AdvViewPager vpAdv = null;
	private ViewGroup vg = null;
	private ImageView [] imageViews = null;
	private List<View> advs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcenter_my_dongtai_layout);
		
		personCenterBackBtn = (ImageButton) findViewById(R.id.personCenterBackBtn);
		personCenterBackBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}

		});
		
		// Any non-positive stored ID is sent as -1; the pull callbacks below pass UserId
		// unchanged.
		int userID = -1;
		if (User.getInstance().UserId > 0)
			userID = User.getInstance().UserId;
		// The first page uses cursor -1 because nothing is loaded yet; the constructor starts its
		// own thread, so no reference needs keeping.
		new GetSNSNewsListThread(userID, 1, -1, "Down", 10, "");
		
	}
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case HTTP_REQUEST_ERROR:
				try
				{
					// This branch creates the adapter and binds the list view without touching
					// dongtailist or ending a refresh.
					dongtaiAdapter = new PersonCenterMyDongtaiListItemAdapter(PersonCenter_MyDongTai_Activity.this);
					ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.ptrlvHeadLineNews);
					initPullToRefreshListView(ptrlvHeadLineNews, dongtaiAdapter);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			// Code 2 carries a full replacement list: the new copy from a load thread, or the
			// unchanged dongtailist after an exception.
			case 2:
				dongtailist = (ArrayList<DongTaiListData>) msg.obj;
				// The adapter is created on the first result, so the list view is set up once;
				// later results only notify the adapter.
				if (dongtaiAdapter == null)
				{
					dongtaiAdapter = new PersonCenterMyDongtaiListItemAdapter(
							PersonCenter_MyDongTai_Activity.this);
					ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.ptrlvHeadLineNews);
					initPullToRefreshListView(ptrlvHeadLineNews, dongtaiAdapter);
				}
				else
				{
					dongtaiAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}
				
				// Runs for successful and failed fetches alike, so a pull gesture returns to idle
				// after every load that reaches the handler.
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			}
		}
	};
	
	/**
	 * 描述      : 下拉/上拉刷新
	 */
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView>
	{

		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv)
		{
			this.mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// The label records when this pull happened, with date and time and abbreviated names.
			String label = DateUtils.formatDateTime(PersonCenter_MyDongTai_Activity.this.getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Pull-down sends the first item's ID as the cursor, or -1 for an empty list. For
			// example, IDs [57, 50, 42] send 57 with "Down", and the results go to the front.
			int currentID = -1;
			if (dongtailist != null && dongtailist.size() > 0)
				currentID = dongtailist.get(0).ID;
			new GetSNSNewsListLastedThread(User.getInstance().UserId, 1, currentID, "Down", 10, "");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// Pull-up sends the last item's ID; with [57, 50, 42] that is 42 with "Up", and the
			// results are appended at the end.
			int currentID = -1;
			if (dongtailist != null && dongtailist.size() > 0)
				currentID = dongtailist.get(dongtailist.size() - 1).ID;
			new GetSNSNewsListThread(User.getInstance().UserId, 1, currentID, "Up", 10, "");
		}
	}
	
	
	/**
	 * 描述      : 异步刷新任务
	 */
	class GetNewsTask extends AsyncTask<String, Void, Integer>
	{

		private PullToRefreshListView mPtrlv;

		public GetNewsTask(PullToRefreshListView ptrlv)
		{
			this.mPtrlv = ptrlv;
		}

		@Override
		protected Integer doInBackground(String... params)
		{// 此方法已经在后台线程执行，可在这里进行耗时操作。

			// Only Wi-Fi counts here. The task makes no request: it waits one second and reports
			// success, and an interrupt during the wait falls through to the error result.
			if (CommonUtil.isWifiConnected(PersonCenter_MyDongTai_Activity.this))
			{// 判断WiFi网络
				try
				{
					Thread.sleep(1000);
					return HTTP_REQUEST_SUCCESS;
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			return HTTP_REQUEST_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result)
		{// 在执行完doInBackground(Params...)后，此方法将会被执行，
			// 方法的参数携带了后台任务执行的结果，在这里我们可以进行UI操作。
			super.onPostExecute(result);
			switch (result)
			{
			case HTTP_REQUEST_SUCCESS:
				dongtaiAdapter.notifyDataSetChanged();
				break;
			case HTTP_REQUEST_ERROR:
				Toast.makeText(PersonCenter_MyDongTai_Activity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				break;
			}
			// Called for both outcomes so the pulled list returns to idle.
			mPtrlv.onRefreshComplete();
		}
	}

	
	/**
	 * 描述      : 获取最新的动态新闻列表，插入到列表前部
	 */
	class GetSNSNewsListLastedThread implements Runnable
	{

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		
		/**
		 * Request parameters, passed straight to HttpUtils.getSNSNewsListThread in run.
		 */
		int UserID;
		int DisReleaseType;
		int CurrentId;
		String SortBy;
		int Count;
		String PictureSize;

		public GetSNSNewsListLastedThread(int UserID, int DisReleaseType, int CurrentId, String SortBy, int Count, String PictureSize)
		{

			try
			{
				// The dialog is shown inside the constructor, so instances must be created on the
				// UI thread.
				progressDialog = ProgressDialog.show(PersonCenter_MyDongTai_Activity.this, null,
						"加载中...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{// 按键时停止加载
						// Only the back key's release stops the load; returning false leaves the
						// event unconsumed.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				this.UserID = UserID;
				// The DisReleaseType argument is not stored; the request always uses type 1.
				this.DisReleaseType = 1;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				this.Count = Count;
				this.PictureSize = PictureSize;
				// The thread starts before the constructor returns, so every field must be set
				// above this line.
				this.mThread = new Thread(this);
				mThread.start();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		public void run()
		{
			try
			{
				String ss = HttpUtils.getSNSNewsListThread(UserID, DisReleaseType, CurrentId, SortBy, Count, PictureSize);
				Dbg.debug("获取动态新闻列表结果 ss == " + ss);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<DongTaiListData> rows = new ArrayList<DongTaiListData>(dongtailist);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = rows;
				// inserted is the next front slot. Existing [A, B] with response [C, D] gives [C,
				// A, B], then [C, D, A, B].
				int inserted = 0;
				
				if(!TextUtils.isEmpty(ss))
				{
					JSONObject object = new JSONObject(ss);
					if (object != null && object.has("result"))
					{
						JSONArray array = object.getJSONArray("result");
						if (array != null && array.length() > 0)
						{
							for(int i = 0; i < array.length();i ++)
							{
								JSONObject ob = array.getJSONObject(i);
								if (ob != null)
								{
									DongTaiListData data = new DongTaiListData();
									data.jsonToString(ob);
									// New items are inserted in turn at the front, so they keep the response
									// order ahead of the existing entries; an item whose ID is
									// already in the list is skipped.
									if (dongtailist.size() > 0)
									{
										// The check runs against dongtailist, not rows, so it
										// catches IDs already shown but not an ID repeated within
										// one response. The size test only saves a call, since
										// isHaveId returns false on an empty list.
										if (!isHaveId(data.ID))
											rows.add(inserted++,data);
									}
									else
										rows.add(inserted++,data);
								}
							}
						}
					}
				}

				// The dialog is closed on both the success and failure paths and then nulled, so a
				// later stop() does not dismiss it again.
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				handler.sendMessage(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				// On any failure, including malformed JSON, the handler still gets the current
				// list unchanged, so the refresh ends and the display stays as it was.
				handler.sendMessage(handler.obtainMessage(2, dongtailist));
			}

		}

		/**
		 * Reached from the back key: closes the dialog and sets the worker's interrupt flag. run
		 * checks no flag itself, and both of its paths still post to the handler.
		 */
		public void stop()
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null)
			{
				mThread.interrupt();
			}
		}

	}
	
	
	
	/**
	 * 描述      : 获取动态新闻列表，追加到列表末尾
	 */
	class GetSNSNewsListThread implements Runnable
	{

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		
		int UserID;
		int DisReleaseType;
		int CurrentId;
		String SortBy;
		int Count;
		String PictureSize;

		public GetSNSNewsListThread(int UserID, int DisReleaseType, int CurrentId, String SortBy, int Count, String PictureSize)
		{

			try
			{
				progressDialog = ProgressDialog.show(PersonCenter_MyDongTai_Activity.this, null,
						"加载中...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{// 按键时停止加载
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				this.UserID = UserID;
				// As in the front-loading class, the type argument is dropped and 1 is used.
				this.DisReleaseType = 1;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				this.Count = Count;
				this.PictureSize = PictureSize;
				this.mThread = new Thread(this);
				mThread.start();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		public void run()
		{
			try
			{
				String ss = HttpUtils.getSNSNewsListThread(UserID, DisReleaseType, CurrentId, SortBy, Count, PictureSize);
				Dbg.debug("获取动态新闻列表结果 ss == " + ss);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<DongTaiListData> rows = new ArrayList<DongTaiListData>(dongtailist);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = rows;
				
				if(!TextUtils.isEmpty(ss))
				{
					JSONObject object = new JSONObject(ss);
					if (object != null && object.has("result"))
					{
						JSONArray array = object.getJSONArray("result");
						if (array != null && array.length() > 0)
						{
							for(int i = 0; i < array.length();i ++)
							{
								JSONObject ob = array.getJSONObject(i);
								if (ob != null)
								{
									DongTaiListData data = new DongTaiListData();
									data.jsonToString(ob);
									// Same duplicate rule as the front-loading pass, but rows are
									// appended: [A, B] plus response [C, D] gives [A, B, C, D].
									if (dongtailist.size() > 0)
									{
										if (!isHaveId(data.ID))
											rows.add(data);
									}
									else
										rows.add(data);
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
				
				handler.sendMessage(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Failure still sends the unchanged list, so a pull-up ends its animation.
				handler.sendMessage(handler.obtainMessage(2, dongtailist));
			}

		}

		/**
		 * Same as the front-loading stop: closes the dialog and interrupts the worker.
		 */
		public void stop()
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null)
			{
				mThread.interrupt();
			}
		}

	}
	/**
	 * Pages come from advs, and each page's key object is its own view. That makes
	 * isViewFromObject an identity test, and destroyItem removes the same view that
	 * instantiateItem added.
	 */
	class AdvAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return advs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(advs.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(advs.get(position));
			return advs.get(position);
		}
		
	}
	
	/**
	 * Mode BOTH enables both pull directions, which MyOnRefreshListener2 maps to the front and end
	 * loads; the handler calls this when it creates the adapter.
	 */
	public void initPullToRefreshListView(PullToRefreshListView rtflv, PersonCenterMyDongtaiListItemAdapter adapter)
	{
		// 设置更新模式为双向更新
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置刷新事件监听
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		// 数据Adapter
		rtflv.setAdapter(adapter);
	}

	
	/**
	 * 描述      : 判断列表中是否存在ID
	 * @param id
	 * @return
	 */
	public boolean isHaveId(int id)
	{
		// Linear scan, so one load pass makes up to response size × list size comparisons; a null
		// or empty list gives false.
		boolean bRet = false;
		if (dongtailist != null && dongtailist.size() > 0)
		{
			for(int i = 0; i < dongtailist.size();i ++)
			{
				if (id == dongtailist.get(i).ID)
					return true;
			}
		}
		return bRet;
	}
	
}
