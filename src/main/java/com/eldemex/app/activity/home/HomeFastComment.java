/*
 * Shows the comments on one article, lets the user post a comment, and lets them praise or report
 * a single comment through a popup. Each network call runs in one of four Runnable classes. Each
 * of them opens a modal progress dialog, starts its own thread and reports back by posting a
 * message to the shared handler, whose what code picks the action: 0 ends a refresh, 1 starts the
 * first load, 2 swaps in a new list, 3 handles a posted comment and 4 handles a praise or report
 * result. In this class only the handler's case 2 replaces commentList, and the adapter, the
 * refresh listener and the popup buttons all read it. Loading starts only when the intent carries
 * a positive ArticleID.
 */
package com.eldemex.app.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.social.MyHomePage;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.model.Comment;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.KeyBoardUtils;
import com.eldemex.app.util.NetIsConnect;
import com.eldemex.app.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HomeFastComment extends Activity {
	/**
	 * Replaced whole only by handler case 2. The IDs of its first and last items anchor the next
	 * Down and Up fetches.
	 */
	public ArrayList<Comment> commentList = new ArrayList<Comment>();
	private EditText homePageIssueText;
	private TextView homePageCommentNums;
	/**
	 * Stays 0 when the intent has no ArticleID; then nothing loads and the praise and report popup
	 * buttons do nothing.
	 */
	private int ArticleID = 0;
	private PullToRefreshListView ptrlvHeadLineNews = null;
	private NewListAdapter newAdapter = null;
	private Button homePageReportSupport, homePageReportWarn;
	private PopupWindow popWindow = null;
	/**
	 * Set from the clicked report button's tag; the popup button listeners use it to pick the
	 * comment from commentList.
	 */
	private Integer itemPosition;
	/**
	 * Comment count held as text; handler case 3 parses it with Integer.valueOf and stores it back
	 * incremented, so it must hold a decimal number before a comment is posted.
	 */
	String reply;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_fast_comment);
		homePageIssueText = (EditText) findViewById(R.id.homePageFastCommentIssueText);
		ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.homePageFastCommentPtrlvHeadLineNews);
		homePageCommentNums = (TextView) findViewById(R.id.homePageFastCommentCommentNums);
		/** 接收数据 **/
		Intent intent = getIntent();
		if (intent.hasExtra("ArticleID")) {
			ArticleID = intent.getIntExtra("ArticleID", 0);
			if (ArticleID > 0) {
				// Posting message 1 rather than loading here defers adapter setup and the first
				// fetch until the UI thread has finished onCreate.
				handler.sendEmptyMessage(1);
			}
		}
		if (intent.hasExtra("ReplyCount")) {
			reply = intent.getStringExtra("ReplyCount");
			homePageCommentNums.setText("全部评论" + reply);
		}
	}

	/** 返回 **/
	public void back(View view) {
		finish();
	}

	/** 发表评论 **/
	public void homePageFastCommentIssueClick(View view) {
		String Content = homePageIssueText.getText().toString();
		if (TextUtils.isEmpty(Content)) {
			Tools.showToast(this, "内容不能为空");
		} else {
			if (NetIsConnect.isConnected(HomeFastComment.this)) {
				// The constructor starts the worker thread itself; the outcome comes back as
				// message 3.
				new userFollowIssue(Content, ArticleID);
			} else {
				Tools.showToast(HomeFastComment.this, "木有网络..");
			}
		}
	}

	/** 添加下拉刷新 **/
	public void initPullToRefreshListView(PullToRefreshListView rtflv,
			NewListAdapter adapter) {
		// BOTH enables pull-down and pull-up, and MyOnRefreshListener2 maps each direction to a
		// different fetch.
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);
	}

	/***
	 * 加载popwindow 传入一个参数 目的是获取当前CLICK位置
	 */
	private View loadPopWindow(View v) {
		View reportView = LayoutInflater.from(HomeFastComment.this).inflate(
				R.layout.homepage_report, null);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int envWith = wm.getDefaultDisplay().getWidth();
		int envHeight = wm.getDefaultDisplay().getHeight();

		// The popup is built once, around the first inflated layout, and reused on later clicks.
		if (popWindow == null) {
			popWindow = new PopupWindow(reportView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);

		// An empty background drawable, together with the focusable and outside-touchable flags,
		// lets a touch outside close the popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		int location[] = new int[2];
		v.getLocationOnScreen(location);
		// Placed 10 px from the right edge, with a y offset computed from the view's screen top,
		// half the display height and the view's height. For example, a top of 1000, a display
		// height of 1920 and a view height of 80 give 1000 - 960 - 80 = -40.
		popWindow.showAtLocation(v, Gravity.RIGHT, 10, location[1] - envHeight
				/ 2 - v.getHeight());
		popWindow.update();
		return reportView;
	}

	/**
	 * Runs on the UI thread and is the only receiver of worker results; the Runnable classes below
	 * choose the what codes.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Code 0 means a fetch brought no new rows or failed, so only the refresh
				// indicator is stopped.
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 1:
				// The adapter and listener are set up once; later code-1 messages only fetch.
				// CurrentId -1 with no sort asks for the first page.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(HomeFastComment.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				}
				new SNSNewsCommentList(-1, null);
				break;
			case 2:
				// The worker's list replaces the field, and the adapter reads commentList
				// directly, so notifyDataSetChanged is enough to show it.
				commentList = (ArrayList<Comment>) msg.obj;
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(HomeFastComment.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				} else {
					newAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 3:
				/** 提交评论后 **/
				Tools.showToast(HomeFastComment.this, (String) msg.obj);
				// The text must match exactly what userFollowIssue sends on success; only then is
				// the list refreshed and the count raised. With comments present, the refresh is a
				// Down fetch anchored on the top comment, the same as pulling down.
				if ("发表成功".equals(msg.obj)) {
					if (commentList.size() > 0) {
						Comment bbsItem = commentList.get(0);
						new SNSNewsCommentList(bbsItem.getID(), "Down");
					} else {
						new SNSNewsCommentList(-1, null);
					}
					// Example: a reply value of "5" becomes "6" and the header then reads 全部评论6.
					Integer replyNum = Integer.valueOf(reply) + 1;
					reply = String.valueOf(replyNum);
					homePageCommentNums.setText("全部评论" + replyNum);
					homePageIssueText.setText(null);
					KeyBoardUtils.closeKeybord(homePageIssueText,
							HomeFastComment.this);
				}
				break;
			case 4:
				/** 弹框后 **/
				String str = (String) msg.obj;
				if (str != null) {
					Tools.showToast(HomeFastComment.this, str);
					// A successful praise has already raised the item's count in the worker
					// thread, so a redraw shows the new number; report results only show a toast.
					if (str.compareTo("点赞成功") == 0) {
						newAdapter.notifyDataSetChanged();
					}
				}
				// The popup closes after every code-4 message, whatever its outcome.
				if (popWindow != null) {
					popWindow.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Pull-down starts a Down fetch anchored on the first comment's ID, and pull-up an Up fetch
	 * anchored on the last comment's ID. With an empty list, both fall back to the first-page
	 * request.
	 */
	class MyOnRefreshListener2 implements
			PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			if (commentList.size() > 0) {
				Comment bbsItem = commentList.get(0);
				new SNSNewsCommentList(bbsItem.getID(), "Down");
			} else {
				new SNSNewsCommentList(-1, null);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (commentList.size() > 0) {
				Comment bbsItem = commentList.get(commentList.size() - 1);
				new SNSNewsCommentList(bbsItem.getID(), "Up");
			} else {
				new SNSNewsCommentList(-1, null);
			}
		}
	}

	/**
	 * Reads commentList directly instead of keeping its own copy, so it draws whatever list the
	 * handler stored last; item IDs are just positions.
	 */
	class NewListAdapter extends BaseAdapter {
		private Context context;
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;

		public NewListAdapter(Context context) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// Initialising the shared ImageLoader is tied to adapter creation, which the handler's
			// null checks limit to once per activity instance.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(0xFF000000, 10))
					.cacheInMemory().cacheOnDisc().build();

		}

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Comment getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up only when a row is inflated; recycled rows take them back
			// from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.homepage_issue_comment_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.homePageIssueCommentIcon);
				holder.userName = (TextView) convertView
						.findViewById(R.id.homePageIssueCommentName);
				holder.content = (TextView) convertView
						.findViewById(R.id.homePageIssueContent);
				holder.time = (TextView) convertView
						.findViewById(R.id.homePageIssueCommentTime);
				holder.report = (Button) convertView
						.findViewById(R.id.homePagePersonIssueReport);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Comment tempItem = commentList.get(position);
			if (tempItem != null) {
				String imageStr = tempItem.getUserPhoto();
				// A photo loads only when the value is non-empty and not the literal text "null";
				// otherwise the icon is left untouched.
				if (imageStr != null && imageStr.length() > 0
						&& imageStr.compareTo("null") != 0) {
					imageLoader.displayImage(tempItem.getUserPhoto(),
							holder.icon, options);
				}
				holder.userName.setText(tempItem.getNickName());
				holder.content.setText(tempItem.getContent());
				holder.time.setText(tempItem.getCreateDate());
				// The report button shows the praise count and carries the row position as its
				// tag, for the popup to use.
				holder.report.setText(tempItem.getPraiseCount() + "");
				holder.report.setTag(position);
			}
			// Listeners are created anew on every bind so that they capture this row's comment.
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A user ID of 0 or below counts as not logged in and opens the login screen
					// instead of the profile.
					if (HLApplication.getInstance().getUserId() <= 0) { // 未登录
						Intent intent = new Intent(context, LoginAc.class);
						startActivity(intent);
					} else { // 已经登录
						Intent i = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("name", tempItem.getNickName());
						bundle.putInt("userID", tempItem.getUserId());
						bundle.putString("userPhoto", tempItem.getUserPhoto());
						i.putExtras(bundle);
						i.setClass(context, MyHomePage.class);
						context.startActivity(i);
					}
				}
			});
			holder.report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View reportView = loadPopWindow(v);
					// The position comes from the button tag and is kept in the field, where both
					// popup button listeners read it.
					itemPosition = (Integer) v.getTag();
					homePageReportSupport = (Button) reportView
							.findViewById(R.id.homePageReportSupport);
					homePageReportWarn = (Button) reportView
							.findViewById(R.id.homePageReportWarn);
					homePageReportSupport
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (ArticleID != 0) {
										Comment item = commentList
												.get(itemPosition);
										// Praise with a fixed type of 2; on success the worker
										// raises this item's count in place.
										new PraiseSNSThread(item, 2);
									}
								}
							});
					homePageReportWarn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (ArticleID != 0) {
								Comment item = commentList.get(itemPosition);
								// Passes the comment's own ID, not the article's, with a fixed
								// type of 1.
								new ReportThread(item.getID(), 1);
							}
						}
					});
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView userName;
			TextView content;
			TextView time;
			Button report;
		}
	}

	/**
	 * Fetches comments for ArticleID relative to CurrentId in the SortBy direction. The
	 * constructor shows the dialog and starts the thread, so creating an instance is the whole
	 * call.
	 */
	class SNSNewsCommentList implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		private String SortBy;
		private int CurrentId;

		public SNSNewsCommentList(int CurrentId, String SortBy) {
			try {
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				progressDialog = ProgressDialog.show(HomeFastComment.this,
						null, "正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// A released back key dismisses the dialog and
								// interrupts the thread. Returning false leaves the dialog's
								// default key handling in place.
								stop();
								return false;
							}
						});
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				String result = HttpUtils.getBBSNewsCommentList(ArticleID,
						CurrentId, SortBy);
				Dbg.debug("获取栏目数据返回结果 == " + result);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<Comment> rows = new ArrayList<Comment>(commentList);
				Message msg = new Message();
				msg.what = 0;
				// An empty reply gets an error text, but what stays 0, so the handler only ends
				// the refresh. A null reply throws here and lands in the catch, which also sends
				// 0.
				if (result.compareTo("") == 0) {
					msg.obj = "网络链接失败";
				}
				if (!TextUtils.isEmpty(result)) { // 如果json不空的话
					JSONObject ob = new JSONObject(result);
					if (ob != null && ob.has("result")) {
						JSONArray array = ob.getJSONArray("result");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Comment TempItem = new Comment(); // 新建一个对象 然后赋值
								// Down rows are read from the end of the array, and each one is
								// inserted at index 0, which keeps the array order ahead of the
								// old rows. For [a,b,c], c goes to the front, then b, then a,
								// giving a,b,c followed by the old rows. Other directions append
								// in array order.
								if (SortBy != null && SortBy.equals("Down")) {
									TempItem.jsonToStr(array
											.getJSONObject(array.length() - i
													- 1));
									rows.add(0, TempItem);
								} else {
									TempItem.jsonToStr(array.getJSONObject(i));
									rows.add(TempItem);
								}
								// Code 2 with the new list is chosen as soon as one row is parsed;
								// a missing or empty result array leaves code 0.
								if (rows.size() > 0) {
									msg.what = 2;
									msg.obj = rows;
								}
							}
						}
					}
				}
				handler.sendMessage(msg);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}

		/**
		 * The dialog key listener calls this: it closes the dialog and interrupts the thread. If
		 * the request still returns, run still sends its message.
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
	 * Posts Content as a comment and reports 发表成功 or 发表失败 as message 3. Its own ArticleID field
	 * shadows the activity's, so run uses the value passed in.
	 */
	class userFollowIssue implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		String Content;
		int ArticleID;

		public userFollowIssue(String Content, int ArticleID) {
			try {
				this.ArticleID = ArticleID;
				this.Content = Content;
				progressDialog = ProgressDialog.show(HomeFastComment.this,
						null, "正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
									stop();
								return false;
							}
						});
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				String result = HttpUtils.BBSUserFollowIssue(Content,
						ArticleID, 0); // 跟帖
				Message msg = new Message();
				msg.what = 3;
				// The reply's result field holds a JSON string, which is parsed again for its
				// boolean result. An empty reply or an empty inner string leaves obj null.
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result")) {
								msg.obj = "发表成功";
							} else {
								msg.obj = "发表失败";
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
				// Any exception, including a missing key, still sends code 3 with the failure
				// text, so the user sees it.
				handler.obtainMessage(3, "发表失败").sendToTarget();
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

	/**
	 * Sends a praise for one comment as the current user and reports back as message 4. On success
	 * it raises the comment's praise count in place before the handler redraws.
	 */
	class PraiseSNSThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		Comment item;
		int Type;

		public PraiseSNSThread(Comment item, int Type) {
			try {
				this.item = item;
				this.Type = Type;
				progressDialog = ProgressDialog.show(HomeFastComment.this,
						null, "正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
									stop();
								return false;
							}
						});
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				String result = HttpUtils.PraiseBBS(item.getID(), Type,
						HLApplication.getInstance().getUserId());
				Dbg.debug("动态点赞返回结果 == " + result);
				Message msg = new Message();
				msg.what = 4;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result")) {
								msg.obj = "点赞成功";
								item.setPraiseCount(item.getPraiseCount() + 1);
							} else {
								// The server message 积分异常！ is shown to the user as the
								// duplicate-praise toast; any other refusal becomes the general
								// failure toast.
								if (ob.getString("Message").equals("积分异常！")) {
									msg.obj = "不能重复点赞";
								} else {
									msg.obj = "点赞失败";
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
				// On an exception no message is sent, so the handler shows no toast and does not
				// close the popup.
				e.printStackTrace();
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

	/**
	 * Reports a comment by its ID with type BSType as the current user. It reuses message code 4,
	 * so the handler shows the toast and closes the popup.
	 */
	class ReportThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int BSType, ArticleId;

		public ReportThread(int ArticleId, int BSType) {
			try {
				this.BSType = BSType;
				this.ArticleId = ArticleId;
				progressDialog = ProgressDialog.show(HomeFastComment.this,
						null, "正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
									stop();
								return false;
							}
						});
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				String result = HttpUtils.reportBBS(ArticleId, BSType,
						HLApplication.getInstance().getUserId());
				Dbg.debug("动态点赞返回结果 == " + result);
				Message msg = new Message();
				msg.what = 4;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result")) {
								// Unlike praise, a success here changes no comment data, so the
								// handler only shows the toast.
								msg.obj = "举报成功";
							} else {
								msg.obj = "举报失败";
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
				// As with praise, no message is sent on an exception.
				e.printStackTrace();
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
}
