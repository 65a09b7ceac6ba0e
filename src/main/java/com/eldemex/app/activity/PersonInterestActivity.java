/*
 * Shows a pull-to-refresh list of the current user's people of type "Future", ten rows per fetch.
 * Each load creates a MyInteractionSNSThread, which shows a progress dialog, calls HttpUtils on
 * its own thread, parses the JSON rows into a copy of resultList and posts that copy to handler.
 * The handler runs on the UI thread, refills resultList and wires or refreshes the adapter.
 * Failures post what 3 and open NetWorkingWrongActivity with request 1000, and its result 1001
 * reloads the first page. Pull-down and pull-up page from the first or last row's user id.
 */
package com.eldemex.app.activity;

import android.annotation.SuppressLint;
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
import com.eldemex.app.adapter.PersonInterestAdapter;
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

public class PersonInterestActivity extends Activity {
	/**
	 * These are the message and result codes shared by handler and GetNewsTask. The failure code 3
	 * has no constant.
	 */
	public static final int HTTP_REQUEST_SUCCESS	= -1;
	public static final int HTTP_REQUEST_ERROR		= 0;
	
	/**
	 * The list the adapter shows and the source of paging anchors. Within this class only handler
	 * changes it, and it refills the list in place rather than replacing it.
	 */
	public ArrayList<PersonInterestData> resultList 	= new ArrayList<PersonInterestData>();
	
