/*
 * Shows one square post in detail, with a header for the post and a pull-to-refresh list of its
 * comments below it, and lets the user post comments and praise or report the post and its
 * comments. onCreate must call init, then loadHeaderViewData, then initPullToRefreshListView,
 * because the header reads currentItem and arrpicture, which only the intent extras fill. Each
 * server action is an inner Runnable whose constructor shows a blocking progress dialog and starts
 * its own thread; that thread calls HttpUtils and sends a Message to the shared handler, which
 * changes the views on the main thread. The comment list lives in commentList, which the adapter
 * reads directly, and only the handler replaces it.
 */
package com.eldemex.app.activity.square;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.activity.SkipImage;
import com.eldemex.app.activity.social.MyHomePage;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.adapter.SequareNewPageAdapter;
import com.eldemex.app.data.Pictures;
import com.eldemex.app.data.SequareSnsCommentList;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.model.Article;
import com.eldemex.app.util.ActiveXShowOrHide;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.KeyBoardUtils;
import com.eldemex.app.util.NetIsConnect;
import com.eldemex.app.util.Share;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.ModifyFitCenterImageView;
import com.eldemex.app.view.XListView;
import com.eldemex.app.view.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广场帖子信息详情
 * 
 * 
 */
public class SequareTabDetailActivityTest extends BaseHLActivity implements
		OnClickListener,IXListViewListener {
	private static final String TAG = SequareTabDetailActivityTest.class.getSimpleName();
	private EditText homePageConsulationIssueText;
	/**
	 * 帖子详情列表
	 */
	private XListView xlv_my_post;
	/**
	 * Holds the post being shown. Fields are copied from intent extras; ReplyCount changes after a
	 * comment is posted, and PraiseCount changes only through PraiseListHeadThread's item
	 * constructor.
	 */
	private Article currentItem = new Article();
	/**
	 * Backing list for NewListAdapter. Worker threads copy it and send the copy; handler case 2
	 * assigns the copy here, so the list is replaced on the main thread rather than edited in
	 * place.
	 */
	public ArrayList<Article> commentList = new ArrayList<Article>();

	private NewListAdapter newAdapter = null;
	/**
	 * Praise button in the list header, which also shows the post's praise count; it is assigned
	 * when the header is built.
	 */
	private Button priase;
	// 图片容器
	ViewPager kvViewPager;
	SequareNewPageAdapter homeKvPagerAdapter;// 图片适配器
	/**
	 * Becomes true after a successful post praise in this screen, so a second tap sends no request
	 * even though currentItem.IsPraise is still 0.
	 */
	boolean praise;
	// *******底部
	LinearLayout mLinearBottom;

	View back;
	TextView replayCount;
	/** 为true时评论数显示加1 */
	private static boolean Count = false;
	private Pictures pic = new Pictures();
	/**
	 * Pictures from the "PictureUrl" extra, or null when that extra is absent; the header drops
	 * its first entry before it builds thumbnails.
	 */
	ArrayList<Pictures> arrpicture;
	/**
	 * Created on the first report-button tap and reused for later taps; handler case 4 dismisses
	 * it.
	 */
	private PopupWindow popWindow = null;
	private Button homePageReportSupport, homePageReportWarn;
	/**
	 * Position of the comment whose pop-up was opened last; the pop-up's buttons read it when
	 * tapped, not when the pop-up opens.
	 */
	private Integer itemPosition;
	/** 当前文章ID */
	int id;
	private TextView content;
	boolean flag;

	/**
	 * 处理网络线程的返回结果
	 * */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Message codes: 0 means nothing was parsed and, unless a refresh sent it, turns off both pull gestures, 1
			// reloads the post, 2 means comments were added (0 and 2 end a pull), 3 is the comment-post result, 4 is a
			// comment praise or report result, 5 is the post praise result, and 7 carries the post
			// body text.
			switch (msg.what) {
			case 0:
				xlv_my_post.stopRefresh();
				xlv_my_post.stopLoadMore();
				// arg1 is 1 only on a "Down" refresh from SNSNewsCommentList, so a refresh that
				// finds nothing leaves both pull gestures on, while an empty first load or a
				// load-more turns them off.
				if (msg.arg1 != 1) {
					xlv_my_post.setPullLoadEnable(false);
					xlv_my_post.setPullRefreshEnable(false);
				}
				break;
			case 1:
				// The adapter is built only once, so later reloads reuse it and the header view is
				// not added a second time.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(SequareTabDetailActivityTest.this);
					initPullToRefreshListView(xlv_my_post, newAdapter);
				}
				new BbsContentComments(-1, null); //1

				break;
			case 2:
				// The list sent here is a full copy that already holds the old rows plus the new
				// ones, so assigning it and notifying the adapter is enough.
				commentList = (ArrayList<Article>) msg.obj;
				xlv_my_post.stopRefresh();
				xlv_my_post.stopLoadMore();
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(SequareTabDetailActivityTest.this);
					initPullToRefreshListView(xlv_my_post, newAdapter);
				} else {
					newAdapter.notifyDataSetChanged();
				}
				break;
				case 3:
					Tools.showToast(SequareTabDetailActivityTest.this, (String) msg.obj);
					// Only the exact success text from userFollowIssue refreshes the list; a
					// failure text or a null object only shows the toast.
					if ("发表成功".equals(msg.obj)) {
						if (commentList.size() > 0) {
							Article bbsItem = commentList.get(0);
							// After a successful post, comments newer than the first listed one
							// are fetched, the same as a pull-down refresh.
							new SNSNewsCommentList(bbsItem.getID(), "Down");
						} else {
							new SNSNewsCommentList(-1, null);
						}
						// The count shown is ReplyCount + 1, stored back so later posts add on. For example,
						// ReplyCount 5 displays 6.
						Integer commentCount = currentItem.ReplyCount;
						currentItem.ReplyCount = commentCount + 1;
						replayCount.setText(currentItem.ReplyCount + "");
						// Reset so that a later header build shows ReplyCount as stored, since the
						// increment is already saved in currentItem.
						SequareTabDetailActivityTest.Count = false;
						// Clears the input and hides the keyboard only after the server accepts
						// the comment, so a failed post keeps the text for a retry.
						homePageConsulationIssueText.setText(null);
						KeyBoardUtils.closeKeybord(homePageConsulationIssueText,
								SequareTabDetailActivityTest.this);
					}
					break;
				case 4:
					String str = (String) msg.obj;
					if (str != null) {
						Tools.showToast(SequareTabDetailActivityTest.this, str);
						// Only a praise success re-renders the rows, because PraiseBBSThread has
						// already raised that comment's count; a report result or failure only
						// shows the toast.
						if (str.compareTo("点赞成功") == 0) {
							newAdapter.notifyDataSetChanged();
						}
					}
					// Runs for both praise and report results, so any answer closes the comment
					// pop-up.
					if (popWindow != null) {
						popWindow.dismiss();
					}
					break;
				case 5:
					String sts = (String)msg.obj;
					if (sts != null && sts.compareTo("点赞成功") == 0) {
						praise = true;
						// The count shown is computed here and not stored back. For example,
						// PraiseCount 3 shows 4, and the header button's int constructor leaves
						// currentItem.PraiseCount at 3.
						priase.setText((currentItem.PraiseCount+1)+"");
						Drawable priase_select = getResources().getDrawable(R.drawable.priase_select);
						priase.setCompoundDrawablesWithIntrinsicBounds(priase_select, null, null, null);
						Tools.showToast(SequareTabDetailActivityTest.this,sts);
					}
					break;
				case 7:
					Bundle bundle = new Bundle();
					bundle = msg.getData();
					// Body text arrives in the message bundle under "content", not in msg.obj.
					content.setText(bundle.getString("content").toString());
					break;
			}
		}

	};

	public void homePageConsulationIssue(View view) {
		// A user id above zero counts as logged in; otherwise the login screen opens and nothing
		// is sent.
		if (HLApplication.getInstance().getUserId() > 0) {
			String Content = homePageConsulationIssueText.getText().toString();
			// Empty text is rejected before the network check, so only non-empty comments reach
			// the server.
			if (TextUtils.isEmpty(Content)) {
				Tools.showToast(this, "内容不能为空");
			} else {
				if (NetIsConnect.isConnected(this)) {
					// The constructor shows the dialog and starts the request itself; its result
					// comes back as message 3.
					userFollowIssue un = new userFollowIssue(Content,
							currentItem.ID);
				} else {
					Tools.showToast(this, "木有网络..");
				}
			}
		} else {
			Tools.showToast(this, "请先登录");
			Intent intent = new Intent(this, LoginAc.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sequare_detail_test);
		// init must run first so the list view exists before initPullToRefreshListView attaches
		// the adapter and header.
		init();
		loadHeaderViewData();
		if (newAdapter == null) {
			newAdapter = new NewListAdapter(this);
			initPullToRefreshListView(xlv_my_post, newAdapter);
		}

		// First load: -1 and a null sort ask for the post body and the first comments, with no
		// anchor comment.
		new BbsContentComments(-1, null); //1
	}

	public void init() {
		homePageConsulationIssueText = (EditText) findViewById(R.id.homePageConsulationIssueText);
		back = findViewById(R.id.homePageConsulationBack);
		back.setOnClickListener(this);
		// TYPE_NULL keeps the soft keyboard shut when the screen opens; the first touch switches
		// to plain text input, and returning false lets the touch go on so the field still gains
		// focus.
		homePageConsulationIssueText.setInputType(InputType.TYPE_NULL);
		homePageConsulationIssueText.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				homePageConsulationIssueText.setInputType(InputType.TYPE_CLASS_TEXT);
				return false;
			}
		});
		// 初始化控件
		xlv_my_post = (XListView) findViewById(R.id.xlv_my_sequare);
		// The list calls onRefresh and onLoadMore on this activity for its pull gestures.
		xlv_my_post.setPullLoadEnable(true);
		xlv_my_post.setXListViewListener(this);
	}

	/**
	 * 初始化可滚动的列表
	 * 
	 * @param rtflv
	 * @param adapter
	 */
	public void initPullToRefreshListView(XListView rtflv,
			SequareTabDetailActivityTest.NewListAdapter adapter) {
		// The header is a fresh inflation; every caller builds it only while newAdapter is null,
		// so the list gets one header.
		rtflv.setAdapter(adapter);
		RelativeLayout rlAdv = (RelativeLayout) LayoutInflater.from(this).inflate(
						R.layout.home_page_consultation_detail_headview, null);
		TextView title = (TextView) rlAdv.findViewById(R.id.homePageConsulationDetailTitle);
		TextView createTime = (TextView) rlAdv.findViewById(R.id.homePageConsulationDetailTime);
		// content is kept in a field so handler case 7 can replace the body text later.
		content = (TextView) rlAdv.findViewById(R.id.homePageConsulationDetailContent);
		priase = (Button) rlAdv.findViewById(R.id.homePageConsulationDetailLike);
		replayCount = (TextView) rlAdv.findViewById(R.id.homePageConsulationDetailCommentNums);
		Button Share = (Button)rlAdv.findViewById(R.id.homePageConsulationDetailShare);
		title.setText(currentItem.Title);
		createTime.setText(currentItem.CreateDate);
		content.setText(currentItem.Content);

		// *******图片容器
		kvViewPager = (ViewPager) rlAdv.findViewById(R.id.view_pager2);
		// ******底部动态图片
		mLinearBottom = (LinearLayout) rlAdv.findViewById(R.id.near_bottom2);

		// Without a picture extra, one placeholder thumbnail is shown so the area is not empty.
		if(arrpicture==null) {
			View layout = LayoutInflater.from(this).inflate(R.layout.sequare_imageview_one, null);
			ModifyFitCenterImageView icon = (ModifyFitCenterImageView) layout.findViewById(R.id.sequare_icon);
			icon.setImageResource(R.drawable.place_holder_image);
			mLinearBottom.addView(layout);
		} else {
			// The list needs at least one entry here. The first is dropped and the rest become
			// thumbnails; for example, 3 pictures give 2 thumbnails at indexes 0 and 1 of the
			// shortened list, which Onclick then reads.
			arrpicture.remove(0);
			int len = arrpicture.size();

			for(int i= 0;i<len;i++) {
				View layout = LayoutInflater.from(this).inflate(R.layout.sequare_imageview_one, null);
				ModifyFitCenterImageView icon = (ModifyFitCenterImageView) layout.findViewById(R.id.sequare_icon);
				String URL = arrpicture.get(i).PictureUrl;
				// Entries with an empty URL add no view, but i still counts them, so each Onclick
				// index matches its place in arrpicture.
				if(!Tools.isEmpty(URL)) {
					ImageLoader.getInstance().displayImage(URL, icon);
					mLinearBottom.addView(layout);
					icon.setOnClickListener(new Onclick(i,URL,layout));
				}
			}

		}
		Share.setOnClickListener(new ShareClick());
		priase.setText(currentItem.PraiseCount + "");
		Integer commentCount = currentItem.ReplyCount;
		// When the static Count flag is set, one is added for display only. For example,
		// ReplyCount 5 shows 6.
		if (!Count) {
			replayCount.setText(commentCount + "");
		} else {
			replayCount.setText((commentCount + 1) + "");
		}
		// IsPraise 0 means not yet praised, so the normal icon shows; any other value shows the
		// selected icon.
		if (currentItem.IsPraise == 0) {
			Resources res = getResources();
			Drawable homepagelike = res.getDrawable(R.drawable.homepagelike);
			priase.setCompoundDrawablesWithIntrinsicBounds(homepagelike, null,
					null, null);
			ActiveXShowOrHide.setButtonShow(priase, true);
		} else {
			Resources res = getResources();
			Drawable priase_select = res.getDrawable(R.drawable.priase_select);
			priase.setCompoundDrawablesWithIntrinsicBounds(priase_select, null, null, null);
			ActiveXShowOrHide.setButtonShow(priase, false);
		}
		priase.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (HLApplication.getInstance().getUserId() > 0) {
					if (currentItem.IsPraise == 0) {
						// Uses the int constructor, so the thread has no item to update; handler
						// case 5 adds one to the shown count instead.
						if(praise!=true)
						  new PraiseListHeadThread(currentItem.ID,
								1);
					} else {
						Tools.showToast(SequareTabDetailActivityTest.this,"已经点过赞了");
					}
				} else {
					Intent intent = new Intent(SequareTabDetailActivityTest.this,
							LoginAc.class);
					startActivity(intent);
				}
			}
		});


		// Added after the adapter is set; the header view stays the same for the whole life of the
		// list.
		rtflv.addHeaderView(rlAdv);

	}

	/**
	 * 获取帖子内容信息
	 * */
	private void loadHeaderViewData() {
		// Each field is overwritten only when its extra is present, so a missing extra keeps the
		// value the new Article already had.
		try {
			Intent intent = getIntent();
			if (intent != null) {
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
					currentItem.PraiseCount = intent.getIntExtra(
							"PraiseCount", 0);
				}
				if (intent.hasExtra("ReplyCount")) {
					currentItem.ReplyCount = intent.getIntExtra("ReplyCount", 0);
				}
				if (intent.hasExtra("PictureUrl")) {
					pic.FileType = 2;

						// An unchecked cast. If it throws, the catch below skips the later extras
						// such as Content, ID and IsPraise.
						arrpicture = (ArrayList<Pictures>) intent.getSerializableExtra("PictureUrl");
				}
				if (intent.hasExtra("Content")) {
					currentItem.Content = intent.getStringExtra("Content");
				}
				if (intent.hasExtra("ID")) {
					currentItem.ID = intent.getIntExtra("ID", 0);
					// The post id is kept separately because ShareClick sends this field.
					id = currentItem.ID;
				}
				if (intent.hasExtra("IsPraise")) {
					currentItem.IsPraise = intent.getIntExtra("IsPraise", 0);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下拉刷新重新获取数据
	 */
	@Override
	public void onRefresh() {
		// Fetches comments newer than the first listed one. With an empty list, the first page is
		// requested and Tools.canGetmore is called with false.
		if(commentList.size()>0){
			Article bbsItem = commentList.get(0);
			new SNSNewsCommentList(bbsItem.getID(), "Down");
		} else if(commentList.size()==0) {
			new SNSNewsCommentList(-1, null);
			Tools.canGetmore(xlv_my_post,false);
		}
		else {
			new SNSNewsCommentList(-1, null);
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Load-more fetches comments older than the last listed one, passing its id with "Up". For
		// example, rows with ids 9, 8 and 7 request older than 7.
		if(commentList.size()>0) {
			Article bbsItem = commentList.get(commentList.size()-1);
			new SNSNewsCommentList(bbsItem.getID(),"Up");
		} else if(commentList.size()==0) {
			// With no comments yet there is no anchor id, so no request is made and more-loading
			// is turned off.
			Tools.canGetmore(xlv_my_post,false);
		}
		else {
			new SNSNewsCommentList(-1, null);
		}

	}
	/*
	* 点击事件
	* */
	@Override
	public void onClick(View v) {
		// Only the back control is handled. It returns result code 44 with a "remsg" extra to the
		// caller and closes the screen.
		switch (v.getId()) {
			case R.id.homePageConsulationBack:
				// 处理其它的跳转回退
				Intent intentresult = new Intent();
				intentresult.putExtra("remsg", "我是receive返回的数据");
				this.setResult(44, intentresult);
				this.finish();
				break;

		}
	}

	@Override
	public void onSucessCallBack() {

	}

	@Override
	public void onErrorCallBack() {

	}

	/**
	 * Renders commentList rows. Because it reads the outer field on every call, it shows whatever
	 * list the handler last assigned.
	 */
	class NewListAdapter extends BaseAdapter {
		private Context context;
		public NewListAdapter(Context context) {
			super();
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// Sets up the shared ImageLoader with the default configuration each time an adapter
			// is built; the options give rounded avatars cached in memory and on disk.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(Color.BLACK, 10))
					.cacheInMemory().cacheOnDisc().build();
		}

		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Article getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when none is recycled; its views are found once and kept
			// in a ViewHolder tag.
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
			final Article tempItem = commentList.get(position);
			if (tempItem != null) {
				imageLoader.displayImage(tempItem.getUserPhoto(), holder.icon,
						options);
				holder.userName.setText(tempItem.getNickName());
				holder.content.setText(tempItem.getContent());
				holder.time.setText(tempItem.getCreateDate());
				// The report button's text is the comment's praise count.
				holder.report.setText(tempItem.getPraiseCount() + "");
				// The row position is stored on the button so the click handler reads the position
				// of the row as it is currently bound.
				holder.report.setTag(position);
			}
			// Listeners are set again on every bind so they capture this row's tempItem, not a
			// recycled row's old item.
			holder.icon.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putString("name", tempItem.getNickName());
					b.putInt("userID", tempItem.getUserID());
					b.putString("userPhoto", tempItem.getUserPhoto());
					i.putExtras(b);
					i.setClass(context, MyHomePage.class);
					context.startActivity(i);
				}
			});
			holder.report.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Opens the shared pop-up over this button and records which comment it refers
					// to.
					View reportView = loadPopWindow(v);
					itemPosition = (Integer) v.getTag();
					homePageReportSupport = (Button) reportView.findViewById(R.id.homePageReportSupport);
					homePageReportWarn = (Button) reportView.findViewById(R.id.homePageReportWarn);
					homePageReportSupport.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							// Both pop-up actions are sent only when the post id is non-zero,
							// meaning the "ID" extra was supplied.
							if (currentItem.ID != 0) {
								Article item = commentList.get(itemPosition);
								@SuppressWarnings("unused")
								PraiseBBSThread praiseBBSThread = new PraiseBBSThread(item, 2);
							}
						}
					});
					homePageReportWarn.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							if (currentItem.ID != 0) {
								Article item = commentList.get(itemPosition);
								// Type 1 reports the comment by its id, with the result also sent
								// as message 4.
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
			TextView time;
			TextView content;
			Button report;
		}
	}

	/* 弹出评论的点赞/举报框 */
	private View loadPopWindow(View v) {
		View reportView = LayoutInflater.from(this).inflate(R.layout.homepage_report, null);
		final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		final int envHeight = wm.getDefaultDisplay().getHeight();
		
		// Built once, so every later call reuses the first pop-up and its content view.
		if (popWindow == null) {
			popWindow = new PopupWindow(reportView, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, false);
		}
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// Outside touches can only close a PopupWindow that has a background drawable, so an empty
		// one is set.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// With Gravity.RIGHT the y offset is measured from the screen's vertical centre. For
		// example, a 1920 px screen and a 60 px button at y 1200 give 1200 - 960 - 60 = 180, just
		// above the button.
		popWindow.showAtLocation(v, Gravity.RIGHT, 10, location[1]- envHeight/2 -v.getHeight());
		popWindow.update();
		return reportView;
	}

	/*************************************** 网络线程 ******************************************/
	/**
	 * 获取帖子内容及评论
	 * 
	 * 
	 */
	class BbsContentComments implements Runnable {
		/**
		 * Loads the post body and one page of comments together; run reports back with message 0,
		 * 2 or 7.
		 */
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		private int ArticleID;
		private int CurrentId;
		private String SortBy;

		public BbsContentComments(int CurrentId, String SortBy) {
			try {
				this.ArticleID = currentItem.ID;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				// The dialog is created in the constructor, so these runnables must be constructed
				// on the UI thread. A released back key dismisses the dialog and
				// interrupts the thread. Returning false lets the key go on to its normal
				// handling.
				progressDialog = ProgressDialog.show(SequareTabDetailActivityTest.this, null,"正在加载...", true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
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

		public void run() {
			try {
				// CurrentId and SortBy choose the page: -1 and null for the first page, or an
				// anchor id with "Down" or "Up".
				String result = HttpUtils.getSequareBBSDetail(this.ArticleID, CurrentId, SortBy);
				Dbg.debug("评论=== == " +result);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<Article> rows = new ArrayList<Article>(commentList);
				Message msg = new Message();
				// Stays 0 when the response is empty or has no comments, which stops the pull
				// indicators.
				msg.what = 0;
				if (result.compareTo("") == 0) {
					msg.obj = "网络链接失败";
				}
				if (!TextUtils.isEmpty(result)) {
					JSONObject ob = new JSONObject(result);
					if (ob != null) {
						// The "result" field holds a JSON object encoded as a string, so it is
						// parsed a second time.
						String res = ob.getString("result");

						JSONObject object = new JSONObject(res);
						String content = object.getString("Content");
						Bundle bundle = new Bundle();
						bundle.putString("content", content);
						// Message 7 is sent only when the comment array is empty; any comment
						// below switches it to 2, and case 2 does not read the bundle.
						msg.what = 7;
						msg.setData(bundle);
						System.out.println("content2============="+content);

						JSONArray ListComment = object.getJSONArray("Comment");
						for (int i = 0; i < ListComment.length(); i++) {
							Article TempItem = new Article();
							// For "Down", the array is read from last to first and each row is put
							// at index 0, which keeps the server order at the top. For example,
							// [a,b,c] on [x] gives a,b,c,x.
							if (SortBy != null && SortBy.equals("Down")) { // 下拉刷新
								TempItem.jsonToStr(ListComment.getJSONObject(ListComment.length() - i - 1));
								rows.add(0, TempItem);
							} else { // 首次访问和上拉刷新
								TempItem.jsonToStr(ListComment.getJSONObject(i));
								rows.add(TempItem);
								System.out.println(rows.get(0).getContent()+"content");
							}
							if (rows.size() > 0) {
								msg.what = 2;
								msg.obj = rows;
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
				// Any parse or network error sends message 0 with arg1 0, which stops the
				// indicators and turns off both pull gestures.
				handler.sendEmptyMessage(0);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}

		/**
		 * Called when the back key is released on the dialog: it closes the dialog and interrupts
		 * the worker thread.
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
	 * 获取评论列表
	 * 
	 * 
	 */
	class SNSNewsCommentList implements Runnable {
		/**
		 * Fetches a page of comments only; unlike BbsContentComments it reads a JSON array
		 * straight from "result".
		 */
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		private int ArticleID;
		private int CurrentId;
		private String SortBy;

		public SNSNewsCommentList(int CurrentId, String SortBy) {
			try {
				this.ArticleID = currentItem.ID;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				progressDialog = ProgressDialog.show(SequareTabDetailActivityTest.this, null,"正在加载...", true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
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

		public void run() {
			try {
				// Same paging arguments as BbsContentComments, sent to the comment-list endpoint.
				String result = HttpUtils.getSequareBBSNewsCommentList(this.ArticleID, CurrentId, SortBy);
				Dbg.debug("获取栏目数据返回结果 == " + result);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<Article> rows = new ArrayList<Article>(commentList);
				Message msg = new Message();
				msg.what = 0;
				if ("Down".equals(SortBy)) {
					// Marks a pull-down refresh so handler case 0 keeps the pull gestures on even
					// when nothing new arrives.
					msg.arg1 = 1;
				}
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
									Article TempItem = new Article();
									if (SortBy != null && SortBy.equals("Down")) { // 下拉刷新
										TempItem.jsonToStr(array.getJSONObject(array.length() - i - 1));
										// Reversed read with insertion at index 0, as in
										// BbsContentComments, so newer comments keep server order
										// at the top.
										rows.add(0, TempItem);
									} else { // 首次访问和上拉刷新
										TempItem.jsonToStr(array.getJSONObject(i));
										rows.add(TempItem);
									}
									if (rows.size() > 0) {
										msg.what = 2;
										msg.obj = rows;
									} else if (rows.size()==0) {
										showToast("没有更多了");
										xlv_my_post.setPullLoadEnable(false);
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
				// On an error only the dialog is closed; no message is sent to the handler.
				e.printStackTrace();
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
	 * 评论点赞
	 */
	class PraiseBBSThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		/** 帖子ID */
		int ID;
		/** 点赞类型 */
		int Type;
		Article item;

		/**
		 * Without an Article no local count is changed; only the server result is reported.
		 */
		public PraiseBBSThread(int ID, int Type) {
			try {
				this.ID = ID;
				this.Type = Type;
				progressDialog = ProgressDialog.show(SequareTabDetailActivityTest.this, null,"正在加载...", true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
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
		 * Keeps the comment so a successful praise can raise its count before the handler redraws
		 * the list.
		 */
		public PraiseBBSThread(Article item, int Type) {
			try {
				this.item = item;
				this.Type = Type;
				this.ID = item.getID();
				progressDialog = ProgressDialog.show(SequareTabDetailActivityTest.this, null,"正在加载...", true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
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

		public void run() {
			try {
				// Type is passed through with the current user id; the response is nested, with
				// "result" holding a JSON string that itself has a boolean "result".
				String result = HttpUtils.PraiseBBS(ID, Type, HLApplication.getInstance().getUserId());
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
								if (item != null) {
									item.setPraiseCount(item.getPraiseCount() + 1);
								}
							} else {
								// A failure whose server Message equals this exact text is shown
								// as a duplicate praise; any other failure gets the general
								// failure text.
								if (ob.getString("Message").equals("积分异常！")) {
									msg.obj = "不能重复点赞";
								} else {
									msg.obj = "点赞失败";
								}
							}
						}
					}
				}
				// The dialog is closed before the message is sent, so the toast shows without a
				// loading overlay.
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
	 * 帖子点赞
	 */
	class PraiseListHeadThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		/** 帖子ID */
		int ID;
		/** 点赞类型 */
		int Type;
		/**
		 * Set only by the second constructor; the header button uses the int constructor, so this
		 * stays null there.
		 */
		SequareSnsCommentList item;

		public PraiseListHeadThread(int ID, int Type) {
			try {
				this.ID = ID;
				this.Type = Type;
				progressDialog = ProgressDialog.show(SequareTabDetailActivityTest.this, null,"正在加载...", true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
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
				this.ID = item.getID();
				progressDialog = ProgressDialog.show(SequareTabDetailActivityTest.this, null,"正在加载...", true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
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

		public void run() {
			try {
				String result = HttpUtils.PraiseBBS(ID, Type, HLApplication.getInstance().getUserId());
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
								// Counts change only when an item was given; then both the item
								// and the header's PraiseCount rise by one and the item is marked
								// praised.
								if (item != null) {
									item.setPraiseCount(item.getPraiseCount() + 1);
									currentItem.PraiseCount++;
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
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

	/**
	 * 举报帖子
	 */
	class ReportThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		/** 帖子ID */
		int ArticleId;
		/** 举报类型 */
		int BSType;

		public ReportThread(int ArticleId, int BSType) {
			try {
				this.BSType = BSType;
				this.ArticleId = ArticleId;
				progressDialog = ProgressDialog.show(SequareTabDetailActivityTest.this, null,"正在加载...", true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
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

		public void run() {
			try {
				String result = HttpUtils.reportBBS(ArticleId, BSType, HLApplication.getInstance().getUserId());
				Dbg.debug("动态点赞返回结果 == " + result);
				Message msg = new Message();
				// Shares message code 4 with comment praise, so the handler shows the result and
				// closes the pop-up.
				msg.what = 4;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						// Same nested shape as the praise responses: a boolean "result" inside the
						// JSON string under "result".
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
	 * 发表评论
	 */
	class userFollowIssue implements Runnable {
		/**
		 * Sends a new comment for a post; the handler refreshes the list only when the success
		 * text comes back.
		 */
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		String Content;
		int ArticleID;

		public userFollowIssue(String Content, int ArticleID) {
			try {
				this.ArticleID = ArticleID;
				this.Content = Content;
				progressDialog = ProgressDialog.show(SequareTabDetailActivityTest.this, null,"正在加载...", true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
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

		public void run() {
			try {
				// The comment text and post id are sent with a third argument of 0.
				String result = HttpUtils.UserFollowIssue(Content, ArticleID, 0);
				Message msg = new Message();
				msg.what = 3;
				// An empty response leaves msg.obj null, so handler case 3 neither refreshes nor
				// clears the input.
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

	class ShareClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			Share share = new Share(SequareTabDetailActivityTest.this);
			try{
				// The share text is at most the first two characters of Content, or empty when
				// Content is null.
				String text = currentItem.Content == null ? "" : currentItem.Content.substring(0, Math.min(2, currentItem.Content.length()));
				// Shares with the post id kept by loadHeaderViewData, the title, the short text
				// and a fixed type of 1.
				share.showShare(String.valueOf(id),currentItem.Title,text,1);
			}catch(Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Click handler for one header thumbnail; it keeps the thumbnail's index in arrpicture and its
	 * URL.
	 */
	class Onclick implements OnClickListener{

		String URL;
		int i;
		View layout;
		public Onclick(int i, String URL,View layout) {
			// Chains to the one-argument constructor to set the index, then stores the URL and the
			// thumbnail's layout.
			this(i);
			this.URL = URL;
			this.layout = layout;
		}
		public Onclick(int i) {

			this.i = i;
		}
		@Override
		public void onClick(View v) {
			// Opens the full-image screen only for a non-empty URL whose picture entry has
			// FileType 2; arrpicture is read at click time with the index set when the header was
			// built.
			if(!Tools.isEmpty(URL) && arrpicture.get(i).FileType == 2) {
				Intent in = new Intent(SequareTabDetailActivityTest.this, SkipImage.class);
				in.putExtra("imageURL", URL);
				startActivity(in);
			}
		}
	}
}
