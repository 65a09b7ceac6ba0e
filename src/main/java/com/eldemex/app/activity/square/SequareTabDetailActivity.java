/*
 * Shows one post handed in through Intent extras, as a list header with title, date, content,
 * praise and reply counts, above a pull-to-refresh list of its comments. Network work runs in
 * small inner Runnable helpers. Each starts its own Thread from its constructor, and most show a
 * modal progress dialog while they call an HttpUtils request. Results come back to the main thread
 * as numbered messages on `handler`, which refreshes the list, the header praise button or a
 * toast. The helpers share `currentItem`, `commentList`, the `praise` flag and `itemPosition`.
 * `loadHeaderViewData` must run before message 1 is handled, because the header is built from
 * `currentItem`.
 */
package com.eldemex.app.activity.square;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.social.MyHomePage;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.adapter.SequareNewPageAdapter;
import com.eldemex.app.data.Pictures;
import com.eldemex.app.data.SequareListData;
import com.eldemex.app.data.SequareSnsCommentList;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.model.Article;
import com.eldemex.app.model.Comment;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshBase.Mode;
import com.eldemex.app.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.KeyBoardUtils;
import com.eldemex.app.util.NetIsConnect;
import com.eldemex.app.util.Share;
import com.eldemex.app.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SequareTabDetailActivity extends Activity {
	/**
	 * Delay in milliseconds between automatic pager flips; each pending flip is a delayed message
	 * 40 on `mHandlerchange`.
	 */
	public static final int AUTO_SCROLL_TIMEOUT = 5000;
	private static final float ADVERTISEMENT_RECT_SELECTED_ALPHA = 0.8f;
	private static final float ADVERTISEMENT_RECT_UNSELECT_ALPHA = 0.5f;
	public static final int HTTP_REQUEST_ERROR = 0;
	public static final int HTTP_REQUEST_SUCCESS = -1;

	private PullToRefreshListView ptrlvHeadLineNews = null;
	private NewListAdapter newAdapter = null;

	private PopupWindow popWindow = null;

	public int screenW = 0;
	public int screenH = 0;

	/**
	 * Position of the comment whose report button opened the popup, read from that button's tag;
	 * the popup's support and warn buttons read it only when clicked.
	 */
	private Integer itemPosition;
	private EditText homePageConsulationIssueText;
	private Button homePageReportSupport, homePageReportWarn;

	/**
	 * Filled field by field from Intent extras; any extra that is absent keeps its default, so ID
	 * stays 0 and the popup actions below then do nothing.
	 */
	private Article currentItem = new Article();

	/**
	 * Backing list of `NewListAdapter`; workers never touch it directly but post their additions
	 * to the main thread, so the adapter only sees changes made on the UI thread.
	 */
	public ArrayList<Comment> commentList = new ArrayList<Comment>();
	SequareNewPageAdapter homeKvPagerAdapter;
	ArrayList<Pictures> arrpicture;
	ViewPager kvViewPager;
	LinearLayout mLinearBottom;
	ImageView[] mViews;
	boolean flag;
	/**
	 * Set true only after message 5 reports a successful header praise; `currentItem.IsPraise` is
	 * not updated, so this flag is what stops a second tap from sending another request.
	 */
	Button priase;
	boolean praise;
	private Pictures pic = new Pictures();
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_consulation);
		homePageConsulationIssueText = (EditText) findViewById(R.id.homePageConsulationIssueText);
		KeyBoardUtils.closeKeybord(homePageConsulationIssueText, this);

		ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.homePageConsulationPtrlvHeadLineNews);
		loadHeaderViewData();

		// Queued rather than called directly, so the adapter and header are built on the main
		// looper after `onCreate` has returned and `currentItem` is already filled.
		handler.sendEmptyMessage(1);
	}

	@SuppressWarnings("deprecation")
	private void loadHeaderViewData() {
		// Any exception ends reading at that point and is ignored; for example a `PictureUrl`
		// extra that is not a `SequareListData` leaves Content, ID and IsPraise at their defaults.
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
				// The picture list travels as one serializable bean; `arrpicture` stays null when
				// the extra is missing, which `createKvView` and `initBottomView` test for.
				SequareListData bean = (SequareListData) intent
						.getSerializableExtra("PictureUrl");
				arrpicture = bean.getPictureInfo();
				for (int i = 0; i < arrpicture.size(); i++) {
					String pictureUrl = arrpicture.get(i).PictureUrl;
					int fileType = arrpicture.get(i).FileType;
				}
			}
			if (intent.hasExtra("Content")) {
				currentItem.Content = intent.getStringExtra("Content");
			}
			if (intent.hasExtra("ID")) {
				currentItem.ID = intent.getIntExtra("ID", 0);
				// Mirrors the article ID into the activity-wide `id` field.
				id = currentItem.ID;
				System.out.println("文章currentItem.ID" + currentItem.ID);
			}
			if (intent.hasExtra("IsPraise")) {
				currentItem.IsPraise = intent.getIntExtra("IsPraise", 0);
			}
		} catch (Exception e) {

		}
	}

	public void back(View view) {
		finish();
	}

	public void homePageConsulationIssue(View view) {
		// A user ID above zero is taken as logged in; zero or less sends the user to the login
		// screen instead.
		if (HLApplication.getInstance().getUserId() > 0) {// 已经登录
			String Content = homePageConsulationIssueText.getText().toString();
			if (TextUtils.isEmpty(Content)) {
				Tools.showToast(this, "内容不能为空");
			} else if (NetIsConnect.isConnected(this)) {
				// The constructor starts the worker itself; its result arrives as message 3, which
				// clears the input and reloads comments on success.
				new userFollowIssue(Content, currentItem.ID);// 发表问题到服务器
			} else {
				Tools.showToast(this, "木有网络..");
			}
		} else {
			Tools.showToast(this, "请先登录");
			Intent intent = new Intent(this, LoginAc.class);
			startActivity(intent);
		}
	}

	public void initPullToRefreshListView(PullToRefreshListView rtflv,
			NewListAdapter adapter) {
		// Only the pull-down gesture is enabled, so `onPullUpToRefresh` is not triggered in this
		// mode.
		rtflv.setMode(Mode.PULL_FROM_START);
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		rtflv.getLoadingLayoutProxy().setLastUpdatedLabel(label);// 设置上次刷新的label
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);

		// The header is added only to the comment list of this layout; any other list gets just
		// the adapter and refresh listener.
		if (rtflv.getId() == R.id.homePageConsulationPtrlvHeadLineNews) {
			// 为Listview添加头部广告轮播
			RelativeLayout rlAdv = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.home_page_consultation_detail_headview,
							null);
			TextView title = (TextView) rlAdv
					.findViewById(R.id.homePageConsulationDetailTitle);
			TextView createTime = (TextView) rlAdv
					.findViewById(R.id.homePageConsulationDetailTime);
			TextView content = (TextView) rlAdv
					.findViewById(R.id.homePageConsulationDetailContent);
			priase = (Button) rlAdv
					.findViewById(R.id.homePageConsulationDetailLike);
			TextView replayCount = (TextView) rlAdv
					.findViewById(R.id.homePageConsulationDetailCommentNums);
			Button Share = (Button) rlAdv
					.findViewById(R.id.homePageConsulationDetailShare);

			// Header text is copied once from `currentItem`; later count changes reach the screen
			// only through the praise button updates in message 5.
			title.setText(currentItem.Title);
			createTime.setText(currentItem.CreateDate);
			content.setText(currentItem.Content);

			kvViewPager = (ViewPager) rlAdv.findViewById(R.id.view_pager2);
			mLinearBottom = (LinearLayout) rlAdv
					.findViewById(R.id.near_bottom2);

			Share.setOnClickListener(new ShareClick());

			priase.setText(currentItem.PraiseCount + "");
			replayCount.setText("全部评论" + currentItem.ReplyCount);
			// IsPraise 0 means the current user has not praised this post yet; any other value
			// shows the selected icon.
			if (currentItem.IsPraise == 0) {
				Drawable homepagelike = getResources().getDrawable(
						R.drawable.homepagelike);
				priase.setCompoundDrawablesWithIntrinsicBounds(homepagelike,
						null, null, null);
			} else {
				Drawable priase_select = getResources().getDrawable(
						R.drawable.priase_select);
				priase.setCompoundDrawablesWithIntrinsicBounds(priase_select,
						null, null, null);
			}
			priase.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (HLApplication.getInstance().getUserId() > 0) {
						// Sends praise type 1 for the post itself; the request is skipped while
						// `praise` is already true from an earlier success in this screen.
						if (currentItem.IsPraise == 0) {
							if (!praise) {

								new PraiseListHeadThread(currentItem.ID, 1);
							}
						} else {
							Tools.showToast(SequareTabDetailActivity.this,
									"已经点过赞了");
						}
					} else {
						Tools.showToast(SequareTabDetailActivity.this, "请先登录");
						Intent intent = new Intent(
								SequareTabDetailActivity.this, LoginAc.class);
						startActivity(intent);
					}
				}

			});
			// The header becomes list row 0, so adapter positions and ListView positions differ by
			// one.
			rtflv.getRefreshableView().addHeaderView(rlAdv);
		}
	}

	/**
	 * Loads one page of comments for the current article. A `CurrentId` of -1 with a null `SortBy`
	 * asks for the first page, while "Down" and "Up" page relative to a known comment ID. The
	 * parsed page is merged into `commentList` on the main thread, then message 2 (data) or 0
	 * (nothing) ends the refresh.
	 */
	class SNSNewsCommentList implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		private int ArticleID;
		private int CurrentId;
		private String SortBy;

		public SNSNewsCommentList(int CurrentId, String SortBy) {
			try {
				// The article ID is captured when the helper is created, so later changes to
				// `currentItem` do not affect a running request.
				ArticleID = currentItem.ID;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;

				progressDialog = ProgressDialog.show(
						SequareTabDetailActivity.this, null, "正在加载...", true);
				// The dialog comes from ProgressDialog.show with four arguments, so it is not
				// cancelable and Back alone will not close it. A released back key calls stop(), which
				// dismisses the dialog and interrupts the worker. Returning false leaves the key
				// to normal dialog handling. The other helpers repeat this pattern.
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog,
									int keyCode, android.view.KeyEvent event) {
								if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP)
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
				String result = HttpUtils.getSequareBBSNewsCommentList(
						ArticleID, CurrentId, SortBy);
				Dbg.debug("获取栏目数据返回结果 == " + result);

				Message msg = new Message();
				// Defaults to message 0, which only ends the refresh animation; it becomes 2 once
				// at least one comment is parsed.
				msg.what = 0;
				// An empty response string marks a network failure; the text is attached but
				// message 0 never shows it. A null result throws here and ends in the catch, which
				// sends 0.
				if (result.compareTo("") == 0) {
					msg.obj = "网络链接失败";
				}
				// The response must be a JSON object with a "result" array; if the key is missing
				// nothing is merged and message 0 is sent.
				if (!TextUtils.isEmpty(result)) {
					JSONObject ob = new JSONObject(result);
					if (ob != null && ob.has("result")) {
						JSONArray array = ob.getJSONArray("result");
						final ArrayList<Comment> head = new ArrayList<Comment>();
						final ArrayList<Comment> tail = new ArrayList<Comment>();
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {

								Comment TempItem = new Comment();
								// For "Down" the array is read from the end and each item is
								// inserted at index 0, which keeps server order. With [a, b, c]: c
								// gives [c], b gives [b, c], a gives [a, b, c].
								if (SortBy != null && SortBy.equals("Down")) {
									TempItem.jsonToStr(array
											.getJSONObject(array.length() - i
													- 1));
									head.add(0, TempItem);
								} else {
									TempItem.jsonToStr(array.getJSONObject(i));
									tail.add(TempItem);
								}
								// Switches the message to 2 as soon as any comment has been
								// parsed, so a page with items always triggers a list refresh.
								if (head.size() + tail.size() > 0) {
									msg.what = 2;
								}
							}
						}
						// Posted before `sendMessage` below; both run on the main looper in order,
						// so the list is already merged when message 2 calls
						// `notifyDataSetChanged`. "Down" results are prepended and all others
						// appended.
						handler.post(new Runnable() {
							public void run() {
								commentList.addAll(0, head);
								commentList.addAll(tail);
							}
						});
					}
				}

				handler.sendMessage(msg);

				// The dialog is cleared after the message is queued, and set to null so a later
				// `stop()` does not dismiss it twice.
				if (progressDialog != null) {
					progressDialog.dismiss();// 关闭ProgressDialog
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
	 * Sends a praise request for the post shown in the header and reports through message 5. The
	 * ID constructor is the one the header uses; the item constructor also updates the given list
	 * item.
	 */
	class PraiseListHeadThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ID;
		int Type;
		SequareSnsCommentList item;

		public PraiseListHeadThread(int ID, int Type) {
			try {
				this.ID = ID;
				this.Type = Type;

				progressDialog = ProgressDialog.show(
						SequareTabDetailActivity.this, null, "正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog,
									int keyCode, android.view.KeyEvent event) {
								if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP)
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

		public PraiseListHeadThread(SequareSnsCommentList item, int Type) {
			try {
				this.item = item;
				this.Type = Type;
				// The ID to praise is taken from the item, so the item must be non-null here or
				// the constructor's catch swallows the exception before any thread starts.
				this.ID = item.getID();

				progressDialog = ProgressDialog.show(
						SequareTabDetailActivity.this, null, "正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog,
									int keyCode, android.view.KeyEvent event) {
								if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP)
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
				msg.what = 5;
				// The body is a JSON object whose "result" field is itself a JSON string; that
				// inner object holds a boolean "result" and a "Message" text.
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result")) {
								msg.obj = "点赞成功";
								// Counts are changed here only when an item was passed; with the
								// ID constructor `currentItem.PraiseCount` stays as it was, and
								// message 5 shows it plus one.
								if (item != null) {
									item.setPraiseCount(item.getPraiseCount() + 1);
									currentItem.PraiseCount++;
									item.setIsPraise(1);
								}
							} else {
								// This one server message is turned into a "no repeat praise"
								// toast; any other failure message becomes a generic failure
								// toast.
								if (ob.getString("Message").equals("积分异常！")) {
									msg.obj = "不能重复点赞";
								} else {
									msg.obj = "点赞失败";
								}
							}
						}
					}
				}

				// The dialog is dismissed before the message is sent. An empty response leaves
				// `msg.obj` null, which message 5 ignores without a toast.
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
	 * Sets up the picture pager in the header. It needs `kvViewPager` and `mLinearBottom` from
	 * `initPullToRefreshListView`, and a non-null `arrpicture`, because the size is read below
	 * without a check. The adapter is created only once.
	 */
	public void createKvView() {
		if (arrpicture != null && homeKvPagerAdapter == null) {
			homeKvPagerAdapter = new SequareNewPageAdapter(this, arrpicture);
			kvViewPager.setAdapter(homeKvPagerAdapter);
		}
		initBottomView(0);
		// Keeps every picture page alive, so swiping back does not rebuild pages; with 4 pictures
		// the limit is 4.
		kvViewPager.setOffscreenPageLimit(arrpicture.size());
		kvViewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				PointF downP = new PointF();
				PointF curP = new PointF();

				int act = event.getAction();
				// On every down, move and up the pager asks its parents not to intercept, so the
				// surrounding list does not take over horizontal swipes.
				if (act == MotionEvent.ACTION_DOWN
						|| act == MotionEvent.ACTION_MOVE
						|| act == MotionEvent.ACTION_UP) {
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
					if (downP.x == curP.x && downP.y == curP.y) {

					}
				}
				// Returning false lets the ViewPager itself still handle the touch and scroll.
				return false;
			}
		});

		kvViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the dot indicators in step with the page the user lands on.
				changeViewState(arg0);
			}
		});
	}

	private void startAutoRollThread() {
		// Removes any pending flip first, so at most one message 40 is ever queued.
		stopAutoRollThread();
		if (homeKvPagerAdapter == null || arrpicture == null
				|| kvViewPager == null || homeKvPagerAdapter.getCount() <= 0) {
			return;
		}
		// Auto-scroll starts only when the pager, its adapter and at least one page exist.
		mHandlerchange.sendEmptyMessageDelayed(40, AUTO_SCROLL_TIMEOUT);
	}

	private void stopAutoRollThread() {
		mHandlerchange.removeMessages(40);
	}

	private Handler mHandlerchange = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40:
				// Advances one page and wraps to the first; with 3 pages, position 2 gives 3,
				// which is not below 3, so it goes back to 0.
				int curPosition = kvViewPager.getCurrentItem() + 1;
				if (curPosition >= homeKvPagerAdapter.getCount()) {

					curPosition = 0;
				}

				kvViewPager.setCurrentItem(curPosition);
				// Reschedules itself, so the loop keeps running until `stopAutoRollThread` removes
				// message 40.
				mHandlerchange.sendEmptyMessageDelayed(40, AUTO_SCROLL_TIMEOUT);
			default:
				break;
			}
		}
	};
	private static final int HOME_STATE_KVSCREEN = 2;

	/**
	 * The argument is the selected page index; `mViews` must already hold one indicator per
	 * picture from `initBottomView`.
	 */
	private void changeViewState(int id) {
		for (int i = 0; i < mViews.length; i++) {
			if (i == id) {

				mViews[i]
						.setImageResource(R.drawable.global_page_control_current);
				setAlpha(mViews[i], ADVERTISEMENT_RECT_SELECTED_ALPHA);
			} else {

				mViews[i].setImageResource(R.drawable.global_page_control);
				setAlpha(mViews[i], ADVERTISEMENT_RECT_UNSELECT_ALPHA);
			}
		}
	}

	/**
	 * Builds one indicator per picture and highlights index `id`. Each call appends new views to
	 * `mLinearBottom` without clearing it, so it is meant to run once per header.
	 */
	public void initBottomView(int id) {
		if (arrpicture != null) {
			mViews = new ImageView[arrpicture.size()];
			for (int i = 0; i < arrpicture.size(); i++) {
				View view = getLayoutInflater().inflate(
						R.layout.item_ad_plan, null);
				ImageView imgView = (ImageView) view
						.findViewById(R.id.img_ad_plan);

				if (i == id) {

					imgView.setImageResource(R.drawable.global_page_control_current);
					setAlpha(imgView, ADVERTISEMENT_RECT_SELECTED_ALPHA);
				} else {
					imgView.setImageResource(R.drawable.global_page_control);
					setAlpha(imgView, ADVERTISEMENT_RECT_UNSELECT_ALPHA);
				}
				mLinearBottom.addView(view);
				// Keeps a reference to each dot so `changeViewState` can restyle it without
				// searching the layout.
				mViews[i] = imgView;
			}
		}
	}

	@SuppressLint("NewApi")
	private void setAlpha(ImageView imageView, float alpha) {
		// ImageView.setAlpha(float) exists only from API 11; on older devices the dots keep full
		// opacity and differ only by image.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			imageView.setAlpha(alpha);
		}
	}

	/**
	 * Adapter over the activity's `commentList`; it keeps no copy, so every change must be
	 * followed by `notifyDataSetChanged` on the main thread.
	 */
	class NewListAdapter extends BaseAdapter {
		private Context context = null;
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;

		public NewListAdapter(Context context) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// Configures the shared ImageLoader singleton with default settings before any avatar
			// is shown.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Avatars are drawn with a rounded-corner displayer and cached in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(0xff000000, 10))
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
			// The row ID is simply the adapter position, so it is not stable across prepends from
			// a "Down" refresh.
			return position;
		}

		class ViewHolder {
			public ImageView icon;
			public TextView userName;
			public TextView content;
			public TextView time;
			public Button report;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Standard view recycling: a new row is inflated only when none is offered, and its
			// child views are cached in a ViewHolder tag.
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
			// Captured as final so the click listeners below see the comment bound to this row,
			// even after the row view is reused.
			final Comment tempItem = commentList.get(position);
			if (tempItem != null) {
				imageLoader.displayImage(tempItem.getUserPhoto(),
						holder.icon, options);
				holder.userName.setText(tempItem.getNickName());
				holder.content.setText(tempItem.getContent());
				holder.time.setText(tempItem.getCreateDate());
				// The report button shows the comment's praise count; tapping it opens the
				// support/warn popup rather than reporting at once.
				holder.report.setText(tempItem.getPraiseCount() + "");
				// The position is stored in the tag because recycled rows are rebound to other
				// positions; the click handler reads it back.
				holder.report.setTag(position);
			}

			holder.icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the commenter's home page with name, user ID and photo URL as extras.
					Intent i = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("name", tempItem.getNickName());
					bundle.putInt("userID", tempItem.getUserId());
					bundle.putString("userPhoto", tempItem.getUserPhoto());
					i.putExtras(bundle);
					i.setClass(context, MyHomePage.class);
					context.startActivity(i);
				}
			});

			holder.report.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					View reportView = loadPopWindow(v);
					// The position is read after the popup is shown; both popup buttons use this
					// shared field when they are clicked later.
					itemPosition = (Integer) (v.getTag());
					homePageReportSupport = (Button) reportView
							.findViewById(R.id.homePageReportSupport);
					homePageReportWarn = (Button) reportView
							.findViewById(R.id.homePageReportWarn);

					homePageReportSupport.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									// Actions are taken only when an article ID came in; an ID of
									// 0 means the extra was missing.
									if (currentItem.ID != 0) {
										Comment item = commentList.get(itemPosition);
										// 2.表示我给文章或评论点赞：
										new PraiseBBSThread(item, 2);
									}

								}
							});
					
					homePageReportWarn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									if (currentItem.ID != 0) {
										Comment item = commentList.get(itemPosition);
										// Report type 1 for the comment's own ID; the outcome is a
										// toast through message 4.
										new ReportThread(item.getID(), 1);
									}

								}
							});
				}
			});

			return convertView;
		}
	}

	/**
	 * Main-thread dispatcher for every worker result. Message 0 ends a refresh, 1 builds the list
	 * and does the first load, 2 shows new comments, 3 is a posted comment, 4 is a comment action
	 * toast, and 5 is a header praise.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Reached on an empty or failed comment load; it only stops the pull-to-refresh
				// animation.
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 1:
				// The null check keeps the header from being added twice if message 1 arrives
				// again; the comment load still runs every time.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(
							SequareTabDetailActivity.this);
					initPullToRefreshListView(
							ptrlvHeadLineNews, newAdapter);
				}
				// Initial load: -1 with no sort order asks for the first page of comments.
				new SNSNewsCommentList(-1, null);
				break;
			case 2:
				// A late adapter creation here covers data that arrives before message 1 has built
				// the list.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(
							SequareTabDetailActivity.this);
					initPullToRefreshListView(
							ptrlvHeadLineNews, newAdapter);

				} else {
					newAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 3:
				// The toast shows whatever text the worker attached; only the exact success string
				// triggers the reload below.
				Tools.showToast(SequareTabDetailActivity.this, (String) msg.obj);
				if ("发表成功".equals(msg.obj)) {

					// After posting, only newer comments are fetched, using the first comment as
					// the anchor, so the existing list is kept; an empty list gets a full reload.
					if (commentList.size() > 0) {
						Comment bbsItem = commentList.get(0);
						new SNSNewsCommentList(bbsItem.getID(), "Down");
					} else {
						new SNSNewsCommentList(-1, null);
					}
					homePageConsulationIssueText.setText(null);
					KeyBoardUtils.closeKeybord(
							homePageConsulationIssueText,
							SequareTabDetailActivity.this);

				}

				break;
			case 4:
				String str = (String) msg.obj;
				if (str != null) {
					Tools.showToast(SequareTabDetailActivity.this, str);
					// Only a successful praise changes data, because the item's count was raised
					// in the worker; report and follow results just show their toast.
					if (str.compareTo("点赞成功") == 0) {
						newAdapter.notifyDataSetChanged();
					}
				}
				// Each comment action comes from the popup, so the popup is closed whatever the
				// outcome.
				if (popWindow != null) {
					popWindow.dismiss();
				}
				break;
			case 5:
				str = (String) msg.obj;
				if (str != null) {
					if (str.compareTo("点赞成功") == 0) {
						praise = true;
						// Shows the stored count plus one; with PraiseCount 7 the button reads
						// "8". `currentItem.PraiseCount` itself stays 7 because the header request
						// passes no item.
						priase.setText((currentItem.PraiseCount + 1) + "");

						Drawable priase_select = getResources().getDrawable(
								R.drawable.priase_select);
						priase.setCompoundDrawablesWithIntrinsicBounds(
								priase_select, null, null, null);
						Tools.showToast(SequareTabDetailActivity.this, str);
					} else {
						Tools.showToast(SequareTabDetailActivity.this, str);
					}

				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * IN 点赞的参数 ID 动态ID Type 分为1,2。 1. 表示我给动态点赞， 2.表示我给文章或评论点赞
	 */

	class PraiseSNSThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ID;
		int Type;

		/**
		 * Unlike the other helpers, this one creates no progress dialog, so `stop()` only
		 * interrupts the thread.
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
				String result = HttpUtils.PraiseSNS(ID, Type,
						HLApplication.getInstance().getUserId());
				Dbg.debug("动态点赞返回结果 == " + result);

				Message msg = new Message();

				// The message is sent with its default `what` of 0, which the handler treats as a
				// finished refresh.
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
	 * Praises a single comment and reports through message 4. The Comment constructor is the one
	 * the popup uses, so the list item's count can be raised on success.
	 */
	class PraiseBBSThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ID;
		int Type;
		Comment item;

		public PraiseBBSThread(int ID, int Type) {
			try {
				this.ID = ID;
				this.Type = Type;

				progressDialog = ProgressDialog.show(
						SequareTabDetailActivity.this, null, "正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog,
									int keyCode, android.view.KeyEvent event) {
								if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP)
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

		public PraiseBBSThread(Comment item, int Type) {
			try {
				this.item = item;
				this.Type = Type;
				this.ID = item.getID();

				progressDialog = ProgressDialog.show(
						SequareTabDetailActivity.this, null, "正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog,
									int keyCode, android.view.KeyEvent event) {
								if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP)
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
							if (ob.getBoolean("result")) {
								msg.obj = "点赞成功";
								// The count is raised off the main thread; it appears only when
								// message 4 calls `notifyDataSetChanged`.
								if (item != null) {
									item.setPraiseCount(item.getPraiseCount() + 1);
								}
							} else {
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
	 * Reports a comment: the constructor's first argument is the comment ID, and the second is the
	 * report type, 1 from the popup.
	 */
	class ReportThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int BSType;
		int ArticleId;

		public ReportThread(int ArticleId, int BSType) {
			try {
				this.BSType = BSType;
				this.ArticleId = ArticleId;

				progressDialog = ProgressDialog.show(
						SequareTabDetailActivity.this, null, "正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog,
									int keyCode, android.view.KeyEvent event) {
								if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP)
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
				// Shares message 4 with praise, but its texts never equal the praise success
				// string, so the list is not refreshed.
				msg.what = 4;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result")) {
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
	 * Picks the paging anchor from the current list edges, so each refresh asks only for comments
	 * beyond what is already shown.
	 */
	class MyOnRefreshListener2 implements OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);// 设置上次刷新的label
			// Pull-down anchors on the first comment with "Down", and the results are prepended;
			// an empty list falls back to the initial load.
			if (commentList.size() > 0) {
				Comment bbsItem = commentList.get(0);
				new SNSNewsCommentList(bbsItem.getID(), "Down");
			} else {
				new SNSNewsCommentList(-1, null);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up anchors on the last comment with "Up", and the results are appended.
			if (commentList.size() > 0) {
				Comment bbsItem = commentList.get(commentList.size() - 1);
				new SNSNewsCommentList(bbsItem.getID(), "Up");
			} else {
				new SNSNewsCommentList(-1, null);
			}
		}
	}

	/**
	 * Posts the typed comment to the article with a fixed third argument of 0, then reports
	 * through message 3.
	 */
	class userFollowIssue implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ArticleID;
		String Content;

		public userFollowIssue(String Content, int ArticleID) {
			try {
				this.ArticleID = ArticleID;
				this.Content = Content;
				progressDialog = ProgressDialog.show(
						SequareTabDetailActivity.this, null, "正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog,
									int keyCode, android.view.KeyEvent event) {
								if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP)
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
				String result = HttpUtils.UserFollowIssue(Content, ArticleID,
						0);
				Message msg = new Message();
				msg.what = 3;
				// An empty response or a missing inner object leaves `msg.obj` null, so message 3
				// neither reports success nor reloads.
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
				// Failures still reach the handler as message 3 with the failure text, so the user
				// sees a toast and the list is not reloaded.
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
	 * Shows the shared report popup next to the tapped button and returns the inflated report
	 * layout, on which the caller looks up its two buttons.
	 */
	private View loadPopWindow(View v) {
		// 取得屏幕的高宽
		LayoutInflater mLayoutInflater = LayoutInflater
				.from(SequareTabDetailActivity.this);
		View reportView = mLayoutInflater.inflate(R.layout.homepage_report,
				null);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int envWidth = wm.getDefaultDisplay().getWidth();
		int envHeight = wm.getDefaultDisplay().getHeight();

		// The PopupWindow is created on the first call only and reused afterwards.
		if (popWindow == null) {
			popWindow = new PopupWindow(reportView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		}

		// 使其聚集
		popWindow.setFocusable(true);
		// 设置允许在外点击消失
		popWindow.setOutsideTouchable(true);
		// A non-null background lets the popup close on outside touches and the Back key.
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Right-aligned 10 px from the edge. The y offset is the view's screen top minus half the
		// screen height minus the view height; with a 1920 px screen, top 1200 and height 80, it
		// is 1200 − 960 − 80 = 160.
		popWindow.showAtLocation(v, Gravity.RIGHT, 10, location[1]
				- envHeight / 2 - v.getHeight());
		popWindow.update();
		return reportView;
	}

	/**
	 * Sends a follow request from one user to another and reports the outcome as a message 4
	 * toast. It records success in the activity's `flag` field.
	 */
	class FollowOther implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int myUserId;
		int FollowUserID;
		String Option;

		public FollowOther(int myUserId, int FollowUserID) {
			try {
				this.myUserId = myUserId;
				this.FollowUserID = FollowUserID;
				progressDialog = ProgressDialog.show(
						SequareTabDetailActivity.this, null, "正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog,
									int keyCode, android.view.KeyEvent event) {
								if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP)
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
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							Boolean tmpBool = ob.getBoolean("result");
							// "Message" must be readable as an int; otherwise the exception goes
							// to the catch and no result is sent.
							int message = ob.getInt("Message");
							// A false result is shown as "already followed", and `flag` is cleared
							// to match.
							if (tmpBool) {
								msg.obj = "关注成功";
								flag = true;
							} else {
								msg.obj = "已经关注过了";
								flag = false;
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

	class ShareClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Share share = new Share(SequareTabDetailActivity.this);
			try {

				// Shares the article using its ID as text, plus title, content and a fixed type of
				// 1; any failure in the share helper is caught and only printed.
				share.showShare(currentItem.ID + "", currentItem.Title,
						currentItem.Content, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