	private PullToRefreshListView ptrlvHeadLineNews = null;
	private PersonInterestAdapter personInterestAdapter		= null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 is the error screen launched from handler case 3. Result 1001 means its
		// refresh button was pressed, so the first page is fetched again with no anchor.
		if (requestCode == 1000 && resultCode == 1001) {
			// 获取我感兴趣的人表 
			new MyInteractionSNSThread(User.getInstance().UserId, "Future", -1, "", 10);
		}
	};
	/**
	 * The Handler is built with the activity on the main thread, so handleMessage runs there and
	 * may touch views and resultList.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
    		{
    			case HTTP_REQUEST_SUCCESS:
    				break;
    			// what 0 carries the list with the fetched rows, which is copied into resultList here.
    			case HTTP_REQUEST_ERROR:
    				if(msg.obj != null) 
    				{
    					resultList.clear();
    					resultList.addAll((ArrayList<PersonInterestData>) msg.obj);
    					try{
	    					// The first rows message builds the adapter over resultList and
	    					// installs the refresh listener, so pull gestures only fetch after one
	    					// successful response.
	    					if(personInterestAdapter==null){
	    							personInterestAdapter = new PersonInterestAdapter(PersonInterestActivity.this, resultList);
	    							initPullToRefreshListView(ptrlvHeadLineNews, personInterestAdapter);
	    					}else{
	    						personInterestAdapter.notifyDataSetChanged();
	    						ptrlvHeadLineNews.refreshDrawableState();
	    						ptrlvHeadLineNews.onRefreshComplete();
	    					}
    					}catch(Exception e){
    						e.printStackTrace();
    					}
    				} 
    				break;
    			// On failure it ends any pull animation, then opens the error screen for request
    			// 1000, whose answer arrives in onActivityResult.
    			case 3:
    				ptrlvHeadLineNews.onRefreshComplete();
    				Intent intent = new Intent(PersonInterestActivity.this, NetWorkingWrongActivity.class);
    				startActivityForResult(intent, 1000);
    				break;
    		}
		}
	};

	/**
	 * Finds the list and starts the first fetch. CurrentId -1 gives run an empty copy, and the
	 * empty SortBy appends the rows in fetched order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_interested);
		ptrlvHeadLineNews = (PullToRefreshListView)findViewById(R.id.personInterestptrlvHeadLineNews);
		// 获取我感兴趣的人表 
		new MyInteractionSNSThread(User.getInstance().UserId, "Future", -1, "", 10);
	}
	public void backBtn(View view){
		finish();
	}
	/**
	 * Returns count maps that all hold the same fixed sample values under icon, userName, funSign
	 * and content. A count of 0 or less gives an empty list.
	 */
	public ArrayList<HashMap<String, Object>> getSimulationNews(int count){
		ArrayList<HashMap<String, Object>> ret = new ArrayList<HashMap<String, Object>>();
		for(int i=0; i<count; ++i){
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("icon", "http://images.china.cn/attachement/jpg/site1000/20131029/001fd04cfc4813d9af0118.jpg");
			hm.put("userName", "张三");
			hm.put("funSign", "http://images.china.cn/attachement/jpg/site1000/20131029/001fd04cfc4813d9af0118.jpg");
			hm.put("content", "今天加班今天加班今天加班今天加班");
			ret.add(hm);
		}
		return ret;
	}
	/**
	 * Mode.BOTH enables both pull directions, which MyOnRefreshListener2 turns into Down and Up
	 * page requests.
	 */
	public void initPullToRefreshListView(PullToRefreshListView rtflv, PersonInterestAdapter adapter){
		rtflv.setMode(com.eldemex.app.pulltorefresh.PullToRefreshBase.Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);
	}
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView>{
		private PullToRefreshListView mPtflv;
		public MyOnRefreshListener2(PullToRefreshListView ptflv){
			mPtflv = ptflv;
		}
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Pull-down anchors on the first row's user id; an empty list reloads the first page.
			if (resultList.isEmpty()) {
				new MyInteractionSNSThread(User.getInstance().UserId, "Future", -1, "", 10);
				return;
			}
			int currentID = resultList.get(0).getUserID();
			new MyInteractionSNSThread(User.getInstance().UserId, "Future", currentID, "Down", 10);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-up anchors on the last row's user id; an empty list reloads the first page.
			if (resultList.isEmpty()) {
				new MyInteractionSNSThread(User.getInstance().UserId, "Future", -1, "", 10);
				return;
			}
			// For rows with user ids 5, 8 and 3 the anchor is 3, the last row's id, not the
			// largest one.
			int currentID=resultList.get(resultList.size()-1).getUserID();
			new MyInteractionSNSThread(User.getInstance().UserId, "Future", currentID, "Up", 10);
		}
		
	}
	class GetNewsTask extends AsyncTask<String, Void, Integer>{
		private PullToRefreshListView mPtrlv;
		public GetNewsTask(PullToRefreshListView ptrlv){
			mPtrlv = ptrlv;
		}
		@Override
		protected Integer doInBackground(String... params) {
			if (CommonUtil.isWifiConnected(PersonInterestActivity.this)) {
				try {
					Thread.sleep(1000);
					return HTTP_REQUEST_SUCCESS;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				return HTTP_REQUEST_ERROR;
			}
			return HTTP_REQUEST_ERROR;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch(result){
			case -1:
				personInterestAdapter.notifyDataSetChanged();
				break;
			case 0:
				Toast.makeText(PersonInterestActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				break;
			}
			mPtrlv.onRefreshComplete();
		}
	}
	/**
	 * Each instance is one fetch: the constructor shows the dialog and starts its own thread.
	 * Callers keep no reference, so stop can only be reached from the dialog's Back key.
	 */
	class MyInteractionSNSThread implements Runnable{
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		
		int UserID;
		String Type;
		int CurrentId;
		String SortBy;
		int Count;
		
		public MyInteractionSNSThread(int UserID,String Type,int CurrentId,String SortBy,int Count) {
			try 
			{
				// This four-argument show makes an indeterminate dialog that is not cancelable, so
				// the key listener below is what reacts to Back.
				progressDialog = ProgressDialog.show(PersonInterestActivity.this, null,"正在获取数据...", true);
				// A released back key on the dialog dismisses it and interrupts the thread.
				// Returning false still lets the dialog handle the key.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				this.UserID = UserID;
				this.Type = Type;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				this.Count = Count;
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				// Blocks on the worker thread. A null return throws at compareTo below and ends in
				// the catch, which posts 3.
				String result = HttpUtils.getMyInteractionSNS(UserID,Type,CurrentId,SortBy,Count);
				Dbg.debug("感兴趣的人的列表返回结果 == " + result);
				// The rows go into a copy; the handler swaps them into the adapter's list, so it never changes off the UI thread.
				ArrayList<PersonInterestData> rows = CurrentId == -1 ? new ArrayList<PersonInterestData>() : new ArrayList<PersonInterestData>(resultList);
				Message msg = new Message();
				msg.what = HTTP_REQUEST_ERROR;
				msg.obj = rows;
				
				// An empty string marks a failed connection and switches the message to 3. Any
				// other response keeps what 0 with the rows.
				if (result.compareTo("") == 0) {
					msg.what = 3;
					msg.obj = "网络链接失败";
				} else if (!TextUtils.isEmpty(result)) {
					JSONObject jb1 = new JSONObject(result);
					// A missing result key throws and posts 3. A null value, whose string form is
					// "null", skips parsing, so the copy is posted unchanged with what 0.
					if (jb1 != null && jb1.getString("result").compareTo("null") != 0) {
						// The value must be a JSON array, otherwise the cast throws and the catch
						// posts 3.
						JSONArray resultArray = (JSONArray) jb1.get("result");
						if (resultArray != null && resultArray.length() > 0 ) {
							// Example: existing rows A, B and fetched X, Y give X, Y, A, B for
							// Down and A, B, X, Y otherwise.
							for (int i = 0; i < resultArray.length(); i++) {
								PersonInterestData data = new PersonInterestData();
								String temp = resultArray.get(i).toString();
								JSONObject ob = new JSONObject(temp);
								data.jsonToStr(ob);
								// Pull-down rows go to the top of resultList in fetched order;
								// otherwise they are appended at the end.
								if(SortBy.compareTo("Down") ==0)
									rows.add(i, data);
								else
									rows.add(data);
							}
						} 
					}
				}

				// The dialog is dismissed before posting and set to null, so a later stop does not
				// dismiss it again.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendEmptyMessage(3);
			}
		}
		
		/**
		 * Dismisses the dialog and interrupts the thread. run never checks the interrupt flag
		 * itself, so a run that completes still posts its message.
		 */
		public void stop() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}
}
