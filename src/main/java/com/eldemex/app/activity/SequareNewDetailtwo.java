/*
 * Shows one post in detail: a list header with the post's title, date, text, author photo,
 * pictures, praise button, follow button and share button, and below it the post's comments,
 * loaded page by page. Intent extras are read into currentItem and arrpicture in onCreate, and
 * then message 1 to handler builds the header and adapter and starts the first comment load and a
 * follow-status check. Each network action is an inner Runnable that runs on its own Thread,
 * usually behind a ProgressDialog. It calls HttpUtils and posts a Message whose what code selects
 * a branch of handler, which updates the views on the UI thread. The shared state is commentList,
 * the flag and praise booleans and currentItem, and the header buttons must exist before the
 * handler branches that touch them run.
 */
package com.eldemex.app.activity;

import android.annotation.SuppressLint;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.eldemex.app.adapter.SequareNewPageAdapter;
import com.eldemex.app.data.Pictures;
import com.eldemex.app.data.SequarePersonHotData;
import com.eldemex.app.data.SequareSnsCommentList;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.model.Article;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.CommonUtil;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.KeyBoardUtils;
import com.eldemex.app.util.NetIsConnect;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.CircleImageView;
import com.eldemex.app.view.ModifyFitCenterImageView;
import com.eldemex.app.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯界面
 */
public class SequareNewDetailtwo extends Activity implements XListView.IXListViewListener {

	/**
	 * Copy of the post ID taken from the "ID" extra; it stays -1 when the extra is absent. The
	 * loaders read currentItem.ID instead.
	 */
	public int ID = -1;

	// 圈子资讯
	private XListView ptrlvHeadLineNews = null;
	/**
	 * Created once, by whichever of handler cases 1 or 2 runs first; the null checks there keep
	 * the header from being built and added twice.
	 */
	private NewListAdapter newAdapter = null;
	/**
	 * Built on the first tap of a comment's report button and reused afterwards; handler case 5
	 * dismisses it.
	 */
	private PopupWindow popWindow = null;// 举报弹框

	public int screenW = 0;
	public int screenH = 0;

	// 详情
	private Article currentItem = new Article();
	// 评论
	public ArrayList<SequareSnsCommentList> commentList = new ArrayList<SequareSnsCommentList>();
	// 图片
	private Pictures pic = new Pictures();
	private Animation animation;

	/**
	 * Asks the server on every return to the foreground whether the post's author is followed,
	 * including the first resume right after onCreate, and shows a loading dialog while it runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		new FollowOther(0, currentItem.UserID);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_tie_detail);
		homePageConsulationIssueText = (EditText) findViewById(R.id.homePageConsulationIssueText);
		// TYPE_NULL keeps the soft keyboard from opening when the screen first gets focus; the
		// first touch switches the field to normal text input.
		homePageConsulationIssueText.setInputType(InputType.TYPE_NULL);
		homePageConsulationIssueText.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				homePageConsulationIssueText.setInputType(InputType.TYPE_CLASS_TEXT);
				// Returning false leaves the touch unconsumed, so the EditText still takes focus
				// and places the cursor.
				return false;
			}
		});

		ptrlvHeadLineNews = (XListView) findViewById(R.id.homePagePersonIssueDetailPtrlvHeadLineNews);
		ptrlvHeadLineNews.setPullLoadEnable(true);
		ptrlvHeadLineNews.setXListViewListener(this);
		// Must run before message 1 is handled, because the header built there reads currentItem
		// and arrpicture. sendEmptyMessage only queues the message, so it is handled after
		// onCreate returns.
		loadHeaderViewData();
		handler.sendEmptyMessage(1);
		animation = AnimationUtils.loadAnimation(this, R.anim.dianzan_add);
	}

	/**
	 * Header follow button, assigned only when the header is built in initPullToRefreshListView;
	 * handler cases 4 and 44 write to it.
	 */
	Button attention;
	// 识别用户是不是已经关注了
	boolean flag;
	// 判断用户是不是已经点过赞
	boolean praise;
	/**
	 * Header praise button, assigned with the header; the flag above becomes true only in handler
	 * case 6 and then blocks a second praise request from this screen.
	 */
	Button priase;
	TextView textView;

