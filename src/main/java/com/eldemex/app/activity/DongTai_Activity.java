/*
 * Shows a pull-to-refresh feed whose items are fetched on worker threads and handed to the UI
 * thread through a Handler. Each fetch copies the static list dongtailist, merges the parsed reply
 * into the copy and posts message 2 with it, or posts message 3 on failure. Message 3 opens an
 * error screen, and a result of 1001 from that screen triggers a reload. Pulling down sends the
 * first item's ID and puts new items in front; pulling up sends the last item's ID and appends. A
 * broadcast clears the list and reloads it from scratch.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.eldemex.app.adapter.DongtaiListItemAdapter;
import com.eldemex.app.data.DongTaiListData;
import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.CommonUtil;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.AdvViewPager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DongTai_Activity extends Activity {
	public static final int HTTP_REQUEST_ERROR = 0;
	public static final int HTTP_REQUEST_SUCCESS = -1;

	// 数据源
	public static ArrayList<DongTaiListData> dongtailist = new ArrayList<DongTaiListData>();

	ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
	
	
	ArrayList<String> imglist = new ArrayList<String>();

	private PullToRefreshListView ptrlvHeadLineNews = null;

	private DongtaiListItemAdapter dongtaiAdapter = null;

	private AdvViewPager vpAdv = null;
	private ViewGroup vg = null;
	private ImageView[] imageViews = null;
	private List<View> advs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dongtai_layout);
		// -1 is sent when no user is logged in (UserId not positive); the other reload paths pass
		// UserId as it stands.
		int userid = -1;
		if(User.getInstance().UserId>0)
		{
			userid=User.getInstance().UserId;
		}
		// Constructing the worker shows the loading dialog and starts the thread at once, so the
		// object need not be kept. The arguments are 3, anchor ID -1 for no anchor, "Down", 10
		// items and an empty picture size.
		new GetSNSNewsListThread(userid, 3, -1, "Down", 10, "");
		IntentFilter LoginIntentFilter = new IntentFilter(
				"android.intent.action.hanliuquanload");
		// Registered here and unregistered in onDestroy. The two calls must stay paired, since
		// unregisterReceiver throws for a receiver that is not registered.
		registerReceiver(loadReceiver, LoginIntentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(loadReceiver);
		super.onDestroy();
	}

	/**
	 * The list is cleared first, so the fetch's copy starts empty and the reply replaces the feed
	 * instead of merging into it.
	 */
	BroadcastReceiver loadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			dongtailist.clear();
			new GetSNSNewsListThread(User.getInstance().UserId, 3, -1, "Down",10,
					"");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code the handler uses to open the error screen. Only its result 1001
		// reloads; any other result leaves the feed unchanged.
		if (requestCode == 1000 && resultCode == 1001) {
			new GetSNSNewsListThread(User.getInstance().UserId, 3, -1, "Down",
					10, "");
		}
	}

	/**
	 * Returns the lowercase hex MD5 of the string's UTF-8 bytes, always 32 characters for the
	 * 16-byte digest. Each byte is masked to 0–255 and zero-padded, so byte 0x0A gives "0a" and
	 * not "a".
	 */
	public String md5(final String string) {
		final byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		final StringBuilder hex = new StringBuilder(hash.length * 2);
		for (final byte b : hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * Broadcasts the slide-menu action with the extra flag set to "0".
	 */
	public void openSlideMenu(View view) {
		Intent intent = new Intent("android.intent.action.slidemenu");
		intent.putExtra("flag", "0");
		sendBroadcast(intent);
	}

	/**
	 * Posting requires a positive UserId. Otherwise a login prompt is shown and the login screen
	 * opens instead of the chooser.
	 */
	public void rightEdit(View view) {
		if(User.getInstance().UserId>0)
		{
			Intent intent = new Intent(DongTai_Activity.this, DongTaiIssueSelect.class);
			startActivity(intent);
		}else{
			Tools.showToast(DongTai_Activity.this, "请先登录");
			Intent intent = new Intent(DongTai_Activity.this,	LoginActivity.class);
			startActivity(intent);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// what 0 only sets up the list view, 2 carries the merged list, and 3 is a failed
			// load.
			switch (msg.what) {
			case 0:
				try {
					dongtaiAdapter = new DongtaiListItemAdapter(					
							DongTai_Activity.this);
					ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.ptrlvHeadLineNews);
					initPullToRefreshListView(ptrlvHeadLineNews, dongtaiAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 2:
																	// 刷新成功，界面显示新闻列表
				dongtailist = (ArrayList<DongTaiListData>) msg.obj;
				// The posted copy has just replaced the static list. The first success builds the
				// adapter and binds the list view; later successes only notify the existing
				// adapter.
				if (dongtaiAdapter == null) {
					dongtaiAdapter = new DongtaiListItemAdapter(					
							DongTai_Activity.this);
					ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.ptrlvHeadLineNews);
					initPullToRefreshListView(ptrlvHeadLineNews, dongtaiAdapter);
				} else {
					dongtaiAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}
				// Ends the pull animation, whether the load came from a pull or from onCreate.
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
				
			case 3:
				// The error screen is opened for a result so that onActivityResult can reload when
				// it returns 1001.
				Intent intentabc = new Intent(DongTai_Activity.this, NetWorkingWrongActivity.class);
				startActivityForResult(intentabc, 1000);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fetches a page and appends items not already listed to the end of the copy. It serves the
	 * first load, reloads and pull-up.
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

		/**
		 * The fields are set before start(), so run sees them. If showing the dialog throws, the
		 * catch swallows the error and the fetch never starts.
		 */
		public GetSNSNewsListThread(int UserID, int DisReleaseType,
				int CurrentId, String SortBy, int Count, String PictureSize) {
			try {
				progressDialog = ProgressDialog.show(DongTai_Activity.this,
						null, "加载中...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// A released back key on the dialog dismisses it and interrupts the worker. Returning
						// false still lets the dialog handle the key.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});

				this.UserID = UserID;
				this.DisReleaseType = DisReleaseType;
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

		@Override
		public void run() {
			try {
				String ss = HttpUtils.getSNSNewsListThread(UserID,
						DisReleaseType, CurrentId, SortBy, Count,
						PictureSize);

				Dbg.debug("获取动态新闻列表结果 ss == "+ss);

				Message msg = new Message();
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<DongTaiListData> rows = new ArrayList<DongTaiListData>(dongtailist);
				msg.what = 2;
				msg.obj = rows;

				// An empty reply becomes message 3 with a text and skips parsing. A null reply
				// fails at compareTo and goes to the catch, which also sends 3.
				if (ss.compareTo("") == 0) {
					msg.what = 3;
					msg.obj = "网络链接失败";
				}

				if (!TextUtils.isEmpty(ss)) {
					JSONObject resultjson = new JSONObject(ss);
					if (resultjson != null) {
						if (resultjson.has("result")) {
							JSONArray jsonres = resultjson
									.getJSONArray("result");
							if (jsonres != null) {
								if (jsonres.length() > 0) {
									for (int i = 0; i < jsonres.length(); i++) {
										JSONObject Object = jsonres
												.getJSONObject(i);
										if (Object != null) {

											DongTaiListData dongtaiList = new DongTaiListData();
											dongtaiList.jsonToString(Object);

											// Duplicates are checked against the list as it was
											// when the copy was made, not against rows. An ID
											// repeated within one reply is therefore kept twice.
											if (dongtailist.size() > 0) {
												if(!isHaveId(dongtaiList.ID)){													
													rows.add(dongtaiList);
												}
											} else {									
												rows.add(dongtaiList);
											}
										}
									}
								}
							}
						}
					}
				}

				// The dialog is dismissed before the message is posted. An exception anywhere
				// above, such as a malformed reply, is a failed load (what 3).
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
		 * Dismisses the dialog and interrupts the worker. run has no interrupt check of its own,
		 * so if the request still returns, its message is posted as usual.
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

	/**
	 * Same fetch as GetSNSNewsListThread, but items not already listed go to the front of the
	 * copy; pull-down uses it.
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

		public GetSNSNewsListLastedThread(int UserID, int DisReleaseType,
				int CurrentId, String SortBy, int Count, String PictureSize) {
			try {
				progressDialog = ProgressDialog.show(DongTai_Activity.this, null,
						"加载中...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});

				this.UserID = UserID;
				this.DisReleaseType = DisReleaseType;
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

		@Override
		public void run() {
			try {
				String ss = HttpUtils.getSNSNewsListThread(UserID,
						DisReleaseType, CurrentId, SortBy, Count,
						PictureSize);

				Dbg.debug("获取动态新闻列表结果 ss == "+ss);

				Message msg = new Message();
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<DongTaiListData> rows = new ArrayList<DongTaiListData>(dongtailist);
				// Counts the items placed at the front in this batch, which is also the next
				// insertion index.
				int added = 0;
				msg.what = 2;// 刷新成功，转到显示界面
				msg.obj = rows;

				if (ss.compareTo("") == 0) {
					msg.what = 3;
					msg.obj = "网络链接失败";
				}

				// 新数据按下标插入到列表前部
				if (!TextUtils.isEmpty(ss)) {
					JSONObject resultjson = new JSONObject(ss);
					if (resultjson != null) {
						if (resultjson.has("result")) {
							JSONArray jsonres = resultjson
									.getJSONArray("result");
							if (jsonres != null) {
								if (jsonres.length() > 0) {
									for (int i = 0; i < jsonres.length(); i++) {
										JSONObject Object = jsonres
												.getJSONObject(i);
										
										if (Object != null) {

											DongTaiListData dongtaiList = new DongTaiListData();
											dongtaiList.jsonToString(Object);

											if (dongtailist.size() > 0) {
												if(!isHaveId(dongtaiList.ID)){													
													// Inserting at the count of items added so far keeps the batch's
													// order at the top, also past a skipped item already listed:
													// list [7,6] plus fetched [7,9,8] gives [9,8,7,6].
													rows.add(added++,dongtaiList);
												}
											} else {
												rows.add(added++,dongtaiList);
											}

										}
									}
								}
							}
						}
					}
				}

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

	public void initPullToRefreshListView(PullToRefreshListView rtflv,
			DongtaiListItemAdapter adapter) {

		// Mode BOTH enables both pull directions, and each direction is routed to
		// MyOnRefreshListener2.
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);
	}

	/**
	 * 实现下拉刷新和上拉加载更多
	 * 
	 */
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

		private PullToRefreshListView mPtflv = null;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			this.mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {

			// The label shows the current date and time, abbreviated, as the last-updated text.
			String label = DateUtils.formatDateTime(DongTai_Activity.this.getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// The anchor is the first item's ID, or -1 for an empty list. For example, the
				// list [9,8,7] sends 9 with "Down".
				int currentid = -1;
				if (dongtailist != null) {
					if (dongtailist.size() > 0) {
						currentid = dongtailist.get(0).ID;
					}
				}
				
				new GetSNSNewsListLastedThread(User.getInstance().UserId, 3,
						currentid, "Down", 10, "");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The anchor is the last item's ID. For the list [9,8,7] it sends 7 with "Up", and the
			// reply is appended after 7.
			int currentid = -1;
			if (dongtailist != null) {
				if (dongtailist.size() > 0) {
					currentid = dongtailist.get((dongtailist.size() - 1)).ID;
				}
			}
			new GetSNSNewsListThread(User.getInstance().UserId, 3,
					currentid, "Up", 10, "");
		}
	}

	class GetNewsTask extends AsyncTask<String, Void, Integer> {

		private PullToRefreshListView mPtrlv = null;

		public GetNewsTask(PullToRefreshListView ptrlv) {
			this.mPtrlv = ptrlv;
		}

		@Override
		protected Integer doInBackground(String... params) {

			// With Wi-Fi connected, the task waits one second and returns -1, which makes the
			// adapter redraw. Without Wi-Fi, or if the sleep is interrupted, it returns 0 and a
			// network toast is shown.
			if (CommonUtil.isWifiConnected(DongTai_Activity.this)) {
				try {
					Thread.sleep(1000);
					return -1;// 网络可用
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return 0;// 网络不可用
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case -1:
				dongtaiAdapter.notifyDataSetChanged();
				break;
			case 0:
				Toast.makeText(DongTai_Activity.this, "请检查网络", Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;

			}
			// Runs for every result, so the pull animation always ends.
			mPtrlv.onRefreshComplete();
		}
	}

	/**
	 * 广告条适配器
	 * 
	 */
	class AdvAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return advs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's view serves as its own key, so identity is the correct match.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(advs.get(position));
		}

		/**
		 * Adds the page view to the pager and returns that same view as the key that destroyItem
		 * later removes.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(advs.get(position));
			return advs.get(position);
		}
	}

	
	/**
	 * Linear scan of the static list by ID. A null or empty list returns false, so every fetched
	 * item is kept. Each fetched item rescans the list, so a page of 10 against n items takes up
	 * to 10n comparisons.
	 */
	public boolean isHaveId(int id) {
		boolean bRet = false;
		if (dongtailist == null)
			return bRet;

		if (dongtailist.size() <= 0)
			return bRet;

		for (int i = 0; i < dongtailist.size(); i++) {
			if (id == dongtailist.get(i).ID) {
				bRet = true;
				return bRet;
			}
		}
		return bRet;
	}
}
