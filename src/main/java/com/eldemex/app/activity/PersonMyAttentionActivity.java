/*
 * Loads the current user's follow list ten rows at a time into a pull-to-refresh list. Each
 * request is a MyInteractionSNSThread built on the UI thread: its constructor shows a progress
 * dialog and starts a worker. The worker calls HttpUtils, parses the JSON into PersonInterestData
 * rows and posts them to handler. The handler merges the rows into resultList, choosing replace,
 * prepend or append from msg.arg1, and creates the adapter on the first response. A failed
 * connection opens NetWorkingWrongActivity, and coming back from it with result 1001 loads the
 * first page again.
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
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.eldemex.app.R;
import com.eldemex.app.adapter.PersonAttentionAdapter;
import com.eldemex.app.data.PersonInterestData;
import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.CommonUtil;
import com.eldemex.app.util.Dbg;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the current user's "Follow" list. Pages are fetched by MyInteractionSNSThread and added
 * to resultList, which the adapter shares.
 */
public class PersonMyAttentionActivity extends Activity{
	
	/**
	 * The handler uses HTTP_REQUEST_ERROR (0) as the code for a message carrying parsed rows; both
	 * values are also the results GetNewsTask returns.
	 */
	public static final int HTTP_REQUEST_SUCCESS = -1;
	public static final int HTTP_REQUEST_ERROR = 0;
	
	/**
	 * Only the handler adds to this list, on the UI thread, and the adapter is built over this
	 * same list, so its order is the display order. Pull-down and pull-up read its first and last
	 * user IDs as paging cursors.
	 */
	private ArrayList<PersonInterestData> resultList = new ArrayList<PersonInterestData>();
	
	private PullToRefreshListView ptrlvHeadLineNews = null;
	
	private PersonAttentionAdapter personInterestAdapter = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code the handler uses when it opens NetWorkingWrongActivity. Result
		// 1001 reloads with currentId -1, so the handler replaces the list.
		if(requestCode == 1000 && resultCode == 1001)
		{
			new MyInteractionSNSThread(User.getInstance().UserId, "Follow", -1, "", 10);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_my_attention);
		
		ptrlvHeadLineNews = (PullToRefreshListView)findViewById(R.id.personAttentionptrlvHeadLineNews);
		