	// 加在布局头部局布局
	private void loadHeaderViewData() {

		// Each extra overwrites its Article field only when present, so missing ones keep the
		// defaults. An exception from any extra, such as a "PictureUrl" value of another type,
		// ends the whole block, and the extras after it are not read.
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
				// The "PictureUrl" extra carries a whole SequarePersonHotData; its picture list
				// becomes arrpicture. When the extra is absent, arrpicture stays null and the
				// header shows one placeholder image.
				SequarePersonHotData bean = (SequarePersonHotData) intent.getSerializableExtra("PictureUrl");
				arrpicture = bean.getPictureInfo();
				for (int i = 0; i < arrpicture.size(); i++) {
					String PictureUrl = arrpicture.get(i).PictureUrl;
					int FileType = arrpicture.get(i).FileType;
				}

			}
			if (intent.hasExtra("Content")) {
				currentItem.Content = intent.getStringExtra("Content");
			}
			// getIntExtra's default of 0 is never used here, since the read only happens when the
			// key exists.
			if (intent.hasExtra("ID")) {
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
		}
	}

	/**
	 * Has the public (View) signature that a layout onClick attribute needs; it simply closes the
	 * screen.
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * Marks the author as followed; unlike handler case 4, it changes only the text, not the text
	 * colour.
	 */
	private void attentioned() {
		flag = true;
		attention.setText("已关注");
		attention.invalidate();
	}

	/**
	 * Resets the follow state and label; used by case 44 after an unfollow succeeds.
	 */
	private void noAttention() {
		flag = false;
		attention.setText("关注");
	}

	private EditText homePageConsulationIssueText;
	private Button homePageReportSupport;
	private Button homePageReportWarn;
	/**
	 * List position of the comment whose report button was tapped last, taken from that button's
	 * tag; the popup's two buttons read it to pick the comment.
	 */
	private Integer itemPosition;
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread. The
	 * worker threads post these codes: 0 load failure, 1 start, 2 new comment list, 3 comment post
	 * result, 4 follow status, 44 follow toggle success, 5 comment praise, report or follow
	 * failure, and 6 header praise result.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent by SNSNewsCommentList on failure or on an empty page. It ends a pull and keeps
			// both pull directions enabled, so a later pull can request the page again.
			case HTTP_REQUEST_ERROR:
				ptrlvHeadLineNews.stopRefresh();
				ptrlvHeadLineNews.setPullLoadEnable(true);
				ptrlvHeadLineNews.setPullRefreshEnable(true);
				break;
			// 开启线程请求加载栏目数据
			case 1:
				// Builds the header and list only if a page has not already done so.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(SequareNewDetailtwo.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				}
				// CurrentId -1 with no sort direction asks for the first page and is the only load
				// that shows a progress dialog.
				new SNSNewsCommentList(-1, null);
				new FollowOther(0, currentItem.UserID);
				break;
			// 刷新listview
			case 2:
				// Swaps in the list that the worker built as a copy; the adapter reads commentList
				// on every call, so the notify below shows the new rows.
				commentList = (ArrayList<SequareSnsCommentList>) msg.obj;
				ptrlvHeadLineNews.stopRefresh();
				ptrlvHeadLineNews.stopLoadMore();
				// Covers a page arriving before message 1 created the adapter.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(SequareNewDetailtwo.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				} else
					newAdapter.notifyDataSetChanged();
				break;
			case 3:
				Tools.showToast(SequareNewDetailtwo.this, (String) msg.obj);
				// After a successful post, it fetches comments newer than the first row, or the
				// first page when the list is empty, then clears the field and hides the keyboard.
				// After a failure, the typed text stays.
				if ("发表成功".equals(msg.obj)) {
					if (commentList.size() > 0) {
						SequareSnsCommentList bbsItem = commentList.get(0);
						new SNSNewsCommentList(bbsItem.getID(), "Down");
					} else
						new SNSNewsCommentList(-1, null);
					homePageConsulationIssueText.setText(null);
					KeyBoardUtils.closeKeybord(homePageConsulationIssueText, SequareNewDetailtwo.this);
				}
				break;
			case 44:
				// flag still holds the state from before the toggle: if it was true, the request
				// was an unfollow, and the button goes back to the follow label. A duration of 0
				// is Toast.LENGTH_SHORT.
				if (flag) {
					noAttention();
					Toast.makeText(SequareNewDetailtwo.this, "取消关注成功", 0).show();
				} else {
					attentioned();
					Toast.makeText(SequareNewDetailtwo.this, "关注成功", 0).show();
				}
				break;
			case 4:
				String result = (String) msg.obj;
				// Only the followed reply sets the state and turns the button red. The
				// already-followed reply, or a null obj from an unparsed response, leaves the
				// button unchanged.
				if (result != null && result.compareTo("关注成功") == 0) {
					flag = true;
					attention.setText("已关注");
					attention.setTextColor(Color.parseColor("#ff0000"));
				}
				break;
			case 6:
				String resul = (String) msg.obj;
				// Sets praise so that further taps only show the already-praised toast.
				if (resul != null && resul.compareTo("点赞成功") == 0) {
					praise = true;
					// The header's worker starts with no comment item, so it never changes
					// currentItem.PraiseCount, and the count shown is computed here: a PraiseCount
					// of 7 is shown as 8.
					priase.setText(String.valueOf(currentItem.PraiseCount + 1));

					Drawable priase_select = getResources().getDrawable(R.drawable.priase_select);
					priase.setCompoundDrawablesWithIntrinsicBounds(priase_select, null, null, null);
					Tools.showToast(SequareNewDetailtwo.this, resul);
				}
				break;
			case 5:
				String str = (String) msg.obj;
				// Shared by comment praise, report and a failed follow toggle. The follow failure
				// sends no obj, so no toast appears. A comment praise success has already raised
				// that row's count in the worker, so the refresh shows it.
				if (str != null) {
					Tools.showToast(SequareNewDetailtwo.this, str);
					if (str.compareTo("点赞成功") == 0) {
						newAdapter.notifyDataSetChanged();
					}
				}
				// Closes the report popup for every case 5 message, including the follow failure,
				// which does nothing when no popup was opened.
				if (popWindow != null) {
					popWindow.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Has the (View) signature a layout onClick attribute needs. It posts the typed comment to the
	 * current post only when the text is non-empty and a connection is reported.
	 */
	public void homePageConsulationIssue(View view) {
		String Content = homePageConsulationIssueText.getText().toString();
		if (TextUtils.isEmpty(Content))// 校验内容
			Tools.showToast(this, "内容不能为空");
		else {
			// userFollowIssue starts its thread from its constructor, so creating it sends the
			// request.
			if (NetIsConnect.isConnected(this))
				new userFollowIssue(Content, currentItem.ID);
			else
				Tools.showToast(this, "木有网络..");
		}
	}

	/**
	 * HTTP_REQUEST_ERROR also serves as the handler's what code 0. HTTP_REQUEST_SUCCESS is used
	 * only as a result value of GetNewsTask.
	 */
	public final static int HTTP_REQUEST_ERROR = 0;
	public final static int HTTP_REQUEST_SUCCESS = -1;

	private static final int HOME_STATE_KVSCREEN = 2;

	/**
	 * Opacity of the page-indicator dots: 0.8 for the current picture and 0.5 for the others.
	 */
	private static final float ADVERTISEMENT_RECT_SELECTED_ALPHA = 0.8f;
	private static final float ADVERTISEMENT_RECT_UNSELECT_ALPHA = 0.5f;

	/**
	 * 初始化可刷新listview
	 * 
	 * @param rtflv
	 *            可刷新listview
	 * @param adapter
	 *            listview适配器
	 */
	public void initPullToRefreshListView(XListView rtflv, NewListAdapter adapter) {

		// The header is built only for the comment list of this layout; any other list gets just
		// the adapter.
		if (rtflv.getId() == R.id.homePagePersonIssueDetailPtrlvHeadLineNews) {
			RelativeLayout rlAdv = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.sequare_persondetail_item, null);
			TextView title = (TextView) rlAdv.findViewById(R.id.homePagePersonIssueDetailTitle);// 标题
			TextView createTime = (TextView) rlAdv.findViewById(R.id.homePagePersonIssueDetailTime);// 时间
			TextView content = (TextView) rlAdv.findViewById(R.id.homePageConsulationDetailContent);// 内容
			priase = (Button) rlAdv.findViewById(R.id.homePagePersonIssueDetailLike);// 赞
			TextView replayCount = (TextView) rlAdv.findViewById(R.id.homePagePersonIssueDetailCommentNums);// 评论数量
			Button Share1 = (Button) rlAdv.findViewById(R.id.homePagePersonIssueDetailShare);// 分享
			attention = (Button) rlAdv.findViewById(R.id.homePagePersonIssueDetailAddFriend);// 关注按钮
			kvViewPager = (ViewPager) rlAdv.findViewById(R.id.view_pager); // 图片
			RelativeLayout layout1 = (RelativeLayout) rlAdv.findViewById(R.id.relay_view);
			mLinearBottom = (LinearLayout) rlAdv.findViewById(R.id.near_bottom2);
			// 创建用户头像实例
			CircleImageView userPicture = (CircleImageView) rlAdv.findViewById(R.id.homePagePersonIssueDetailIcon);
			if (!TextUtils.isEmpty(currentItem.UserPhoto)) {
				Tools.loadImageFromURL(userPicture, currentItem.UserPhoto);
			}
			title.setText(currentItem.Title);
			createTime.setText(currentItem.CreateDate);
			content.setText(currentItem.Content);

			// With no picture list, one placeholder image is added. Otherwise one image view is
			// added per non-empty URL, so a list with an empty second URL adds two views for three
			// entries, while each click handler keeps its arrpicture index.
			if (arrpicture == null) {
				View layout2 = LayoutInflater.from(this).inflate(R.layout.sequare_imageview_one, null);
				ModifyFitCenterImageView icon = (ModifyFitCenterImageView) layout2.findViewById(R.id.sequare_icon);
				icon.setImageResource(R.drawable.place_holder_image);
				mLinearBottom.addView(layout2);
			} else {
				int len = arrpicture.size();
				for (int i = 0; i < len; i++) {
					View layout2 = LayoutInflater.from(this).inflate(R.layout.sequare_imageview_one, null);
					ModifyFitCenterImageView icon = (ModifyFitCenterImageView) layout2.findViewById(R.id.sequare_icon);
					String URL = arrpicture.get(i).PictureUrl;
					if (!Tools.isEmpty(URL)) {
						ImageLoader.getInstance().displayImage(URL, icon);
						mLinearBottom.addView(layout2);
						// The index i passed here points into arrpicture, not at the child's
						// position in mLinearBottom.
						icon.setOnClickListener(new Onclick(i, URL, layout2));// 点击图片查看大图
					}
				}
			}

			priase.setText(String.valueOf(currentItem.PraiseCount));// 赞的数量
			// An IsPraise of 0 shows the unpraised icon; any other value shows the praised one.
			if (currentItem.IsPraise == 0) {
				// 按用户是否点过赞设置赞的样式
				Resources res = getResources();
				Drawable homepagelike = res.getDrawable(R.drawable.homepagelike);
				priase.setCompoundDrawablesWithIntrinsicBounds(homepagelike, null, null, null);
			} else {
				Resources res = getResources();
				Drawable priase_select = res.getDrawable(R.drawable.priase_select);
				priase.setCompoundDrawablesWithIntrinsicBounds(priase_select, null, null, null);
			}
			// 为赞添加监听进行点赞
			priase.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the post arrived already praised (IsPraise not 0), a tap does nothing.
					// Otherwise the praise flag stops repeats after a success on this screen; Type
					// 1 is the value used for the post itself.
					if (currentItem.IsPraise == 0) {
						if (!praise) {
							new PraiseListHeadThread(currentItem.ID, 1);
						} else {
							Tools.showToast(SequareNewDetailtwo.this, "已经点过赞了");
						}
					}
				}
			});

			int artice_USER_Id = currentItem.UserID;// 发布人的id
			int user_id = HLApplication.getInstance().getUserId();// 本人ID
			// The follow button is hidden on the viewer's own post, so the follow handlers only
			// run for other authors.
			if (artice_USER_Id == user_id) {
				attention.setVisibility(View.GONE);
			} else {
				attention.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener starts AddAttention only while flag is false; AddAttention
						// shows its dialog in the constructor but runs nothing until start().
						if (!flag) {
							new AddAttention().start();
						} else {
							Tools.showToast(SequareNewDetailtwo.this, "已关注");
						}
					}
				});
			}

			// 设置评论数量
			replayCount.setText("全部评论" + currentItem.ReplyCount);
			Share1.setOnClickListener(new Share());

			// The header is added before setAdapter, the order that ListView requires on older
			// Android releases for headers to appear.
			rtflv.addHeaderView(rlAdv);

		}
		// Set for every list; for the comment list this comes after the header is added above.
		rtflv.setAdapter(adapter);
	}

	/**
	 * Page-indicator dots, one per picture, filled by initBottomView and restyled by
	 * changeViewState.
	 */
	ImageView[] mViews;
	SequareNewPageAdapter homeKvPagerAdapter;
	/**
	 * Picture pager found in the header layout; createKvView binds it.
	 */
	ViewPager kvViewPager;
	ArrayList<Pictures> arrpicture;
	/**
	 * Header container that receives the picture views and, from initBottomView, the indicator
	 * dots.
	 */
	LinearLayout mLinearBottom;

	/**
	 * Binds the picture pager (reusing its adapter on later calls), starts auto-scrolling, draws
	 * the dots with the first one selected, stops scrolling on touch and moves the dot highlight
	 * with the page.
	 */
	public void createKvView() {
		if (arrpicture == null) {
		} else {
			if (homeKvPagerAdapter == null) {
				homeKvPagerAdapter = new SequareNewPageAdapter(SequareNewDetailtwo.this, arrpicture);
				kvViewPager.setAdapter(homeKvPagerAdapter);
			} else {
				homeKvPagerAdapter.notifyDataSetChanged();
			}
		}
		// Safe to call when there are no pictures, because startAutoRollThread checks for the
		// adapter and list itself.
		startAutoRollThread();
		initBottomView(0);
		// Keeps up to three pages on each side of the current one alive.
		kvViewPager.setOffscreenPageLimit(3);
		kvViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 按下时停止自动翻页
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					stopAutoRollThread();
				// Returning false lets the pager still handle the swipe after auto-scroll is
				// cancelled.
				return false;
			}
		});

		kvViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				changeViewState(position);
			}
		});
	}

	/** 自动翻页间隔(毫秒) */
	public static final int AUTO_SCROLL_TIMEOUT = 5000;

	/** 开始自动翻页 */
	private void startAutoRollThread() {
		// Removing any pending message first keeps at most one message 40 queued, so repeated
		// starts do not speed up scrolling.
		stopAutoRollThread();
		if (homeKvPagerAdapter != null && arrpicture != null && kvViewPager != null) {
			if (homeKvPagerAdapter.getCount() > 0) {
				// Auto-scroll is scheduled only when the pager has pages.
				mHandlerchange.sendEmptyMessageDelayed(40, AUTO_SCROLL_TIMEOUT);
			}
		}
	}

	/** 停止自动翻页 */
	private void stopAutoRollThread() {
		mHandlerchange.removeMessages(40);
	}

	private Handler mHandlerchange = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40:
				// Moves one page forward and wraps around: with 3 pages and current page 2, the
				// next index 3 reaches the count and becomes 0. It then schedules itself again, so
				// scrolling continues until stopAutoRollThread removes the message.
				int curPosition = kvViewPager.getCurrentItem();
				curPosition++;
				if (curPosition >= homeKvPagerAdapter.getCount())
					// 滚过最后一页后回到第一页
					curPosition = 0;
				kvViewPager.setCurrentItem(curPosition);
				mHandlerchange.sendEmptyMessageDelayed(40, AUTO_SCROLL_TIMEOUT);
				break;

			}
		}
	};

	/** 加载popWindow */
	@SuppressLint("NewApi")
	private View loadPopWindow(View v) {
		// The PopupWindow is created on the first call, with the view inflated then, and later
		// calls reuse that window.
		View reportView = LayoutInflater.from(this).inflate(R.layout.sequare_zan_report, null);
		int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int envHeight = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		if (popWindow == null)
			popWindow = new PopupWindow(reportView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);

		// Being focusable and touchable outside, with a background drawable set, lets a tap
		// outside or the back key dismiss the popup.
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location); // 获取在整个屏幕内的绝对坐标
		// The popup sits 10 px from the right edge with a y offset taken from the tapped button: a
		// button top at 900 px, a screen height of 1920 px and a button height of 60 px give 900 -
		// 960 - 60 = -120.
		popWindow.showAtLocation(v, Gravity.RIGHT, 10, location[1] - envHeight / 2 - v.getHeight());
		popWindow.update();
		return reportView;
	}

	/** 关闭dialog */
	public void closeDialog(ProgressDialog progressDialog) {
		// Null-tolerant because SNSNewsCommentList only creates a dialog for the first-page load.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Adds one dot per picture to mLinearBottom, brightening the dot at the selected index, and
	 * records each in mViews for changeViewState. With no picture list, nothing is added and
	 * mViews is not created.
	 */
	public void initBottomView(int selected) {
		if (arrpicture != null) {
			mViews = new ImageView[arrpicture.size()];
			for (int i = 0; i < arrpicture.size(); i++) {
				View view = getLayoutInflater().inflate(R.layout.item_ad_plan, null);
				ImageView imgView = (ImageView) view.findViewById(R.id.img_ad_plan);
				if (i == selected) {
					imgView.setImageResource(R.drawable.global_page_control_current);
					setAlpha(imgView, ADVERTISEMENT_RECT_SELECTED_ALPHA);
				} else {
					imgView.setImageResource(R.drawable.global_page_control);
					setAlpha(imgView, ADVERTISEMENT_RECT_UNSELECT_ALPHA);
				}
				mLinearBottom.addView(view);
				mViews[i] = imgView;
			}
		}
	}

	@SuppressLint("NewApi")
	private void setAlpha(ImageView imageView, float alpha) {
		// ImageView.setAlpha(float) exists only from API 11; on older releases the dots keep full
		// opacity.
		if (Build.VERSION.SDK_INT >= 11) {
			imageView.setAlpha(alpha);
		}
	}

	private void changeViewState(int pos) {
		// Relies on mViews from initBottomView; a position outside the array leaves every dot
		// unselected.
		for (int i = 0; i < mViews.length; i++) {
			if (i == pos) {
				mViews[i].setImageResource(R.drawable.global_page_control_current);
				setAlpha(mViews[i], ADVERTISEMENT_RECT_SELECTED_ALPHA);
			} else {
				mViews[i].setImageResource(R.drawable.global_page_control);
				setAlpha(mViews[i], ADVERTISEMENT_RECT_UNSELECT_ALPHA);
			}
		}
	}

	/**
	 * A refresh task for a PullToRefreshListView: the work fakes a load and onPostExecute ends the
	 * pull.
	 */
	@SuppressLint("NewApi")
	class GetNewsTask extends AsyncTask<String, Void, Integer> {
		private PullToRefreshListView mPtrlv;

		public GetNewsTask(PullToRefreshListView ptrlv) {
			mPtrlv = ptrlv;
		}

		@Override
		protected Integer doInBackground(String... params) {

			// Reports success only on WiFi and after a one-second pause; no WiFi, or an
			// interrupted sleep, yields HTTP_REQUEST_ERROR.
			if (CommonUtil.isWifiConnected(SequareNewDetailtwo.this)) {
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
			// Success refreshes the comment list; an error shows a check-network toast. Either way
			// the pull state is ended below.
			switch (result) {
			case HTTP_REQUEST_SUCCESS:
				newAdapter.notifyDataSetChanged();
				break;
			case HTTP_REQUEST_ERROR:
				Toast.makeText(SequareNewDetailtwo.this, "请检查网络", Toast.LENGTH_SHORT).show();
				break;
			}

			// Call onRefreshComplete when the list has been refreshed.
			mPtrlv.onRefreshComplete();
		}
	}

	class NewListAdapter extends BaseAdapter {

		private Context context = null;// 上下文
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;

		public NewListAdapter(Context context) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// Initialises the shared ImageLoader singleton with default settings, because the
			// loader must be set up before displayImage is used here and in the header.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Comment avatars are drawn with corners rounded by 10 px and cached in memory and on
			// disk.
			options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10)).cacheInMemory().cacheOnDisc().build();
		}

		@Override
		public int getCount() {
			// Reads the activity's commentList field on every call, so replacing the list in
			// handler case 2 takes effect on the next notify.
			return commentList.size();
		}

		@Override
		public SequareSnsCommentList getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView icon;
			TextView userName;
			TextView content;
			TextView time;
			Button report;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only inflates and looks up views when no recycled row is offered; otherwise it
			// reuses the ViewHolder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.homepage_issue_comment_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.homePageIssueCommentIcon);
				holder.userName = (TextView) convertView.findViewById(R.id.homePageIssueCommentName);
				holder.content = (TextView) convertView.findViewById(R.id.homePageIssueContent);
				holder.time = (TextView) convertView.findViewById(R.id.homePageIssueCommentTime);
				holder.report = (Button) convertView.findViewById(R.id.homePagePersonIssueReport);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			final SequareSnsCommentList tempItem = commentList.get(position);
			// A null entry leaves the recycled row showing its previous comment.
			if (tempItem != null) {
				System.out.println(tempItem.getUserPhoto() + "图片----");
				imageLoader.displayImage(tempItem.getUserPhoto(), holder.icon, options);
				holder.userName.setText(tempItem.getNickName());
				holder.content.setText(tempItem.getContent());
				holder.time.setText(tempItem.getCreateDate());
				holder.report.setText(String.valueOf(tempItem.getPraiseCount()));
				// The button shows the comment's praise count, and its tag holds the row position,
				// which the popup later uses to pick the comment.
				holder.report.setTag(Integer.valueOf(position));
			}

			// 查看用户详情
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A user ID of 0 or less is treated as not logged in and opens the login
					// screen instead of the profile.
					if (HLApplication.getInstance().getUserId() <= 0) {
						Intent intent = new Intent(context, LoginAc.class);
						SequareNewDetailtwo.this.startActivity(intent);
						return;
					}
					Intent i = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("name", tempItem.getNickName());
					bundle.putInt("userID", tempItem.getUserID());
					bundle.putString("userPhoto", tempItem.getUserPhoto());
					i.putExtras(bundle);
					i.setClass(context, MyHomePage.class);
					context.startActivity(i);
				}
			});

			holder.report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					View reportView = loadPopWindow(v);
					// The position comes from the tag set during binding, so it matches the row
					// whose button was tapped.
					itemPosition = (Integer) v.getTag();
					homePageReportSupport = (Button) reportView.findViewById(R.id.homePageReportSupport);
					homePageReportWarn = (Button) reportView.findViewById(R.id.homePageReportWarn);
					textView = (TextView) reportView.findViewById(R.id.tv_one);
					homePageReportSupport.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Both popup actions are skipped when the post ID is 0. Type 2 marks
							// the praise as a comment praise, and passing the item lets the worker
							// raise its count.
							if (currentItem.ID != 0) {
								SequareSnsCommentList item = commentList.get(itemPosition);
								new PraiseSNSThread(item, 2);
							}
						}
					});
					homePageReportWarn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Reports the chosen comment by its ID with type 1; the result arrives
							// as handler case 5.
							if (currentItem.ID != 0) {
								SequareSnsCommentList item = commentList.get(itemPosition);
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
	 * The pull-to-refresh version of onRefresh and onLoadMore: a pull down asks for entries newer
	 * than the first row and a pull up for entries older than the last.
	 */
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@SuppressLint("NewApi")
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Shows the current date and time, abbreviated, as the last-updated text of the pull
			// header.
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// 更新刷新时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// With an empty list, both directions fall back to the first-page request, which also
			// shows the loading dialog.
			if (commentList.size() > 0) {
				SequareSnsCommentList bbsItem = commentList.get(0);
				new SNSNewsCommentList(bbsItem.getID(), "Down");
			} else
				new SNSNewsCommentList(-1, null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (commentList.size() > 0) {
				SequareSnsCommentList bbsItem = commentList.get(commentList.size() - 1);
				new SNSNewsCommentList(bbsItem.getID(), "Up");
			} else
				new SNSNewsCommentList(-1, null);
		}
	}

	/**
	 * Posts a comment for the given article, behind a modal dialog, and reports the outcome as
	 * handler message 3.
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
				// The thread starts at the end of the constructor, so creating the object is
				// enough to send the comment.
				progressDialog = ProgressDialog.show(SequareNewDetailtwo.this, null, "正在加载...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					// A released back key dismisses the dialog and interrupts the thread. Returning
					// false leaves the key unconsumed.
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
				String result = HttpUtils.UserFollowIssue2(Content, ArticleID, 0);
				Dbg.debug("用户跟帖返回结果 == " + result);

				Message msg = new Message();
				msg.what = 3;

				// The reply is JSON whose "result" value is itself a JSON string holding a boolean
				// "result". If the reply is empty or lacks these, obj stays null and case 3 treats
				// it as not successful.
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
				// Any failure, including malformed JSON, is reported as a post failure so the
				// handler can still show a toast.
				handler.obtainMessage(3, "发表失败").sendToTarget();
			}
		}

		/**
		 * Called from the back key on the dialog; it dismisses the dialog and interrupts the
		 * worker thread.
		 */
		public void stop() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null)
				mThread.interrupt();

		}
	}

	/**
	 * Praises a comment and posts the outcome as handler code 5. The item constructor is the one
	 * the report popup uses.
	 */
	class PraiseSNSThread implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ID;
		int Type;
		SequareSnsCommentList item;

		public PraiseSNSThread(int ID, int Type) {
			try {
				this.ID = ID;
				this.Type = Type;
				progressDialog = ProgressDialog.show(SequareNewDetailtwo.this, null, "正在加载...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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

		/**
		 * Takes the comment's ID from the item and keeps the item so that a success can raise its
		 * count.
		 */
		public PraiseSNSThread(SequareSnsCommentList item, int Type) {
			try {
				this.item = item;
				this.Type = Type;
				ID = item.getID();
				progressDialog = ProgressDialog.show(SequareNewDetailtwo.this, null, "正在加载...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
				// The praise is sent with the current user's ID; Type 2 comes from the popup.
				String result = HttpUtils.PraiseSNS(ID, Type, HLApplication.getInstance().getUserId());
				Dbg.debug("动态点赞返回结果 == " + result);
				Message msg = new Message();
				msg.what = 5;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result")) {
								msg.obj = "点赞成功";
								// The count is raised on this worker thread before the message is
								// sent, so case 5's notify shows the new value.
								if (item != null)
									item.setPraiseCount(item.getPraiseCount() + 1);
							} else {
								// A failure whose Message is the points-error text is shown as a
								// cannot-praise-twice toast; any other failure is shown as a
								// generic praise failure.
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
			if (mThread != null)
				mThread.interrupt();

		}
	}

	/**
	 * Praises the post itself and reports it as handler code 6, which updates the header praise
	 * button.
	 */
	class PraiseListHeadThread implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ID;
		int Type;
		SequareSnsCommentList item;

		/**
		 * The constructor used by the header button; without an item, a success changes no stored
		 * count, and case 6 adds one for display.
		 */
		public PraiseListHeadThread(int ID, int Type) {
			try {
				this.ID = ID;
				this.Type = Type;
				progressDialog = ProgressDialog.show(SequareNewDetailtwo.this, null, "正在加载...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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

		public PraiseListHeadThread(SequareSnsCommentList item, int Type) {
			try {
				this.item = item;
				this.Type = Type;
				ID = item.getID();
				progressDialog = ProgressDialog.show(SequareNewDetailtwo.this, null, "正在加载...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
				Dbg.debug("动态点赞返回结果 == " + result);
				Message msg = new Message();
				// Uses what 6 so that the result goes to the header branch rather than the
				// comment-list branch.
				msg.what = 6;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result")) {
								msg.obj = "点赞成功";
								// Only with an item does a success raise both the item's count and
								// the post's PraiseCount and mark the item praised.
								if (item != null) {
									item.setPraiseCount(item.getPraiseCount() + 1);
									currentItem.PraiseCount += 1;
									item.setIsPraise(1);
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
			if (mThread != null)
				mThread.interrupt();

		}
	}

	/**
	 * Loads one page of the post's comments into a copy of commentList and hands it to the handler
	 * as code 2, or code HTTP_REQUEST_ERROR when nothing was parsed.
	 */
	class SNSNewsCommentList implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		private int ArticleID;
		private int CurrentId;
		private String SortBy;

		public SNSNewsCommentList(int CurrentId, String SortBy) {
			try {
				ArticleID = currentItem.ID;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				// Only the first-page request (CurrentId -1) shows a modal dialog; pulls rely on
				// the list's own refresh indicator.
				if (this.CurrentId == -1) {
					progressDialog = ProgressDialog.show(SequareNewDetailtwo.this, null, "正在加载...", true);
					progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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

				String result = HttpUtils.getSNSNewsCommentList2(ArticleID, CurrentId, SortBy);
				Dbg.debug("获取栏目数据返回结果 == " + result);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<SequareSnsCommentList> rows = new ArrayList<SequareSnsCommentList>(commentList);
				msg.what = HTTP_REQUEST_ERROR;
				// An empty reply sets a network-failure text. A null reply throws here, and the
				// catch below posts HTTP_REQUEST_ERROR.
				if (result.compareTo("") == 0) {
					msg.obj = "网络链接失败";
				}

				if (!TextUtils.isEmpty(result)) {
					JSONObject ob = new JSONObject(result);
					if (ob != null && ob.has("result")) {
						JSONArray array = ob.getJSONArray("result");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								SequareSnsCommentList TempItem = new SequareSnsCommentList();
								// For "Down", the array is walked from its last element to its
								// first, each inserted at index 0, so the page keeps its order at
								// the top: [a, b, c] with old rows [x] becomes [a, b, c, x]. Other
								// requests append in array order.
								if (SortBy != null && SortBy.equals("Down")) {
									TempItem.jsonToStr(array.getJSONObject(array.length() - i - 1));
									rows.add(0, TempItem);
								} else {
									TempItem.jsonToStr(array.getJSONObject(i));
									rows.add(TempItem);
								}
								// The code stays HTTP_REQUEST_ERROR unless at least one item is
								// parsed, so an empty page is reported as an error. The handler
								// then keeps further loading enabled.
								if (rows.size() > 0) {
									msg.what = 2;
									msg.obj = rows;
								}
							}
						}
					}
				}
				// The message is sent before the dialog is closed; the handler replaces the list
				// on the UI thread.
				handler.sendMessage(msg);
				closeDialog(progressDialog);
			} catch (Exception e) {
				e.printStackTrace();
				closeDialog(progressDialog);
				msg.what = HTTP_REQUEST_ERROR;
				handler.sendMessage(msg);
			}
		}

		/**
		 * Back-key handler: closes the first-page dialog if there is one and interrupts the loader
		 * thread.
		 */
		public void stop() {
			closeDialog(progressDialog);
			if (mThread != null)
				mThread.interrupt();
		}
	}

	/**
	 * 查询关注状态
	 */
	class FollowOther implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int myUserId;
		int FollowUserID;
		String Option;

		/**
		 * Queries whether FollowUserID is followed, behind a dialog, and posts code 4. Both
		 * callers pass 0 as myUserId.
		 */
		public FollowOther(int myUserId, int FollowUserID) {
			try {
				this.myUserId = myUserId;
				this.FollowUserID = FollowUserID;
				progressDialog = ProgressDialog.show(SequareNewDetailtwo.this, null, "正在加载...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
							// A Message value of 1 maps to the followed text, which case 4 acts
							// on; any other value maps to the already-followed text, which case 4
							// ignores.
							if (ob.getInt("Message") == 1) {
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

		public void stop() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null)
				mThread.interrupt();
		}
	}

	/**
	 * Adds or cancels the follow of the post's author. Unlike the other workers, it runs only
	 * after start() is called.
	 */
	public class AddAttention implements Runnable {

		Thread mThread;
		private String type;
		private ProgressDialog progressDialog;

		/**
		 * Shows the dialog at construction, before start(), so the dialog is up before the thread
		 * exists.
		 */
		public AddAttention() {
			try {
				progressDialog = ProgressDialog.show(SequareNewDetailtwo.this, null, "正在获取数据...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Chooses "add" or "Cancel" from flag as read on this worker thread. Success is posted as
		 * code 44, which flips the button from that same flag.
		 */
		public void run() {
			if (!flag)// 是否已经关注
				type = "add";
			else
				type = "Cancel";
			String result = HttpUtils.getAddAttention(currentItem.UserID, type);
			if (!flag)
				Dbg.debug("添加关注== " + result);
			else
				Dbg.debug("取消关注== " + result);
			Message msg = new Message();
			msg.arg1 = 1;
			JsonParser parser = new JsonParser();
			// An empty or malformed reply (a failed request returns "") counts as a false status.
			Boolean status = false;
			try {
				JsonElement jsonEl = parser.parse(result);
				status = jsonEl.getAsJsonObject().get("result").getAsJsonObject().get("result").getAsBoolean();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 关注结束
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			// A false status, including an unparsed reply, sends code 5 without obj, so no toast
			// appears and only an open report popup is closed.
			if (status) {
				msg.what = 44;
			} else {
				msg.what = 5;
			}

			handler.sendMessage(msg);
		}

		/**
		 * Creates a new Thread on each call, and stop() interrupts the most recent one.
		 */
		public void start() {
			mThread = new Thread(this);
			mThread.start();
		}

		public void stop() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null)
				mThread.interrupt();
		}

	}

	/**
	 * Sends a report for a comment, behind a dialog, and posts the report result text as handler
	 * code 5.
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
				progressDialog = ProgressDialog.show(SequareNewDetailtwo.this, null, "正在加载...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
				// ArticleId here is the comment ID from the popup, sent with BSType 1 and the
				// current user's ID.
				String result = HttpUtils.reportBBS(ArticleId, BSType, HLApplication.getInstance().getUserId());

				Message msg = new Message();
				msg.what = 5;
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
			if (mThread != null)
				mThread.interrupt();

		}
	}

	/**
	 * Share button handler: it opens the util Share dialog for the current post.
	 */
	class Share implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			com.eldemex.app.util.Share share = new com.eldemex.app.util.Share(SequareNewDetailtwo.this);
			// The post ID is sent as a string, together with the title and content and the value
			// 3.
			share.showShare(currentItem.ID + "", currentItem.Title, currentItem.Content, 3);
		}
	}

	/**
	 * XListView pull-down: requests entries newer than the first row's ID (for example, first row
	 * ID 57 sends 57 with "Down"), or the first page when the list is empty.
	 */
	@Override
	public void onRefresh() {
		if (commentList.size() > 0) {
			SequareSnsCommentList bbsItem = commentList.get(0);
			new SNSNewsCommentList(bbsItem.getID(), "Down");
		} else {
			new SNSNewsCommentList(-1, null);
		}
	}

	/**
	 * XListView load-more: requests entries older than the last row's ID with "Up", or the first
	 * page when the list is empty.
	 */
	@Override
	public void onLoadMore() {
		if (commentList.size() > 0) {
			SequareSnsCommentList bbsItem = commentList.get(commentList.size() - 1);
			new SNSNewsCommentList(bbsItem.getID(), "Up");
		} else {
			new SNSNewsCommentList(-1, null);
		}
	}

	/**
	 * Click handler for a header picture; i is the index into arrpicture, not the child position
	 * in the container.
	 */
	class Onclick implements View.OnClickListener {
		int i;
		String URL;
		View layout;

		public Onclick(int i) {
			this.i = i;
		}

		public Onclick(int i, String URL, View layout) {
			this(i);
			this.URL = URL;
			this.layout = layout;
		}

		@Override
		public void onClick(View v) {
			// Opens the full-size viewer only for a non-empty URL whose picture entry has FileType
			// 2.
			if (!Tools.isEmpty(URL))
				if (arrpicture.get(i).FileType == 2) {
					Intent in = new Intent(SequareNewDetailtwo.this, SkipImage.class);
					in.putExtra("imageURL", URL);
					startActivity(in);
				}
		}
	}
}
