/*
 * Shows one post in detail, with a header built from the launching Intent's extras above a
 * pull-to-refresh list of its comments, and lets the user post replies, praise the post or a
 * comment, report a comment and follow the author. Each network action is a small Runnable whose
 * constructor opens a modal ProgressDialog and usually starts its own Thread. That thread calls
 * HttpUtils, parses the JSON reply and sends a Message to the shared handler, which changes views
 * only on the UI thread. The code shares state through commentList, currentItem, flag and
 * popWindow. onCreate must fill currentItem before message 1 is handled, because the header and
 * every loader read it.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.social.MyHomePage;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.data.Pictures;
import com.eldemex.app.data.SequareSnsCommentList;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.model.Article;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.CommonUtil;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.KeyBoardUtils;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SequarePersonNewDetailActivity extends Activity {

	/**
	 * Set true by attentioned() and by handler case 4, and false by noAttention(); the follow
	 * button's click and AddAttention.run read it to choose between "add" and "Cancel".
	 */
	boolean flag;// 记录关注状态的
	/**
	 * Assigned only when the header is built in initPullToRefreshListView; handler cases 4 and 44
	 * use it after message 1 has built that header.
	 */
	Button attention;
	/**
	 * Header praise button, also assigned in initPullToRefreshListView; handler case 5 checks it
	 * for null before touching it.
	 */
	private Button priase;

	TextView textView;
	private Animation animation;
	/**
	 * SUCCESS is only GetNewsTask's result code, while ERROR (0) is also a handler message code
	 * and the default what of a comment load.
	 */
	public static final int HTTP_REQUEST_SUCCESS = -1;
	public static final int HTTP_REQUEST_ERROR = 0;
	/**
	 * 文章内容id
	 */
	public int ID = -1;

	private PullToRefreshListView ptrlvHeadLineNews = null;
	/**
	 * Created lazily by handler case 1 (or case 2) so the header is added once; it reads the
	 * activity's commentList field directly, so swapping that field is picked up on the next
	 * notifyDataSetChanged.
	 */
	private NewListAdapter newAdapter = null;
	/**
	 * Built once by loadPopWindow and reused; handler case 5 dismisses it after a praise or report
	 * result.
	 */
	private PopupWindow popWindow = null;
	public int screenW = 0;
	public int screenH = 0;
	/**
	 * Filled from Intent extras; its ID is the article id for comment loads, replies and sharing,
	 * and PraiseSNSThread raises PraiseCount and sets IsPraise here.
	 */
	private Article currentItem = new Article();
	/**
	 * Index 0 is the anchor for "Down" loads and the last row for "Up" loads; the field is only
	 * replaced on the UI thread in handler case 2.
	 */
	public ArrayList<SequareSnsCommentList> commentList = new ArrayList<SequareSnsCommentList>();
	/**
	 * FileType is set to 2 only when a PictureUrl extra exists, and the header's tap-to-enlarge
	 * handler requires that value.
	 */
	private Pictures pic = new Pictures();

	/**
	 * Cleared by handler case 3 after a reply is posted successfully.
	 */
	private EditText homePageConsulationIssueText; // 发帖

	/**
	 * Created while the activity object is constructed on the main thread, so it binds to the main
	 * Looper and every case runs on the UI thread.
	 */
	public Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Sent by AddAttention only when the server confirmed the change; the current flag
			// tells which way it went, so a followed state becomes unfollowed and vice versa.
			case 44:
				if (flag == true) {
					noAttention();
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(context, "取消关注成功", 0).show();
				} else {
					attentioned();
					Toast.makeText(context, "关注成功", 0).show();
				}
				break;
			// Reached when a comment load got an empty reply or one without a "result" key; it
			// only ends the refresh gesture and leaves the list as it is.
			case HTTP_REQUEST_ERROR:
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;

			// 初始化列表，加载评论并查询关注状态
			case 1:
				// Guarded so the header view and refresh listener are attached exactly once.
				if (null == newAdapter) {
					newAdapter = new NewListAdapter(
							SequarePersonNewDetailActivity.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				}
				// Anchor -1 with no sort order asks for the first page; only this form of load
				// shows its own dialog.
				new SNSNewsCommentList(-1, null);
				// Asks the server about the follow state for the post's author; the reply comes
				// back as message 4.
				new FollowOther(0, currentItem.UserID);
				break;

			case 2:
				// Only a load that parsed comments carries the rows; the others keep the list.
				if (msg.obj != null)
					commentList = (ArrayList<SequareSnsCommentList>) msg.obj;
				// Normally the adapter already exists because case 1 ran first; the fallback
				// builds it if not.
				if (null == newAdapter) {
					newAdapter = new NewListAdapter(
							SequarePersonNewDetailActivity.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				} else {
					newAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}
				// The refresh gesture ends whether rows came back or not.
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			// 论坛跟帖
			case 3:
				// obj is the text set by userFollowIssue, which is a success or failure text, or
				// null when the reply was empty.
				Tools.showToast(context, (String) msg.obj);
				// Only a successful post reloads: it fetches comments newer than the first row, or
				// the first page when the list is empty, then clears the input.
				if ("发表成功".equals(msg.obj)) {
					if (commentList.size() > 0) {
						SequareSnsCommentList bbsItem = commentList
								.get(0);
						new SNSNewsCommentList(bbsItem.getID(), "Down");
					} else
						new SNSNewsCommentList(-1, null);
					homePageConsulationIssueText.setText(null);
				}
				break;

			case 4:
				String titleName = (String) msg.obj;

				// compareTo returns 0 for equal strings, so only the exact follow-success text
				// from FollowOther marks the author followed and turns the button red; any other
				// reply leaves the button unchanged.
				if (titleName != null
						&& titleName.compareTo("关注成功") == HTTP_REQUEST_ERROR) {
					flag = true;
					attention.setText("已关注");
					attention.setTextColor(Color.parseColor("#ff0000"));
				}
				break;
			// Shared by PraiseSNSThread, ReportThread and a failed AddAttention; a null obj skips
			// the toast but the popup is still dismissed.
			case 5:
				String str = (String) msg.obj;
				if (str != null) {
					Tools.showToast(context, str);
					if (str.compareTo("点赞成功") == 0) {
						// The count was already raised on the worker thread in PraiseSNSThread, so
						// the list and the header only need to be redrawn.
						newAdapter.notifyDataSetChanged();
						// The header changes only when the post itself is marked praised, which
						// PraiseSNSThread sets after a successful post praise.
						if (priase != null && currentItem.IsPraise != 0) {
							priase.setText(currentItem.PraiseCount + "");
							priase.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.priase_select), null, null, null);
						}
					}
				}
				if (popWindow != null) {
					popWindow.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	// 对资讯评论项点赞 举报
	private Integer itemPosition;
	/**
	 * Reassigned from the popup's content each time a comment's button opens it.
	 */
	private Button homePageReportSupport;
	private Button homePageReportWarn;

	/**
	 * Sets the state and label together so flag and the button text stay in step; invalidate asks
	 * for a redraw.
	 */
	private void attentioned() {
		flag = true;
		attention.setText("已关注");
		attention.invalidate();
	}

	private void noAttention() {
		flag = false;
		attention.setText("关注");
	}

	/**
	 * Creating an instance starts the request: the constructor shows the dialog and starts the
	 * thread immediately.
	 */
	class FollowOther implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;

		int myUserId;
		int FollowUserID;

		String Option;

		public FollowOther(int myUserId, int FollowUserID) {
			super();
			try {
				this.myUserId = myUserId;
				this.FollowUserID = FollowUserID;

				progressDialog = ProgressDialog.show(
						SequarePersonNewDetailActivity.this, null, "正在加载...",
						true);
				// A released back key stops the task: it dismisses the dialog and interrupts
				// the thread. Returning false lets the dialog handle the key as well.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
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
				String result = HttpUtils.checkAttention(myUserId, FollowUserID);
				Dbg.debug("关注结果" + result);
				Message msg = new Message();
				msg.what = 4;
				// The message always carries code 4; obj stays null when the reply is empty, so
				// the handler changes nothing in that case.
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							// The outer "result" is read as text and parsed a second time as its
							// own JSON object.
							JSONObject ob = new JSONObject(res);
							Boolean flag = ob.getBoolean("result");
							// The shown text is decided by the integer "Message" field: for
							// {"result":{"result":true,"Message":1}}, iResult is 1 and the success
							// text goes to the handler. Any other number gives the
							// already-followed text. If a key is missing, the exception reaches
							// the catch below and no message is sent.
							int iResult = ob.getInt("Message");
							if (iResult == 1) {
								msg.obj = "关注成功";
							} else {
								msg.obj = "已经关注过了";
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
			}

		}

		/**
		 * Nulling the dialog makes run's later dismiss a no-op; run never checks the interrupt
		 * flag, so a request that still finishes posts its message.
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
	 * CurrentId is the anchor comment id (-1 for the first page), and SortBy is "Down" for rows
	 * newer than the first row, "Up" for rows after the last, or null.
	 */
	class SNSNewsCommentList implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;

		private int CurrentId;
		private String SortBy;
		private int ArticleID;

		public SNSNewsCommentList(int CurrentId, String SortBy) {
			super();
			try {
				// The article id is captured at construction, before the thread starts.
				ArticleID = currentItem.ID;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;

				// Only first-page loads show a dialog; pull refreshes rely on the list's own
				// loading indicator.
				if (this.CurrentId == -1) {
					progressDialog = ProgressDialog.show(
							SequarePersonNewDetailActivity.this, null,
							"正在加载数据...", true);
					progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
								stop();
							return false;
						}
					});
				}
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			Message msg = new Message();
			try {
				String result = HttpUtils.getSNSNewsCommentList2(ArticleID,
						CurrentId, SortBy);
				Dbg.debug("获取栏目数据返回结果 == " + result);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<SequareSnsCommentList> rows = new ArrayList<SequareSnsCommentList>(commentList);
				msg.what = HTTP_REQUEST_ERROR;
				// An empty reply sets an error text, but what stays 0, so the handler only ends
				// the refresh; a null reply throws here and ends in the catch below.
				if (result.compareTo("") == 0) {
					msg.obj = "网络链接失败";
				}

				if (!TextUtils.isEmpty(result)) {
					JSONObject ob = new JSONObject(result);
					if (ob != null && ob.has("result")) {

						JSONArray array = ob.getJSONArray("result");
						if (null != array && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								SequareSnsCommentList TempItem = new SequareSnsCommentList();
								// For "Down" the array is read from its end and each row is
								// inserted at 0, which keeps the server's order at the top. For
								// example, with the list [A,B] and a reply [X,Y], i=0 inserts Y to
								// give [Y,A,B], and i=1 inserts X to give [X,Y,A,B].
								if (SortBy != null && SortBy.equals("Down")) {
									TempItem.jsonToStr(array
											.getJSONObject(array.length() - i
													- 1));
									rows.add(0, TempItem);
								} else {
									TempItem.jsonToStr(array.getJSONObject(i));
									rows.add(TempItem);
								}
								// After an add this always holds, so any parsed row switches the
								// message to code 2 carrying the copy.
								if (rows.size() > 0) {
									msg.what = 2;
									msg.obj = rows;
								}
							}
						} else {
							// An empty array still counts as a successful load: code 2 with null
							// obj keeps the current list and ends the refresh.
							msg.what = 2;
							msg.obj = null;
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
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// On failure, obj holds whatever rows were already parsed, or null, so the handler
				// either shows that partial copy or keeps the list.
				msg.what = 2;
				handler.sendMessage(msg);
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
	 * Posts Content as a reply to ArticleID and reports the outcome through handler case 3.
	 */
	class userFollowIssue implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;

		int ArticleID;
		String Content;

		public userFollowIssue(String Content, int ArticleID) {
			super();
			try {
				this.ArticleID = ArticleID;
				this.Content = Content;

				progressDialog = ProgressDialog.show(
						SequarePersonNewDetailActivity.this, null, "正在加载...",
						true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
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
				String result = HttpUtils.UserFollowIssue2(Content, ArticleID, 0);
				Dbg.debug("用户跟帖返回结果 == " + result);
				Message msg = new Message();
				msg.what = 3;

				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							Boolean resultBoolean = ob.getBoolean("result");
							// The nested "result" boolean alone picks the success or failure text.
							if (resultBoolean) {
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
				// Any exception, including unreadable JSON, becomes the failure text under the
				// same code 3.
				handler.sendMessage(handler.obtainMessage(3, "发表失败"));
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
	 * There are two entry points: by id from the header (item stays null, so the post itself is
	 * counted) or by comment item from the popup (that comment is counted).
	 */
	class PraiseSNSThread implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;

		int ID;
		int Type;
		SequareSnsCommentList item;

		public PraiseSNSThread(int ID, int Type) {
			super();
			try {
				this.ID = ID;
				this.Type = Type;
				progressDialog = ProgressDialog.show(
						SequarePersonNewDetailActivity.this, null, "正在加载...",
						true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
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

		// 点赞
		public PraiseSNSThread(SequareSnsCommentList item, int Type) {
			super();
			try {
				this.item = item;
				this.Type = Type;
				ID = item.getID();
				progressDialog = ProgressDialog.show(
						SequarePersonNewDetailActivity.this, null, "正在加载...",
						true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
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
				String result = HttpUtils.PraiseSNS(ID, Type,
						HLApplication.getInstance().getUserId());
				Dbg.debug("动态点赞返回结果 == " + result);
				Message msg = new Message();
				msg.what = 5;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result")) {// 提交成功
								msg.obj = "点赞成功";
								// Counts are raised on this worker thread before the message is
								// sent; handler case 5 only redraws.
								if (null != item) {
									item.setPraiseCount(item.getPraiseCount() + 1);
								} else {
									currentItem.PraiseCount++;
									currentItem.IsPraise = 1;
								}
							} else {
								// The server's "Message" text chosen here turns into the "cannot
								// praise twice" text; any other failure gives the generic
								// praise-failed text.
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
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(handler.obtainMessage(5, "点赞失败"));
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
	 * Same flow as PraiseSNSThread, but it calls HttpUtils.PraiseBBS, sends code 4 and only
	 * updates a comment item.
	 */
	class PraiseBBSThread implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;

		int ID;
		int Type;
		SequareSnsCommentList item;

		public PraiseBBSThread(int ID, int Type) {
			super();
			try {
				this.ID = ID;
				this.Type = Type;

				progressDialog = ProgressDialog.show(
						SequarePersonNewDetailActivity.this, null, "正在加载...",
						true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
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

		// 点赞
		public PraiseBBSThread(SequareSnsCommentList item, int Type) {
			super();
			try {
				this.item = item;
				this.Type = Type;
				ID = item.getID();

				progressDialog = ProgressDialog.show(
						SequarePersonNewDetailActivity.this, null, "正在加载...",
						true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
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
				String result = HttpUtils.PraiseBBS(ID, Type,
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
							if (ob.getBoolean("result")) {// 提交成功
								msg.obj = "点赞成功";
								if (null != item) {
									item.setPraiseCount(item.getPraiseCount() + 1);
								}
							} else {// 提交失败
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
	 * Reports the comment with id ArticleId; the outcome text goes to handler case 5, which also
	 * closes the popup.
	 */
	class ReportThread implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;

		int ArticleId;
		int BSType;

		public ReportThread(int ArticleId, int BSType) {
			super();
			try {
				this.BSType = BSType;
				this.ArticleId = ArticleId;

				progressDialog = ProgressDialog.show(
						SequarePersonNewDetailActivity.this, null, "正在加载...",
						true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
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
				Message msg = new Message();
				msg.what = 5;

				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result")) {// 提交成功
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
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(handler.obtainMessage(5, "举报失败"));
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
	 * 评论列表的下拉/上拉刷新监听
	 */
	class MyOnRefreshListener2 implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		private PullToRefreshListView mPtflv = null;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			super();
			mPtflv = ptflv;
		}

		/**
		 * The label shows the current date and time as the last update; the load then fetches rows
		 * newer than the first comment, or the first page (with dialog) when the list is empty.
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			if (commentList.size() > 0) {
				SequareSnsCommentList bbsItem = commentList
						.get(0);
				new SNSNewsCommentList(bbsItem.getID(), "Down");
			} else
				new SNSNewsCommentList(-1, null);
		}

		/**
		 * Pull-up fetches rows after the last comment in the list.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			if (commentList.size() > 0) {
				SequareSnsCommentList bbsItem = commentList
						.get(commentList.size() - 1);
				new SNSNewsCommentList(bbsItem.getID(), "Up");
			} else
				new SNSNewsCommentList(-1, null);

		}
	}

	/**
	 * doInBackground only waits one second on Wi-Fi and then reports SUCCESS (-1); without Wi-Fi,
	 * or if the sleep is interrupted, it returns ERROR (0).
	 */
	class GetNewsTask extends AsyncTask<String, Void, Integer> {

		private PullToRefreshListView mPtrlv = null;

		public GetNewsTask(PullToRefreshListView ptrlv) {
			super();
			mPtrlv = ptrlv;
		}

		@Override
		protected Integer doInBackground(String... params) {
			if (CommonUtil
					.isWifiConnected(SequarePersonNewDetailActivity.this)) {
				try {
					Thread.sleep(1000);
					Dbg.debug("doInBackground ~ ~ ");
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
			case HTTP_REQUEST_ERROR:
				Toast.makeText(context, "请检查网络", 0).show();
				break;

			case HTTP_REQUEST_SUCCESS:
				newAdapter.notifyDataSetChanged();
				break;
			}
			// The refresh gesture ends on both outcomes.
			mPtrlv.onRefreshComplete();
		}

	}

	 /**
	  * A field initializer, so it refers to this activity; the handler's toasts and the keyboard
	  * setup use it.
	  */
	 SequarePersonNewDetailActivity context=this;
	/**
	 * The order matters: extras fill currentItem first, then message 1 is queued, and the handler
	 * runs it after onCreate returns, so the header sees the filled item.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_detail);

		homePageConsulationIssueText = (EditText) this
				.findViewById(R.id.homePageConsulationIssueText);
		KeyBoardUtils.initCloseKeyboard(homePageConsulationIssueText,
				context);

		ptrlvHeadLineNews = (PullToRefreshListView) this
				.findViewById(R.id.homePageConsulationPtrlvHeadLineNews);

		// 加载头布局
		loadHeaderViewData();

		handler.sendEmptyMessage(1);
		animation = AnimationUtils.loadAnimation(this, R.anim.dianzan_add);
	}

	/**
	 * Each extra is copied only if present; missing ones keep the Article defaults. An ID extra is
	 * also mirrored into the activity's ID field.
	 */
	private void loadHeaderViewData() {
		try {
			Intent intent = getIntent();
			if (intent.hasExtra("Title")) {
				currentItem.Title = intent.getStringExtra("Title");
			}

			if (intent.hasExtra("Comment")) {
				currentItem.Comment = intent.getStringExtra("Comment");
			}

			if (intent.hasExtra("CreateDate")) {
				currentItem.CreateDate = intent.getStringExtra("CreateDate");
			}

			if (intent.hasExtra("PraiseCount")) {
				currentItem.PraiseCount = intent.getIntExtra("PraiseCount", 0);
			}
			if (intent.hasExtra("ReplyCount")) {
				currentItem.ReplyCount = intent.getIntExtra("ReplyCount", 0);
			}
			if (intent.hasExtra("PictureUrl")) {
				// The presence of the URL alone sets FileType to 2, which the header image's click
				// handler requires before opening the full-size view.
				pic.FileType = 2;
				pic.PictureUrl = intent.getStringExtra("PictureUrl");
			}

			if (intent.hasExtra("Content")) {
				currentItem.Content = intent.getStringExtra("Content");
			}
			if (intent.hasExtra("ID")) {
				// getIntExtra's default 0 is never used here because hasExtra was checked first.
				currentItem.ID = intent.getIntExtra("ID", 0);
				ID = currentItem.ID;
			}

			if (intent.hasExtra("UserPhoto")) {
				currentItem.UserPhoto = intent.getStringExtra("UserPhoto");
			}
			if (intent.hasExtra("NickName")) {
				currentItem.NickName = intent.getStringExtra("NickName");
			}
			if (intent.hasExtra("IsPraise")) {
				currentItem.IsPraise = intent.getIntExtra("IsPraise", 0);
			}
			if (intent.hasExtra("UserID")) {
				currentItem.UserID = intent.getIntExtra("UserID", 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * An empty field only shows a toast; otherwise userFollowIssue posts the text against the
	 * post's ID and handler case 3 handles the result.
	 */
	public void homePageConsulationIssue(View view) {
		String Content = homePageConsulationIssueText.getText().toString();
		if (TextUtils.isEmpty(Content)) {
			Tools.showToast(this, "内容不能为空");
		} else {
			new userFollowIssue(Content, currentItem.ID);
		}

	}

	public void initPullToRefreshListView(PullToRefreshListView rtflv,
			NewListAdapter adapter) {
		// BOTH enables pull-down (newer rows) and pull-up (older rows), both routed to
		// MyOnRefreshListener2.
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);

		// 处理头布局
		if (rtflv.getId() == R.id.homePageConsulationPtrlvHeadLineNews) {

			RelativeLayout rlAdv = (RelativeLayout) LayoutInflater
					.from(this).inflate(R.layout.sequare_hot, null);
			TextView title = (TextView) rlAdv
					.findViewById(R.id.homePagePersonIssueDetailTitle);
			TextView createTime = (TextView) rlAdv
					.findViewById(R.id.homePagePersonIssueDetailTime);
			TextView content = (TextView) rlAdv
					.findViewById(R.id.homePagePersonIssueDetailContent);
			ImageView image = (ImageView) rlAdv
					.findViewById(R.id.homePagePersonIssueDetailImage);
			priase = (Button) rlAdv
					.findViewById(R.id.homePagePersonIssueDetailLike);
			TextView replayCount = (TextView) rlAdv
					.findViewById(R.id.homePagePersonIssueDetailCommentNums);
			Button Share1 = (Button) rlAdv
					.findViewById(R.id.homePagePersonIssueDetailShare);
			attention = (Button) rlAdv
					.findViewById(R.id.homePagePersonIssueDetailAddFriend);
			ViewPager view_pager = (ViewPager) rlAdv
					.findViewById(R.id.view_pager);
			CircleImageView Userpicture = (CircleImageView) rlAdv
					.findViewById(R.id.homePagePersonIssueDetailIcon);
			// 加载发帖人的头像
			if (!TextUtils.isEmpty(currentItem.UserPhoto)) {
				Tools.loadImageFromURL(Userpicture, currentItem.UserPhoto);
			}
			title.setText(currentItem.Title);
			createTime.setText(currentItem.CreateDate);
			content.setText(currentItem.Content);
			// The header shows a single image and hides the pager.
			image.setVisibility(View.VISIBLE);
			view_pager.setVisibility(View.GONE);
			// 加载发帖的配图
			if (!TextUtils.isEmpty(pic.PictureUrl)) {
				String s = pic.PictureUrl;

				Tools.loadImageFromURL(image, pic.PictureUrl);
			}
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The full-size view opens only when there is a URL and FileType is 2, both
					// set together in loadHeaderViewData.
					if (!Tools.isEmpty(pic.PictureUrl)) {
						if (pic.FileType == 2) {
							Intent in = new Intent(
									SequarePersonNewDetailActivity.this,
									SkipImage.class);
							in.putExtra("imageURL", pic.PictureUrl);
							startActivity(in);
						}

					}

				}
			});

			// 对赞的处理
			priase.setText(currentItem.PraiseCount + "");
			if (currentItem.IsPraise == 0) {// 0代表未点过赞，1代表已经点过赞
				Resources res = getResources();
				Drawable homepagelike = res.getDrawable(R.drawable.homepagelike);
				priase.setCompoundDrawablesWithIntrinsicBounds(homepagelike,
						null, null, null);
			} else {
				Resources res = getResources();
				Drawable priase_select = res
						.getDrawable(R.drawable.priase_select);
				priase.setCompoundDrawablesWithIntrinsicBounds(priase_select,
						null, null, null);
			}

			priase.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// After a successful praise, PraiseSNSThread sets IsPraise to 1, so later taps
					// only show the already-praised toast.
					if (currentItem.IsPraise == 0) {
						new PraiseSNSThread(currentItem.ID, 1);
					} else {
						Tools.showToast(SequarePersonNewDetailActivity.this,
								"已经点过赞了");
					}
				}
			});

			// 关注的处理，自己发的帖子不显示关注按钮
			int artice_USER_Id = currentItem.UserID;
			int user_id = HLApplication.getInstance().getUserId();
			// When the author is the logged-in user, the button is hidden and gets no listener.
			if (artice_USER_Id == user_id) {
				attention.setVisibility(View.GONE);
			} else {
				attention.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Only an unfollowed state starts a request, so from this button
						// AddAttention sends "add".
						if (!flag) {

							new AddAttention().start();

						} else {
							Tools.showToast(SequarePersonNewDetailActivity.this,
									"已关注");
						}

					}

				});
			}

			replayCount.setText("全部评论" + currentItem.ReplyCount);
			Share1.setOnClickListener(new Share());

			rtflv.getRefreshableView().addHeaderView(rlAdv, null, false);
		}
	}

	/**
	 * 自定义分享类
	 * 
	 */
	class Share implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The post's id, converted to a string, is shared with its title and content.
			com.eldemex.app.util.Share share = new com.eldemex.app.util.Share(
					SequarePersonNewDetailActivity.this);
			share.showShare(currentItem.ID + "", currentItem.Title,
					currentItem.Content, 3);

		}

	}

	/**
	 * getCount and getView read the activity's commentList directly, so replacing that list in
	 * handler case 2 and notifying is enough to refresh.
	 */
	class NewListAdapter extends BaseAdapter {

		private Context context = null;
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;

		public NewListAdapter(Context context) {
			super();
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));

			// Rows show avatars with rounded corners, cached in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(0xff000000, 10))
					.cacheInMemory().cacheOnDisc().build();
		}

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public SequareSnsCommentList getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: the holder is built once per inflated view and looked up by tag
			// afterwards.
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

			final SequareSnsCommentList tempItem = commentList
					.get(position);
			if (null != tempItem) {
				System.out.println(tempItem.getUserPhoto() + "图片----");
				imageLoader.displayImage(tempItem.getUserPhoto(), holder.icon,
						options);
				holder.userName.setText(tempItem.getNickName());
				holder.content.setText(tempItem.getContent());
				holder.time.setText(tempItem.getCreateDate());
				// This button displays the comment's praise count; its tag stores the row position
				// so the click can find the comment again.
				holder.report.setText(tempItem.getPraiseCount() + "");
				holder.report.setTag(position);
			}

			// 设置监听，点击时跳转到谁的个人中心
			holder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A user id of 0 or less opens the login screen instead of the commenter's
					// home page.
					if (HLApplication.getInstance().getUserId() <= 0) {
						Intent intent = new Intent(context, LoginAc.class);
						startActivity(intent);
					} else {
						Intent i = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("name", tempItem.getNickName());
						bundle.putInt("userID", tempItem.getUserID());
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

					// The popup offers praise (PraiseSNSThread with the item and type 2) and
					// report (ReportThread with the comment id and 1) for this row.
					View reportView = loadPopWindow(v);
					// itemPosition is one shared field, overwritten each time a popup opens; the
					// inner clicks read it when tapped, not when built.
					itemPosition = (Integer) v.getTag();
					homePageReportSupport = (Button) reportView
							.findViewById(R.id.homePageReportSupport);
					homePageReportWarn = (Button) reportView
							.findViewById(R.id.homePageReportWarn);
					textView = (TextView) reportView.findViewById(R.id.tv_one);
					homePageReportSupport
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// Acts only when the post's ID came from the extras as
									// non-zero.
									if (currentItem.ID != 0) {
										SequareSnsCommentList item = commentList
												.get(itemPosition);
										PraiseSNSThread praiseBBSThread = new PraiseSNSThread(
												item, 2);
									}

								}
							});
					homePageReportWarn
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (currentItem.ID != 0) {
										SequareSnsCommentList item = commentList
												.get(itemPosition);
										ReportThread reportthread = new ReportThread(
												item.getID(), 1);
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
	 * 加载弹出的view控件
	 */
	private View loadPopWindow(View v) {
		// A new content view is inflated on every call, but the PopupWindow is created only on the
		// first call.
		View reportView = LayoutInflater.from(this).inflate(
				R.layout.sequare_zan_report, null);

		Object windowService = getSystemService(WINDOW_SERVICE);
		WindowManager wm = (WindowManager) windowService;
		int smallW = wm.getDefaultDisplay().getWidth();
		int envHeight = wm.getDefaultDisplay().getHeight();

		if (popWindow == null) {
			popWindow = new PopupWindow(reportView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);

		// Giving the window a background lets focus and outside-touch settings dismiss it when the
		// user taps elsewhere.
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// With Gravity.RIGHT the window sits 10 px from the right edge and its y offset is
		// measured from the vertical centre, so half the screen height is subtracted. For example,
		// on a 1920 px screen with the button at y=1200 and 60 px tall, the offset is 1200 - 960 -
		// 60 = 180.
		popWindow.showAtLocation(v, Gravity.RIGHT, 10, location[1]
				- (envHeight / 2) - v.getHeight());
		popWindow.update();

		return reportView;
	}

	/**
	 * Unlike the other tasks, the constructor only shows the dialog; the request begins when
	 * start() is called.
	 */
	public class AddAttention implements Runnable {

		Thread mThread;
		private ProgressDialog progressDialog = null;

		private String type;

		public AddAttention() {
			super();

			try {
				progressDialog = ProgressDialog.show(
						SequarePersonNewDetailActivity.this, null, "正在获取数据...",
						true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void run() {

			// flag is read on this worker thread when the request begins, so "add" goes out when
			// unfollowed and "Cancel" when followed.
			if (!flag) {
				type = "add";
			} else {
				type = "Cancel";
			}

			Message msg = new Message();
			msg.arg1 = 1;

			boolean status = false;
			try {
				String result = HttpUtils.getAddAttention(currentItem.UserID,
						 type);
				if (flag == false) {
					Dbg.debug("添加关注== " + result);
				} else {
					Dbg.debug("取消关注== " + result);

				}

				// The reply must have the shape {"result":{"result":bool}}; any parse error or
				// missing key leaves status false.
				JsonParser parser = new JsonParser();
				JsonElement jsonEl = parser.parse(result);
				status = jsonEl.getAsJsonObject().get("result")
						.getAsJsonObject().get("result").getAsBoolean();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// On failure the message carries code 5 with no obj, so the handler shows no toast and
			// only dismisses popWindow.
			if (status) {
				// 请求成功，切换关注状态
				msg.what = 44;
			} else {
				// 请求失败
				msg.what = 5;
			}

			handler.sendMessage(msg);

		}

		public void start() {
			mThread = new Thread(this);
			mThread.start();
		}

		/**
		 * Dismisses the dialog and interrupts the thread; run does not check the interrupt flag,
		 * so a request already under way still posts its message.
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
