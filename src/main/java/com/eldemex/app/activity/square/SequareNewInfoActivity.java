/*
 * Shows one article, passed in through Intent extras, as a list header above its paged comments,
 * and lets the user post a comment or praise one. Each server call runs on its own thread, from
 * userFollowIssue, SNSNewsCommentList or PraiseSNSThread, and reports back through handler by
 * message code: 0 ends a refresh, 1 builds the adapter and loads the first page, 2 merges a
 * comment batch, and 3 shows a post result. commentList is the shared state: the adapter reads it,
 * and only the handler changes it, on the main thread. The article must be read from the Intent
 * before any load, because each comment request takes currentItem.ID when it is constructed.
 */
package com.eldemex.app.activity.square;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.data.Pictures;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.model.Article;
import com.eldemex.app.model.Comment;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.CommonUtil;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SequareNewInfoActivity extends Activity{
	private EditText homePageConsulationIssueText;
	private PullToRefreshListView ptrlvHeadLineNews = null;
	private NewListAdapter newAdapter = null;
	private PopupWindow popWindow = null;
	public int screenW = 0;
	public int screenH = 0;
	/**
	 * Article shown in the header, filled field by field from Intent extras, so a missing extra
	 * leaves that field at Article's default.
	 */
	private Article currentItem = new Article();
	private Button homePageReportSupport;
	private Button homePageReportWarn;
	public final static int HTTP_REQUEST_SUCCESS = -1;
	/**
	 * HTTP_REQUEST_ERROR has the same value, 0, as the default what of a new Message. Any message
	 * sent without setting what, such as the one from PraiseSNSThread or an empty comment load,
	 * lands in the handler's error case and only ends the refresh.
	 */
	public final static int HTTP_REQUEST_ERROR = 0;

	/**
	 * Index 0 is the anchor for pull-down loads and the last item is the anchor for pull-up loads,
	 * so the order of this list drives paging.
	 */
	public ArrayList<Comment> commentList = new ArrayList<Comment>();

	private Pictures pic = new Pictures();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_consulation);
		homePageConsulationIssueText = (EditText) findViewById(R.id.homePageConsulationIssueText);

		ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.homePageConsulationPtrlvHeadLineNews);
		// The header view and the first comment request both read currentItem when message 1 is
		// handled, so the extras must be copied before that message is sent.
		loadHeaderViewData();
		handler.sendEmptyMessage(1);
	}

	private void loadHeaderViewData() {
		// Any exception while reading extras is swallowed, which leaves currentItem with only the
		// fields set before it was thrown.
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
				pic.FileType = 2;
				pic.PictureUrl = intent.getStringExtra("PictureUrl");

			}
			if (intent.hasExtra("Content")) {
				currentItem.Content = intent.getStringExtra("Content");
			}
			if (intent.hasExtra("ID")) {
				currentItem.ID = intent.getIntExtra("ID", 0);
			}
		} catch (Exception e) {

		}

	}

	public void back(View view) {
		this.finish();
	}

	public void homePageConsulationIssue(View view) {
		String Content = homePageConsulationIssueText.getText().toString();
		// Blank input only shows a toast. Otherwise the post starts at once, and the handler
		// clears the text box only after a success reply.
		if (TextUtils.isEmpty(Content)) {
			Tools.showToast(this, "内容不能为空");
		} else {
			new userFollowIssue(Content, currentItem.ID);
		}

	}

	/**
	 * @descript 刷新界面
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs on the main thread, so it is the one place where commentList and the list view
			// are changed by the worker threads' results.
			switch (msg.what) {

			case HTTP_REQUEST_ERROR:
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 1:
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(SequareNewInfoActivity.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				}

				new SNSNewsCommentList(-1, null);

				break;
			case 2:
				// arg1 is 1 only for a "Down" load, whose batch goes in front. Other batches are
				// appended, so list [x,y] with an Up batch [z] becomes [x,y,z].
				if (msg.obj instanceof ArrayList) {
					@SuppressWarnings("unchecked")
					ArrayList<Comment> batch = (ArrayList<Comment>) msg.obj;
					if (msg.arg1 == 1) {
						commentList.addAll(0, batch);
					} else {
						commentList.addAll(batch);
					}
				}
				// A batch can arrive with no adapter only if message 1 has not run yet. Otherwise
				// the existing adapter just redraws.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(SequareNewInfoActivity.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				} else {
					newAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}

				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 3:
				Tools.showToast(SequareNewInfoActivity.this,
						(String) msg.obj);
				// The toast text also serves as the success flag. On success the new comment is
				// fetched as a Down load anchored at the current first item, or as a first load
				// when the list is empty.
				if ("发表成功".equals(msg.obj)) {

					if (commentList.size() > 0) {
						Comment bbsItem = commentList.get(0);
						new SNSNewsCommentList(bbsItem.getID(), "Down");
					} else {
						new SNSNewsCommentList(-1, null);
					}
					homePageConsulationIssueText.setText(null);
				}

				break;

			default:
				break;
			}
		}

	};

	public void initPullToRefreshListView(
			PullToRefreshListView rtflv, NewListAdapter adapter) {
		// BOTH turns on pull-down for newer comments and pull-up for further pages, both handled
		// by MyOnRefreshListener2.
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);
		// Only the article's list gets the header. Its values are copied once here, so later
		// changes to currentItem do not reach it.
		if (rtflv.getId() == R.id.homePageConsulationPtrlvHeadLineNews) {
			RelativeLayout rlAdv = (RelativeLayout) LayoutInflater.from(
					SequareNewInfoActivity.this).inflate(
					R.layout.home_page_consultation_detail_headview, null);

			TextView title = (TextView) rlAdv
					.findViewById(R.id.homePageConsulationDetailTitle);
			TextView createTime = (TextView) rlAdv
					.findViewById(R.id.homePageConsulationDetailTime);
			TextView content = (TextView) rlAdv
					.findViewById(R.id.homePageConsulationDetailContent);
			Button priase = (Button) rlAdv
					.findViewById(R.id.homePageConsulationDetailLike);
			TextView replayCount = (TextView) rlAdv
					.findViewById(R.id.homePageConsulationDetailCommentNums);

			title.setText(currentItem.Title);
			createTime.setText(currentItem.CreateDate);
			content.setText(currentItem.Content);
			priase.setText(currentItem.PraiseCount + "");
			replayCount.setText("全部评论" + currentItem.ReplyCount);

			// The header is added as not selectable, so taps on it are not treated as item clicks.
			rtflv.getRefreshableView().addHeaderView(rlAdv, null, false);
		}
	}

	class MyOnRefreshListener2 implements
			PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// The last-updated label shows the current date and time in abbreviated form.
			String lable = DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy()
					.setLastUpdatedLabel(lable);
			// The first comment anchors the fetch of newer comments. With no comments yet, the
			// request is a plain first load, whose batch is appended.
			if (commentList.size() > 0) {
				Comment bbsItem = commentList.get(0);
				new SNSNewsCommentList(bbsItem.getID(), "Down");
			} else {
				new SNSNewsCommentList(-1, null);
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The last comment anchors the fetch of the next page. An empty list falls back to a
			// first load.
			if (commentList.size() > 0) {
				Comment bbsItem = commentList.get(commentList
						.size() - 1);
				new SNSNewsCommentList(bbsItem.getID(), "Up");
			} else {
				new SNSNewsCommentList(-1, null);
			}

		}

	}

	class GetNewsTask extends AsyncTask<String, Void, Integer> {
		private PullToRefreshListView mPtrlv;

		public GetNewsTask(PullToRefreshListView ptrlv) {
			mPtrlv = ptrlv;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Reports success only on Wi-Fi, after a one-second pause, and fetches nothing, so
			// success only redraws the adapter. No Wi-Fi or an interrupt gives HTTP_REQUEST_ERROR
			// and a network toast.
			if (CommonUtil.isWifiConnected(SequareNewInfoActivity.this)) {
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
			case HTTP_REQUEST_SUCCESS:

				newAdapter.notifyDataSetChanged();
				break;
			case HTTP_REQUEST_ERROR:
				Toast.makeText(SequareNewInfoActivity.this, "请检查网络",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// The refresh indicator is stopped whatever the result.
			mPtrlv.onRefreshComplete();
		}
	}

	private View loadPopWindow(View v) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View popWinView = inflater.inflate(R.layout.homepage_report, null);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();
		// Only the display height is used, for the popup's vertical offset.
		int height = wm.getDefaultDisplay().getHeight();

		// The popup is created once and reused. The view inflated on later calls is discarded, and
		// the returned content view is the one from the first creation.
		if (popWindow == null) {
			popWindow = new PopupWindow(popWinView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}

		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true); // 设置可触
		popWindow.setBackgroundDrawable(new BitmapDrawable()); // 响应返回键必须的语句
		int[] location = new int[2]; // 获取显示区域的坐标，相对于整个屏幕
		v.getLocationOnScreen(location);
		// With display height 1920, a button top at 1200 and button height 80, the y offset is
		// 1200 - 960 - 80 = 160. The x offset puts the popup 10 pixels in from the right edge.
		popWindow.showAtLocation(v, Gravity.RIGHT, 10, location[1]
				- height / 2 - v.getHeight());
		popWindow.update(); // 更新弹出窗口

		return popWindow.getContentView();
	}

	class NewListAdapter extends BaseAdapter {

		private Context context;
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;

		public NewListAdapter(Context context) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// ImageLoader is a singleton configured here with defaults. The handler creates this
			// adapter only while newAdapter is null, so this runs once per activity instance.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Avatars are drawn with rounded corners of radius 10 on black, and they are cached in
			// memory and on disk.
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(Color.BLACK, 10))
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
			// The row id is simply the position, not the comment's ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A recycled row reuses the ViewHolder stored in its tag, so the child views are
			// looked up only when a row is first inflated.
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
				imageLoader.displayImage(tempItem.getUserPhoto(), holder.icon,
						options);
				holder.userName.setText(tempItem.getNickName());
				holder.content.setText(tempItem.getContent());
				holder.time.setText(tempItem.getCreateDate());
				// The report button's label is the comment's praise count.
				holder.report.setText(tempItem.getPraiseCount() + "");
			}

			// The listener is set again on every bind, so a recycled row's button acts on the
			// comment now at its position.
			holder.report.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					View reportView = loadPopWindow(v);
					homePageReportSupport = (Button) reportView
							.findViewById(R.id.homePageReportSupport);
					homePageReportWarn = (Button) reportView
							.findViewById(R.id.homePageReportWarn);
					homePageReportSupport
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// A praise of type 2 for this comment is sent only when the
									// article ID is non-zero.
									if (currentItem.ID != 0) {
									new PraiseSNSThread(tempItem.getID(), 2);	
										
									}
								}
							});
					homePageReportWarn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Tools.showToast(SequareNewInfoActivity.this, "我要举报");
						}
					});
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView userName;
			TextView time;
			TextView content;
			Button report;
		}
	}

	class userFollowIssue implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ArticleID;
		String Content;

		/**
		 * This creates a dialog, so it must run on the main thread. All shown callers are click
		 * handlers or the handler. The post starts as soon as the object is built.
		 */
		public userFollowIssue(String Content, int ArticleID) {
			try {
				this.ArticleID = ArticleID;
				this.Content = Content;
				progressDialog = ProgressDialog.show(
						SequareNewInfoActivity.this, null, "正在加载...",
						true);
				// The dialog from ProgressDialog.show is not cancelable, so a released back key goes
				// through stop(). Returning false lets the key event continue as usual.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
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

				String result = HttpUtils.UserFollowIssue(
						Content, ArticleID, 0);

				Message msg = new Message();
				msg.what = 3;

				if (!TextUtils.isEmpty(result)) {
					// The reply nests JSON: the outer "result" is a string holding another object,
					// and that object's boolean "result" picks the message text. An empty reply or
					// empty inner string leaves msg.obj null, so the handler's success branch is
					// skipped.
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject resJb = new JSONObject(res);
							if (resJb.getBoolean("result")) {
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
				handler.obtainMessage(3, "发表失败").sendToTarget();
			}
		}

		/**
		 * @descript 停止
		 */
		public void stop() {
			// Dismisses the dialog and interrupts the worker. If run still completes afterwards,
			// it sends its result message as usual.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

	///////////////////////读取评论列表//////////////////////////////////////////
	class SNSNewsCommentList implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		private int ArticleID;
		private int CurrentId;
		private String SortBy;

		public SNSNewsCommentList(int CurrentId, String SortBy) {
			try {
				// Callers pass CurrentId -1 with a null SortBy for a first page. Otherwise
				// CurrentId is the anchor comment's ID and SortBy is "Down" or "Up".
				this.ArticleID = currentItem.ID;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				progressDialog = ProgressDialog.show(SequareNewInfoActivity.this,
						null, "正在加载...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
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
				String result = HttpUtils.getSNSNewsCommentList(ArticleID,
						CurrentId, SortBy);
				Dbg.debug("获取栏目数据返回结果 == " + result);
				Message msg = new Message();
				// what stays 0 unless at least one comment is parsed, and the handler's case 0
				// only ends the refresh. A null result throws at compareTo and reaches the catch,
				// which sends the same code.
				msg.what = 0;
				ArrayList<Comment> batch = new ArrayList<Comment>();
				if (result.compareTo("") == 0) {
					msg.obj = "网络链接失败";
				}
				if (!TextUtils.isEmpty(result)) {
					JSONObject ob = new JSONObject(result);
					if (ob != null) {
						if (ob.has("result")) {
							JSONArray array = ob.getJSONArray("result");
							if (array != null && array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									Comment TempItem = new Comment();
									// "Down" walks the batch backwards and inserts each item at
									// index 0 of the batch, so it keeps server order and is put
									// ahead of the older items. For batch [a,b,c] and list [x],
									// the list becomes [a,b,c,x]. Any other SortBy appends in
									// server order.
									if (SortBy != null && SortBy.equals("Down")) {
										TempItem.jsonToStr(array
												.getJSONObject(array.length() - i
														- 1));
										batch.add(0, TempItem);
										// arg1 = 1 tells the handler to put the batch in front of
										// the list.
										msg.arg1 = 1;
									} else {
										TempItem.jsonToStr(array
												.getJSONObject(i));
										batch.add(TempItem);
									}

									// This is set inside the loop, so from the first parsed item
									// on, the message carries code 2 and the batch.
									if (batch.size() > 0) {
										msg.what = 2;
										msg.obj = batch;
									}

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
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Any failure still ends the pull-to-refresh animation through the error code.
				handler.sendEmptyMessage(HTTP_REQUEST_ERROR);
			}
		}

		/**
		 * @descript 停止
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
	
	///////////////////////////////////赞一下 Praise User SNS ///////////////////////////////////////////
	class PraiseSNSThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ID;
		int Type;

		/**
		 * Starts the request at once and shows no progress dialog. Type comes from the caller: the
		 * report popup passes 2.
		 */
		public PraiseSNSThread(int ID, int Type) {
			try {
				this.ID = ID;
				this.Type = Type;

				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {

				// The current user's ID from HLApplication is sent along with the comment ID and
				// the type.
				String result = HttpUtils.PraiseSNS(ID, Type,
						HLApplication.getInstance().getUserId() );

				Dbg.debug("动态点赞返回结果 == " + result);

				// The reply is only logged. The empty message has what 0, so the handler just ends
				// any refresh indicator.
				Message msg = new Message();
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * @descript 停止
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
