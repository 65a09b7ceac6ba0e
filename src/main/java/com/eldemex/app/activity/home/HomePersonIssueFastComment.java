/*
 * An Android activity that shows the comments on one article in a pull-to-refresh list, lets the
 * user post a new comment, and lets them praise or report a single comment. Each network call
 * lives in an inner Runnable that shows a progress dialog, starts its own thread in its
 * constructor, and posts a Message to the shared handler. The handler runs on the main thread and
 * is the only place that replaces commentList. The adapter, the refresh listener and the popup all
 * read that list. onCreate starts the first load through message 1 when ArticleID is positive, and
 * the reply counter is kept as a string in reply.
 */
package com.eldemex.app.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.eldemex.app.pulltorefresh.PullToRefreshBase.Mode;
import com.eldemex.app.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.KeyBoardUtils;
import com.eldemex.app.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HomePersonIssueFastComment extends Activity {
	private TextView homePageCommentNums;
	private EditText homePageIssueText;
	/**
	 * Holds the ReplyCount extra; after a successful post, message 3 parses it with
	 * Integer.valueOf, adds one and stores it back as text.
	 */
	String reply;
	boolean addNumber = false;
	/**
	 * Read directly by the adapter, the refresh listener and the popup buttons. Pull-down uses its
	 * first element as the anchor and pull-up uses its last; only handler case 2 swaps in a new
	 * list.
	 */
	public ArrayList<Comment> commentList = new ArrayList<Comment>();

	/**
	 * Stays 0 when the extra is absent, and the praise and report buttons do nothing while it is
	 * 0.
	 */
	private int ArticleID = 0;
	private PullToRefreshListView ptrlvHeadLineNews = null;
	private NewListAdapter newAdapter = null;
	/**
	 * Created once by loadPopWindow and then reused; message 4 dismisses it.
	 */
	private PopupWindow popWindow = null;
	private Button homePageReportSupport;
	private Button homePageReportWarn;
	/**
	 * Taken from the tag of the clicked praise button, so the popup's two buttons act on the row
	 * that opened it.
	 */
	private Integer itemPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_person_issue_fast_comment);

		homePageIssueText = (EditText) findViewById(R.id.homePagePersonFastCommentIssueText);
		ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.homePagePersonFastCommentPtrlvHeadLineNews);
		homePageCommentNums = (TextView) findViewById(R.id.homePagePersonFastCommentCommentNums);

		Intent intent = this.getIntent();
		if (intent.hasExtra("ArticleID")) {
			ArticleID = intent.getIntExtra("ArticleID", 0);
			if (ArticleID > 0) {
				// Going through the handler means the adapter is created and the first loading
				// dialog is shown only after onCreate returns, on the main thread.
				handler.sendEmptyMessage(1);
			}
		}
		if (intent.hasExtra("ReplyCount")) {
			reply = intent.getStringExtra("ReplyCount");
			// The count text is shown as given, after a fixed label literal, with no parsing here.
			homePageCommentNums.setText("\u5168\u90e8\u8bc4\u8bba" + reply);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void back(View view) {
		this.finish();
	}

	public void homePagePersonFastCommentIssueClick(View view) {
		String Content = homePageIssueText.getText().toString();
		// Only a zero-length text is rejected; whitespace-only text still gets posted.
		if (TextUtils.isEmpty(Content)) {
			Tools.showToast(HomePersonIssueFastComment.this, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
		} else {
			new SNSUserFollowIssue(Content, ArticleID);
		}
	}

	// 0: refresh finished, 1: first load, 2: list data loaded, 3: comment posted, 4: praise/report result
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 1:
				// The null check keeps a single adapter, so the list view and its refresh listener
				// are set up only once.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(HomePersonIssueFastComment.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				}
				// CurrentId -1 with a null SortBy is the request this file uses for a full first
				// page; it is also the fallback whenever the list is empty.
				new SNSNewsCommentList(-1, null);
				break;
			case 2:
				// This is the copy built in SNSNewsCommentList.run. Because the adapter reads the
				// commentList field on every call, this assignment is what makes the new rows
				// visible.
				commentList = (ArrayList<Comment>) msg.obj;
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(HomePersonIssueFastComment.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				} else {
					newAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 3:
				Tools.showToast(HomePersonIssueFastComment.this, (String) msg.obj);
				// Only the literal that SNSUserFollowIssue sets on success triggers the refetch
				// and counter update; any other text is just shown as a toast.
				if ("\u53d1\u8868\u6210\u529f".equals(msg.obj)) {
					if (commentList.size() > 0) {
						Comment bbsItem = commentList.get(0);
						// Asks for rows relative to the newest comment, the same way a pull-down
						// does, so the posted comment is prepended rather than reloading the whole
						// list.
						new SNSNewsCommentList(bbsItem.getID(), "Down");
					} else {
						new SNSNewsCommentList(-1, null);
					}
					// Example: if reply is "7", replyNums becomes 8 and the label shows the
					// literal followed by 8.
					Integer replyNums = Integer.valueOf(reply) + 1;
					reply = String.valueOf(replyNums);
					homePageCommentNums.setText("\u5168\u90e8\u8bc4\u8bba" + replyNums);
					homePageIssueText.setText(null);
					addNumber = true;
					homePageIssueText.setText(null);
					KeyBoardUtils.closeKeybord(homePageIssueText, HomePersonIssueFastComment.this);
				}
				break;
			case 4:
				String str = (String) msg.obj;
				if (str != null) {
					Tools.showToast(HomePersonIssueFastComment.this, str);
					// Only the praise-success text triggers a redraw. PraiseSNSThread has already
					// raised the count on the shared Comment object, so notifyDataSetChanged is
					// enough.
					if (str.compareTo("\u70b9\u8d5e\u6210\u529f") == 0) {
						newAdapter.notifyDataSetChanged();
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

	public void initPullToRefreshListView(PullToRefreshListView rtflv, NewListAdapter adapter) {
		// BOTH turns on pull-down and pull-up, which MyOnRefreshListener2 maps to "Down" and "Up"
		// requests.
		rtflv.setMode(Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);
	}

	class MyOnRefreshListener2 implements OnRefreshListener2<ListView> {

		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Builds the last-updated label from the current date and time in abbreviated form.
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Sends the first comment's ID with "Down"; run prepends whatever rows come back.
			if (commentList.size() > 0) {
				Comment bbsItem = commentList.get(0);
				new SNSNewsCommentList(bbsItem.getID(), "Down");
			} else {
				new SNSNewsCommentList(-1, null);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Sends the last comment's ID with "Up"; run appends the returned rows after the
			// existing ones.
			if (commentList.size() > 0) {
				Comment bbsItem = commentList.get(commentList.size() - 1);
				new SNSNewsCommentList(bbsItem.getID(), "Up");
			} else {
				new SNSNewsCommentList(-1, null);
			}
		}

	}

	/**
	 * Fetches one page of comments for ArticleID. CurrentId and SortBy pick the anchor comment and
	 * the direction.
	 */
	class SNSNewsCommentList implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		private int CurrentId;
		private String SortBy;

		public SNSNewsCommentList(int CurrentId, String SortBy) {
			try {
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				// The dialog is shown on the calling thread. Every caller in this file runs on the
				// main thread, either from the handler or from the refresh listener.
				progressDialog = ProgressDialog.show(HomePersonIssueFastComment.this, null, "\u6b63\u5728\u52a0\u8f7d...", true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					// A released back key stops the request and closes the dialog. Returning false
					// leaves the event unconsumed.
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				// The thread starts inside the constructor, so writing new SNSNewsCommentList(...)
				// is enough to run the request. If show throws, the exception is printed and no
				// thread starts.
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				String result = HttpUtils.getSNSNewsCommentList(ArticleID, CurrentId, SortBy);
				Dbg.debug("\u83b7\u53d6\u680f\u76ee\u6570\u636e\u8fd4\u56de\u7ed3\u679c == " + result);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<Comment> rows = new ArrayList<Comment>(commentList);
				Message msg = new Message();
				msg.what = 0;
				// Message 0 only ends the refresh, so this text is not shown anywhere.
				if (result.compareTo("") == 0) {
					msg.obj = "\u7f51\u7edc\u94fe\u63a5\u5931\u8d25";
				}
				// msg keeps what 0 unless at least one row is parsed, and in that case the handler
				// just stops the refresh animation.
				if (!TextUtils.isEmpty(result)) {
					JSONObject ob = new JSONObject(result);
					if (ob != null && ob.has("result")) {
						// A result field that is missing or holds the text "null" counts as no
						// data.
						if (ob.getString("result") == null || ob.getString("result").compareTo("null") == 0) {

						} else {
							JSONArray array = ob.getJSONArray("result");
							if (array != null && array.length() > 0) {

								for (int i = 0; i < array.length(); i++) {
									Comment TempItem = new Comment();
									// newer comments are prepended in their original order
									if (SortBy != null && SortBy.equals("Down")) {
										// Reads the array from its end and inserts each row at
										// index 0. Example: for a0, a1, a2 and existing rows [x],
										// the list becomes [a2, x], then [a1, a2, x], then [a0,
										// a1, a2, x].
										TempItem.jsonToStr(array.getJSONObject(array.length() - i - 1));
										rows.add(0, TempItem);
									} else {
										TempItem.jsonToStr(array.getJSONObject(i));
										rows.add(TempItem);
									}
									// This holds after every add, so the message becomes what 2
									// carrying the copied list as soon as one row is parsed.
									if (rows.size() > 0) {
										msg.what = 2;
										msg.obj = rows;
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
				// The handler swaps the rows in and tells the adapter when it handles the message.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Any exception, such as a null result or a JSON parse failure, still sends
				// message 0 so the pull-to-refresh spinner stops.
				handler.sendEmptyMessage(0);
			}
		}

		/**
		 * Called from the dialog's back-key listener. run never checks the interrupt flag itself,
		 * and progressDialog is set to null so that a later dismiss is skipped.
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

	class NewListAdapter extends BaseAdapter {
		private Context context;
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;

		/**
		 * Sets up the shared ImageLoader singleton with the default configuration, and builds
		 * display options that use a rounded displayer and cache images in memory and on disc.
		 */
		public NewListAdapter(Context context) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(Color.BLACK, 10))
					.cacheInMemory()
					.cacheOnDisc().build();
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
			// Uses the position as the ID because the list has no stable IDs of its own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only freshly inflated rows look up their child views. Recycled rows get them back
			// from the ViewHolder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.homepage_issue_comment_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.homePageIssueCommentIcon);
				holder.userName = (TextView) convertView.findViewById(R.id.homePageIssueCommentName);
				holder.content = (TextView) convertView.findViewById(R.id.homePageIssueContent);
				holder.time = (TextView) convertView.findViewById(R.id.homePageIssueCommentTime);
				holder.report = (Button) convertView.findViewById(R.id.homePagePersonIssueReport);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Comment tempItem = commentList.get(position);
			if (tempItem != null) {
				String imageStr = tempItem.getUserPhoto();
				// A photo URL is loaded only when it is non-null, non-empty and not the text
				// "null".
				if (imageStr != null && imageStr.length() > 0 && imageStr.compareTo("null") != 0) {
					imageLoader.displayImage(tempItem.getUserPhoto(), holder.icon, options);
				}
				holder.userName.setText(tempItem.getNickName());
				holder.content.setText(tempItem.getContent());
				holder.time.setText(tempItem.getCreateDate());
				holder.report.setText(tempItem.getPraiseCount()+"");
				// The position goes into the button's tag so that the click handler reads the row
				// index at click time instead of capturing it.
				holder.report.setTag(position);
			}
			holder.icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A user ID of zero or less is treated as not logged in and sends the user to
					// LoginAc. Otherwise MyHomePage opens with the name, userID and userPhoto
					// extras.
					if (HLApplication.getInstance().getUserId() <= 0) {
						Intent intent = new Intent(context, LoginAc.class);
						startActivity(intent);
					} else {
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
			holder.report.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The popup is shown first, and then the buttons found in the returned view
					// are given their listeners.
					View reportView = loadPopWindow(v);
					itemPosition = (Integer) v.getTag();
					homePageReportSupport = (Button) reportView.findViewById(R.id.homePageReportSupport);
					homePageReportWarn = (Button) reportView.findViewById(R.id.homePageReportWarn);
					homePageReportSupport.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if (ArticleID != 0) {
								Comment item = commentList.get(itemPosition);
								// Type 2 is the value this screen sends to PraiseSNS for a comment
								// praise.
								int support = 2;
								new PraiseSNSThread(item, support);
							}
						}
					});
					homePageReportWarn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if (ArticleID != 0) {
								Comment item = commentList.get(itemPosition);
								int type = 1;
								// Sends the comment's own ID, not the article ID, with type 1.
								new ReportThread(item.getID(), type);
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
	 * Sends a report for one comment with the current user ID and posts message 4 with a success
	 * or failure text.
	 */
	class ReportThread implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ArticleId;
		int BSType;

		public ReportThread(int ArticleId, int BSType) {
			try {
				this.BSType = BSType;
				this.ArticleId = ArticleId;
				progressDialog = ProgressDialog.show(HomePersonIssueFastComment.this, null, "\u6b63\u5728\u52a0\u8f7d...", true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
				String result = HttpUtils.reportBBS(ArticleId, BSType, HLApplication.getInstance().getUserId());
				Message msg = new Message();
				msg.what = 4;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							// The outer result field holds a JSON string, which is parsed again to
							// read its own boolean result.
							boolean result2 = new JSONObject(res).getBoolean("result");
							if (result2){
								msg.obj = "\u4e3e\u62a5\u6210\u529f";
							}else{
								msg.obj = "\u4e3e\u62a5\u5931\u8d25";
							}
								
							
						}
					}
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// If the response is empty or has no result text, msg.obj stays null, so case 4
				// shows no toast and only dismisses the popup.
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
	 * Sends a praise for one comment and, on success, raises that Comment's praise count in place
	 * so the next redraw shows it.
	 */
	class PraiseSNSThread implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ID;
		int Type;
		Comment item;
		public PraiseSNSThread(Comment item,int Type) {
			try {
				this.item = item;
				this.ID = item.getID();
				this.Type = Type;
				progressDialog = ProgressDialog.show(HomePersonIssueFastComment.this, null, "\u6b63\u5728\u52a0\u8f7d...", true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
				String result = HttpUtils.PraiseSNS(ID, Type, HLApplication.getInstance().getUserId());
				Dbg.debug("\u52a8\u6001\u70b9\u8d5e\u8fd4\u56de\u7ed3\u679c == " + result);
				Message msg = new Message();
				msg.what = 4;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							
							boolean result2 = ob.getBoolean("result");
							if (result2){
								msg.obj = "\u70b9\u8d5e\u6210\u529f";
								// The count changes on the worker thread, but it appears on screen
								// only when message 4 calls notifyDataSetChanged.
								item.setPraiseCount(item.getPraiseCount()+1);
							}else if (ob.getString("Message").equals("\u79ef\u5206\u5f02\u5e38\uff01")){
								msg.obj = "\u4e0d\u80fd\u91cd\u590d\u70b9\u8d5e";
							}else{
								msg.obj = "\u70b9\u8d5e\u5931\u8d25";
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
	// Shows the praise/report popup next to the clicked view
	private View loadPopWindow(View v) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View reportView = inflater.inflate(R.layout.homepage_report, null);

		// Reads the display height so it can be used in the offset passed to showAtLocation.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int h = wm.getDefaultDisplay().getHeight();

		if (popWindow == null) {
			popWindow = new PopupWindow(reportView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		}

		// Setting focusable, outside-touchable and a background drawable together lets a touch
		// outside the popup or the back key close it.
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The y offset is the view's screen top minus half the display height minus the view's
		// height. Example: with a 1920 height, a view top at 1200 and a view height of 80, y is
		// 1200 - 960 - 80 = 160.
		popWindow.showAtLocation(v, Gravity.RIGHT, 10, location[1] - h / 2 - v.getHeight());
		popWindow.update();
		return reportView;
	}

	/**
	 * Posts the typed comment for the given article and reports the outcome through message 3.
	 */
	class SNSUserFollowIssue implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		String Content;
		/**
		 * This field shadows the activity's ArticleID with the value passed at construction.
		 */
		int ArticleID;

		public SNSUserFollowIssue(String Content, int ArticleID) {
			try {
				this.ArticleID = ArticleID;
				this.Content = Content;
				progressDialog = ProgressDialog.show(HomePersonIssueFastComment.this, null, "\u6b63\u5728\u52a0\u8f7d...", true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
			String result;
			try {
				result = HttpUtils.SNSUserFollowIssue(Content, ArticleID);
				Message msg = new Message();
				msg.what = 3;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							boolean result2 = new JSONObject(res).getBoolean("result");
							if (result2){
								// This exact literal is what handler case 3 compares against to
								// decide whether to refetch and update the count.
								msg.obj = "\u53d1\u8868\u6210\u529f";
							}else{
								msg.obj = "\u53d1\u8868\u5931\u8d25";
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
				// On any exception the failure text is still sent as message 3, so the user sees a
				// toast and no refetch happens.
				handler.obtainMessage(3, "\u53d1\u8868\u5931\u8d25").sendToTarget();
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