		// currentId -1 marks a first page: the worker sets arg1 to 2 and the handler clears
		// resultList before adding. The constructor shows a dialog, so it has to be called on the
		// UI thread.
		new MyInteractionSNSThread(User.getInstance().UserId, "Follow", -1, "", 10);
	}
	
	public void AttentionBackbtn(View v)
	{
		finish();
	}
	
	/**
	 * Created on the UI thread, so messages sent from worker threads are handled there, and every
	 * change to resultList and the adapter happens on that thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what)
			{
			case HTTP_REQUEST_ERROR:
				if (msg.obj != null)
				{
					// arg1 is 1 for newer entries, which go in front of the ones already shown, and 2
					// for a first page, which replaces them.
					if (msg.arg1 == 2)
					{
						resultList.clear();
					}
					if (msg.arg1 == 1)
					{
						resultList.addAll(0, (ArrayList<PersonInterestData>) msg.obj);
					}
					else
					{
						resultList.addAll((ArrayList<PersonInterestData>) msg.obj);
					}
					try
					{
						// The first response creates the adapter over resultList and wires the
						// list view. Later responses only notify, because the adapter holds the
						// same list that the rows were just put into.
						if (personInterestAdapter == null)
						{
							personInterestAdapter = new PersonAttentionAdapter(PersonMyAttentionActivity.this, resultList);
							
							initPullToRefreshListView(ptrlvHeadLineNews,personInterestAdapter);
						} 
						else
						{
							personInterestAdapter.notifyDataSetChanged();
							
							ptrlvHeadLineNews.refreshDrawableState();

							// 刷新显示内容
							ptrlvHeadLineNews.onRefreshComplete();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
				break;
			// Code 3 is posted only when the server call returned an empty string. The pending
			// pull is ended first, and the screen's result comes back to onActivityResult.
			case 3:
				ptrlvHeadLineNews.onRefreshComplete();
				Intent intent = new Intent(PersonMyAttentionActivity.this, NetWorkingWrongActivity.class);
				startActivityForResult(intent, 1000);
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * 模拟新闻列表
	 * 
	 * @param n
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> getSimulationNews(int n) {
		ArrayList<HashMap<String, Object>> ret = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < n; i++) {
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("icon","http://images.china.cn/attachement/jpg/site1000/20131029/001fd04cfc4813d9af0118.jpg");
			hm.put("userName", "张三"); 
			hm.put("funSign", "http://images.china.cn/attachement/jpg/site1000/20131029/001fd04cfc4813d9af0118.jpg");
			hm.put("content", "今天加班今天加班今天加班今天加班"); 
			ret.add(hm);
		}
		
		return ret;
	}

	/**
	 * 初始化下拉Listview控件
	 */
	public void initPullToRefreshListView(PullToRefreshListView rtflv,PersonAttentionAdapter adapter) {
		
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

			// Pull-down sends the first row's user ID with SortBy Down, so the worker sets arg1 to
			// 1 and new rows go in front. For example, rows with IDs 7,5 send 7. With an empty
			// list the ID stays -1, which gives arg1 2 and a full reload.
			int currentID = -1;
			if (resultList.size() > 0)
			{
				currentID = resultList.get(0).getUserID();
			}
			// 添加下拉刷新任务
			new MyInteractionSNSThread(User.getInstance().UserId, "Follow", currentID, "Down", 10);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 添加上拉刷新任务
			
			int currentID = -1;
			// Pull-up sends the last row's user ID with SortBy Up, which gives arg1 0, an append.
			// For example, IDs 7,5,3 send 3.
			if (resultList.size() > 0)
			{
				currentID = resultList.get(resultList.size() - 1).getUserID();
			}
			new MyInteractionSNSThread(User.getInstance().UserId, "Follow", currentID, "Up", 10);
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

			if (CommonUtil.isWifiConnected(PersonMyAttentionActivity.this)) {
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
				personInterestAdapter.notifyDataSetChanged();
				break;
			case HTTP_REQUEST_ERROR:
				Toast.makeText(PersonMyAttentionActivity.this,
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
	 * 我关注的人的列表
	 */
	class MyInteractionSNSThread implements Runnable
	{
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		
		int UserID;
		int CurrentId;
		String SortBy;
		int Count;
		String Type;
		
		public MyInteractionSNSThread(int UserID,String type,int currentId,
					String SortBy,int Count)
		{
			try
			{
				progressDialog = ProgressDialog.show(PersonMyAttentionActivity.this , null , "正在获取数据..." , 
						true);
				
				// A released back key on the dialog stops the request. Returning false leaves the key
				// unconsumed.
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
				this.Type = type;
				this.CurrentId = currentId;
				this.SortBy = SortBy;
				this.Count = Count;
				
				// The thread starts only after every request field is stored, so run() sees
				// complete parameters.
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
				String result = HttpUtils.getMyInteractionSNS(UserID,Type,CurrentId,SortBy,Count);
				
				Dbg.debug("感兴趣的人的列表返回结果 == " + result);
				
				// The new rows go into their own list; the handler adds them to the adapter's list, so it never changes off the UI thread.
				ArrayList<PersonInterestData> rows = new ArrayList<PersonInterestData>();
				Message msg = new Message();
				msg.what = HTTP_REQUEST_ERROR;
				msg.obj = rows;
				// For example, currentId 7 with SortBy Up gives 0, and currentId 7 with Down gives
				// 1.
				msg.arg1 = CurrentId == -1 ? 2 : SortBy.compareTo("Down") == 0 ? 1 : 0;
				
				// A null result throws at this compareTo and takes the catch path. An empty string
				// switches the message to code 3 with a text object instead of rows.
				if(result.compareTo("") == 0)
				{
					msg.what = 3;
					msg.obj = "网络链接失败";
				}
				else
				{
					if (!TextUtils.isEmpty(result)){
						JSONObject jb1 = new JSONObject(result);
						// A result field whose text is "null" means no rows. Otherwise the field
						// is cast to a JSONArray, and each element is re-parsed from its string
						// form before PersonInterestData fills itself from it.
						if( jb1 != null && jb1.getString("result").compareTo("null") != 0)
						{
							JSONArray resultArray = (JSONArray) jb1.get("result");
							if(resultArray != null && resultArray.length() > 0)
							{
								for(int i = 0; i < resultArray.length(); i++)
								{
									PersonInterestData data = new PersonInterestData();
									String temp = resultArray.get(i).toString();
									JSONObject ob = new JSONObject(temp);
									data.jsonToStr(ob);
									
									if(SortBy.compareTo("Down") == 0)
									{
										rows.add(data);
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
				
				// An exception thrown earlier in run() is handled in the catch below, which also
				// dismisses the dialog and notifies the handler.
				ProgressDialog dialog = progressDialog;
				if (dialog != null)
				{
					dialog.dismiss();
					progressDialog = null;
				}
				
				handler.sendMessage(msg);
			}
			catch(Exception e)
			{
				// Any failure, including a JSON error, posts an empty list with arg1 left at 0.
				// The handler then appends nothing but still creates the adapter on a first
				// response, or ends the pending refresh.
				e.printStackTrace();
				ProgressDialog dialog = progressDialog;
				if (dialog != null)
				{
					dialog.dismiss();
					progressDialog = null;
				}
				Message msg = new Message();
				msg.what = HTTP_REQUEST_ERROR;
				msg.obj = new ArrayList<PersonInterestData>();
				handler.sendMessage(msg);
			}
		}
		
		/**
		 * Called from the dialog's back-key listener. run() does not check for it, so if the HTTP
		 * call still returns, its rows are posted and merged.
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
}
