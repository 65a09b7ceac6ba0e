/*
 * Shows one posted topic, taken from the launching Intent's extras, with the comments under it,
 * and lets the user follow the poster, praise the topic or a comment, report a comment, share, and
 * post a new comment. onCreate copies the extras into currentItem and sends message 1, which
 * builds the list, its header and the first comment fetch. Each network call runs on a thread
 * owned by a small Runnable class that posts a Message with a `what` code back to handler. handler
 * runs on the main thread and is where commentList is swapped and views change. Comment pages are
 * anchored on the ID of the first or last loaded row.
 */
package com.eldemex.app.activity.home;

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
import com.eldemex.app.activity.SkipImage;
import com.eldemex.app.activity.social.MyHomePage;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.adapter.SequareNewPageAdapter;
import com.eldemex.app.data.Pictures;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.model.Article;
import com.eldemex.app.model.Comment;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.KeyBoardUtils;
import com.eldemex.app.util.Share;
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
 * 个人话题详情
 * 
 */
@SuppressLint("HandlerLeak")
public class HomePersonIssueDetail extends Activity implements XListView.IXListViewListener {

	/**潜滚速度*/
	public static final int AUTO_SCROLL_TIMEOUT = 5000;

	/** 首页状体－KV轮播区 */
	private static final int HOME_STATE_KVSCREEN = 2;

	/**广告栏未选中透明0.5度*/
	private static final float ADVERTISEMENT_RECT_UNSELECT_ALPHA = 0.5f;   
	/**广告栏选中透明0.8度*/
	private static final float ADVERTISEMENT_RECT_SELECTED_ALPHA = 0.8f;   


	/**
	 * Rows bound by NewListAdapter. Handler case 2 replaces the whole list, and getView and the
	 * paging anchors read whichever list is current at the time.
	 */
	public ArrayList<Comment> commentList = new ArrayList<Comment>();
	/**
	 * The topic on screen, filled from Intent extras. Its ID keys comment fetches, posts and
	 * praise, its UserID keys the follow status, and IsPraise decides whether a praise tap sends a
	 * request.
	 */
	private Article currentItem = new Article();
	/**
	 * Only its FileType is written, set to 2 when a PictureUrl extra is present.
	 */
	private Pictures pic = new Pictures();
	private XListView ptrlvHeadLineNews = null;
	private NewListAdapter newAdapter = null;
	/**
	 * Built on the first report tap and kept for later taps; handler case 5 dismisses it after a
	 * praise or report result.
	 */
	private PopupWindow popWindow = null;
	/** 关注按钮*/
	private Button focusBtn;
	/**
	 * Set to true by handler case 4 when the status query reports following; AddFriendClick sends
	 * nothing while it is true.
	 */
	private Boolean isFocus = false;
	LinearLayout mLinearBottom;
	/**
	 * Picture list from the PictureUrl extra. It stays null when that extra is absent, and the
	 * header then shows one placeholder image.
	 */
	ArrayList<Pictures> arrpicture;
	ViewPager kvViewPager;
	// 图片、文字轮播管理类，这里一个类即可
	SequareNewPageAdapter homeKvPagerAdapter;
	/**
	 * Written by getView for every row it binds and overwritten by a report tap with that row's
	 * tag, so the popup buttons act on the tapped row.
	 */
	private int itemPosition;
	Share share;
	/** 底部线 */
	ImageView[] mViews;

	/**
	 * Main-thread receiver for every worker result. Codes: 0 a fetch added no rows, 1 first setup,
	 * 2 a new comment list, 3 a post result, 4 follow status, 5 a praise or report result.
	 */
	public Handler handler = new Handler() {  
		@Override  
		public void handleMessage(Message msg) {     
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Reached when a comment fetch added nothing. It ends the pull; load-more is turned
				// off only when that fetch was a load-more; pull-to-refresh stays available.
				ptrlvHeadLineNews.stopRefresh();
				ptrlvHeadLineNews.stopLoadMore();
				if (msg.arg1 == 1) {
					ptrlvHeadLineNews.setPullLoadEnable(false);
				}
				ptrlvHeadLineNews.setPullRefreshEnable(true);
				break;
			// The adapter and header are built once, then a first fetch with anchor -1 and no sort
			// order loads the list.
			case 1:
				// 创建适配器
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(HomePersonIssueDetail.this);
					initPullToRefreshListView(ptrlvHeadLineNews,newAdapter);
				}
				new SNSNewsCommentList(-1, null);
				break;
			// msg.obj is the copy built by SNSNewsCommentList. It is assigned before
			// notifyDataSetChanged, because the adapter reads the field on each call.
			case 2:
				commentList = (ArrayList<Comment>) msg.obj;
				ptrlvHeadLineNews.stopRefresh();
				ptrlvHeadLineNews.stopLoadMore();
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(HomePersonIssueDetail.this);
					initPullToRefreshListView(ptrlvHeadLineNews,newAdapter);
				} else {
					newAdapter.notifyDataSetChanged();
				}
				break;
			// Only the exact success text reloads. It fetches rows ahead of the current first row,
			// or does a full load when the list is empty, then clears the input and hides the
			// keyboard. On failure the typed text stays for another try.
			case 3:
				Tools.showToast(HomePersonIssueDetail.this, (String)msg.obj);
				if ("发表成功".equals(msg.obj)) {
					if(commentList.size() > 0) {
						Comment bbsItem = commentList.get(0);
						new SNSNewsCommentList(bbsItem.getID(), "Down");
					} else {
						new SNSNewsCommentList(-1, null);
					}

					issueText.setText(null);
					KeyBoardUtils.closeKeybord(issueText, HomePersonIssueDetail.this);//自定义的一个隐藏软键盘的方法。
				}
				break;
			// Only the following text changes the button. "没有关注" or a null obj leaves it as it
			// was.
			case 4:
				String tempStr = (String)msg.obj;
				if (!Tools.isEmpty(tempStr) && tempStr.compareTo("关注成功")==0) {
					isFocus = true;
					focusBtn.setText("已关注");
					focusBtn.setTextColor(Color.parseColor("#000000"));
				}
				break;
			// Praise and report results share this code, so both are shown as a toast. Only a
			// praise success refreshes rows, because PraiseSNSThread has already raised the count
			// on the Comment object. The popup is dismissed whatever the result.
			case 5:
				String str = (String)msg.obj;
				if(str != null) {
					Tools.showToast(HomePersonIssueDetail.this, str);
					if (str.compareTo("点赞成功")==0) {
						newAdapter.notifyDataSetChanged();
					}
					// IsPraise becomes 1 on the worker thread after a successful topic praise
					// (type 1), so by now the selected icon can replace the plain one.
					if (currentItem.IsPraise == 1) {
						Drawable priase_select = getResources().getDrawable(R.drawable.priase_select);
						priase.setCompoundDrawablesWithIntrinsicBounds(priase_select, null, null, null);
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




	/**
	 * Re-queries the follow status each time the activity comes to the front, for example after
	 * returning from MyHomePage. UserID is 0 when the extra was missing.
	 */
	@Override  
	protected void onResume() {    
		super.onResume();    
		new isFollowOther(currentItem.UserID);
	}



	/**
	 * Order matters here. loadHeaderViewData must fill currentItem before message 1 builds the
	 * header from it and fetches comments with currentItem.ID.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_person_issue_detail);
		ptrlvHeadLineNews = (XListView)findViewById(R.id.homePagePersonIssueDetailPtrlvHeadLineNews);
		// Load-more starts enabled. Handler case 0 turns it off after a load-more that returns no
		// rows.
		ptrlvHeadLineNews.setPullLoadEnable(true);
		ptrlvHeadLineNews.setXListViewListener(this);
		
		issueText = (EditText)findViewById(R.id.homePagePersonIssueDetailIssueText);
		// TYPE_NULL keeps the soft keyboard closed until the field is touched. The listener then
		// switches to text input and returns false, so the EditText still handles the touch.
		issueText.setInputType(InputType.TYPE_NULL);
		issueText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				issueText.setInputType(InputType.TYPE_CLASS_TEXT);
				return false;
			}
		});
		
		// Reads the extras synchronously. The header itself is built later, from the handler, once
		// message 1 is processed.
		loadHeaderViewData();
		handler.sendEmptyMessage(1);
	}


	public void back(View view){
		finish();
	}

	public void AddFriendClick(View view) {
		if (!isFocus) {
			// Sends the follow, then runs the same status query as onResume. Once isFocus is true, taps are ignored.
			new Thread() {
				public void run() {
					// The return value of the follow request is ignored. The status query that
					// follows reports the outcome through message 4 on the main thread.
					HttpUtils.FollowOther(currentItem.UserID, "add");
					new isFollowOther(currentItem.UserID);
				}
			}.start();
		}
	}


	private EditText issueText;//编辑框

	/**
	 * TextUtils.isEmpty rejects only a zero-length string, so text made of spaces is still posted
	 * to currentItem.ID.
	 */
	public void issueTextClick(View view) {
		String Content = issueText.getText().toString();
		if(TextUtils.isEmpty(Content)) {
			Tools.showToast(HomePersonIssueDetail.this, "内容不能为空");
		} else {
			new SNSUserFollowIssue(Content, currentItem.ID);
		}
	}  

	/**
	 * Attaches the adapter and, only for the comment list's ID, inflates the header with the
	 * topic's title, date, text, author, pictures, praise, follow and share controls. It is called
	 * once, from handler case 1 or 2, whichever first finds newAdapter null.
	 */
	public void initPullToRefreshListView(final XListView rtflv, final NewListAdapter adapter) {
		rtflv.setAdapter(adapter);
		
		if (rtflv.getId() == R.id.homePagePersonIssueDetailPtrlvHeadLineNews) {
			/**头部视图*/
			RelativeLayout rlAdv = (RelativeLayout) LayoutInflater.from(HomePersonIssueDetail.this)
					.inflate(R.layout.home_page_person_issue_detail_headview ,null);
			
			//话题标题
			TextView title = (TextView) rlAdv.findViewById(R.id.homePagePersonIssueDetailTitle);
			// 创建时间
			TextView createTime = (TextView) rlAdv.findViewById(R.id.homePagePersonIssueDetailTime);
			// 内容
			TextView content = (TextView) rlAdv.findViewById(R.id.homePageConsulationDetailContent);

			priase = (Button) rlAdv.findViewById(R.id.homePagePersonIssueDetailLike);
			// 评论数量
			TextView view = (TextView) rlAdv.findViewById(R.id.homePagePersonIssueDetailCommentNums);
			ImageView UserIcon = (ImageView)rlAdv.findViewById(R.id.homePagePersonIssueDetailIcon);
			TextView NickName = (TextView)rlAdv.findViewById(R.id.homePagePersonIssueDetailUserName);
			TextView issueTime = (TextView)rlAdv.findViewById(R.id.homePagePersonIssueDetailIssueTime);

			title.setText(currentItem.Title);
			createTime.setText(currentItem.CreateDate);
			content.setText(currentItem.Content);
			if(!TextUtils.isEmpty(currentItem.NickName)) {
				NickName.setText(currentItem.NickName);
			}
			issueTime.setText(currentItem.CreateDate);
			focusBtn = (Button)rlAdv.findViewById(R.id.homePagePersonIssueDetailAddFriend);
			focusBtn.setText("未关注");
			focusBtn.setTextColor(Color.parseColor("#000000"));
			//自己发的帖子不显示关注
			if (HLApplication.getInstance().getUserId() == currentItem.UserID) {
				focusBtn.setVisibility(View.GONE);
			}

			mLinearBottom = (LinearLayout) rlAdv.findViewById(R.id.near_bottom2);
			
			// With a picture list, each entry with a non-empty URL gets its own image view and
			// click listener. Entries with an empty URL get nothing, but the index passed to
			// Onclick is still the position in arrpicture, so for [a, "", c] the third view opens
			// arrpicture.get(2).
			if (arrpicture == null) {
				//新增项如果没有图片，就显示默认图片
				View layout = LayoutInflater.from(HomePersonIssueDetail.this).inflate(R.layout.sequare_imageview_one, null);
				final ModifyFitCenterImageView icon = (ModifyFitCenterImageView)layout.findViewById(R.id.sequare_icon);
				
				icon.setImageResource(R.drawable.place_holder_image);
				mLinearBottom.addView(layout);
				
			} else {
				int len = arrpicture.size();
				for (int i = 0; i < len; i++) {
					// 发表时上传的图片
					View layout = LayoutInflater.from(HomePersonIssueDetail.this).inflate(R.layout.sequare_imageview_one, null);

					ModifyFitCenterImageView icon = (ModifyFitCenterImageView)layout.findViewById(R.id.sequare_icon);

					String URL = arrpicture.get(i).PictureUrl;
					if (!Tools.isEmpty(URL)) {
						ImageLoader.getInstance().displayImage(URL, icon);
						mLinearBottom.addView(layout);
						icon.setOnClickListener(new Onclick(i, URL, layout));
					}
				}
			}
			if(!Tools.isEmpty(currentItem.UserPhoto)) {
				Tools.loadImageFromURL(UserIcon,currentItem.UserPhoto);
			}

			// Appending "" turns the int count into text; setText(int) would instead look up a
			// string resource.
			priase.setText(currentItem.PraiseCount+"");

			Resources res=getResources();
			// 0 means not yet praised; any other value shows the selected icon.
			if (currentItem.IsPraise == 0) {
				Drawable homepagelike = res.getDrawable(R.drawable.homepagelike);
				priase.setCompoundDrawablesWithIntrinsicBounds(homepagelike, null, null, null);
			} else {
				Drawable priase_select = res.getDrawable(R.drawable.priase_select);
				priase.setCompoundDrawablesWithIntrinsicBounds(priase_select, null, null, null);
			}

			// A praise request of type 1 on the topic ID is sent only while IsPraise is 0;
			// otherwise a toast says it was already praised.
			priase.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (currentItem.IsPraise == 0) {
						new PraiseSNSThread(currentItem.ID,1);
					} else {
						Tools.showToast(HomePersonIssueDetail.this,"已经点过赞了");
					}
				}
			});
			// 分享
			rlAdv.findViewById(R.id.homePagePersonIssueDetailShare).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Share is created on the first tap and reused; the topic ID is passed as text
					// together with type 3.
					if (share == null) {
						share = new Share(HomePersonIssueDetail.this);
					}
					share.showShare(currentItem.ID+"", currentItem.Title, currentItem.Content, 3);
				}
			});
			rtflv.addHeaderView(rlAdv);
		}
	}

	/**设置头部kv view*/
	public void createKvView() {
		if(arrpicture!=null){
			if (homeKvPagerAdapter == null) {
				homeKvPagerAdapter = new SequareNewPageAdapter(HomePersonIssueDetail.this,arrpicture);
				kvViewPager.setAdapter(homeKvPagerAdapter);
			} else {
				homeKvPagerAdapter.notifyDataSetChanged();
			}
		}
		startAutoRollThread();
		initBottomView(0);
		// Keeps up to three pages on each side of the current one alive, so swiping back and forth
		// does not rebuild them.
		kvViewPager.setOffscreenPageLimit(3);
		kvViewPager.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{	
				if(arg1.getAction() == MotionEvent.ACTION_DOWN)
				{    
					stopAutoRollThread();
				}

				else if (arg1.getAction() == MotionEvent.ACTION_UP) 
				{
				}
				return false;
			}
		});
		kvViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				changeViewState(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 开始自动轮播
	 * 
	 */
	private void startAutoRollThread() {
		// Clears any pending tick first, so repeated calls leave at most one tick scheduled. A
		// tick is scheduled only when there is at least one page.
		stopAutoRollThread();
		if (homeKvPagerAdapter != null && arrpicture != null && kvViewPager != null && homeKvPagerAdapter.getCount() > 0) {
			// The first page change comes after 5000 ms, and mHandlerchange schedules each later
			// tick itself.
			mHandlerchange.sendEmptyMessageDelayed(40, AUTO_SCROLL_TIMEOUT);
		}
	}

	/**
	 * 停止自动轮播
	 * 
	 */
	private void stopAutoRollThread() {
		mHandlerchange.removeMessages(40);
	}


	/** 底部线图片*/
	public void initBottomView(int id) {
		// Adds one dot per picture to mLinearBottom, the same container that holds the header
		// images. The dot at index id gets the current image and alpha 0.8, and the others 0.5.
		// The dots are kept in mViews for changeViewState.
		if(arrpicture!=null){
			mViews = new ImageView[arrpicture.size()];
			for (int i = 0; i < arrpicture.size(); i++) {
				View view = getLayoutInflater().inflate(R.layout.item_ad_plan ,null);
				ImageView imgView = (ImageView) view.findViewById(R.id.img_ad_plan);

				if (i == id) {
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

	/**
	 * 设置 imageView 的透明度
	 * 
	 * @param imageView
	 * @param alpha
	 */
	@SuppressLint("NewApi")
	private void setAlpha(ImageView imageView, float alpha) {
		// View.setAlpha(float) exists from API 11 on; older devices keep the dots fully opaque.
		if(Build.VERSION.SDK_INT>=11)imageView.setAlpha(alpha);
	}

	/**
	 * Repaints every dot so that only the one at the selected page index is highlighted.
	 * initBottomView must have filled mViews first.
	 */
	private void changeViewState(int id) {
		for (int i = 0; i < mViews.length; i++) {
			if (i == id) {
				mViews[i].setImageResource(R.drawable.global_page_control_current);
				setAlpha(mViews[i], ADVERTISEMENT_RECT_SELECTED_ALPHA);	
			} else {
				mViews[i].setImageResource(R.drawable.global_page_control);
				setAlpha(mViews[i], ADVERTISEMENT_RECT_UNSELECT_ALPHA);
			}
		}
	}

	/**
	 * Copies each extra only when it is present, so a missing key keeps the Article default, such
	 * as 0 for ID. If any read throws, the exception is printed and the extras after it stay
	 * unread; a PictureUrl extra that is not an Article, for instance, leaves Content, ID and the
	 * rest at their defaults.
	 */
	private void loadHeaderViewData() {
		try {
			Intent intent = this.getIntent();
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
				currentItem.PraiseCount = intent.getIntExtra("PraiseCount",0);
			}
			if (intent.hasExtra("ReplyCount")) {
				currentItem.ReplyCount = intent.getIntExtra("ReplyCount",0);
			}

			if (intent.hasExtra("PictureUrl")) {
				pic.FileType = 2;
				// The PictureUrl extra carries a whole serialized Article, and only its picture
				// list is used.
				Article morePicture = (Article)intent.getSerializableExtra("PictureUrl");
				arrpicture = morePicture.getPictureInfo();
			}
			if (intent.hasExtra("Content")) {
				currentItem.Content = intent.getStringExtra("Content");
			}
			if (intent.hasExtra("ID")) {
				currentItem.ID = intent.getIntExtra("ID", 0);
			}
			if (intent.hasExtra("UserID")) {
				currentItem.UserID = intent.getIntExtra("UserID",0);
			}
			if (intent.hasExtra("Content")) {
				currentItem.Content = intent.getStringExtra("Content");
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the rows of commentList. It reads the activity's field on every call instead of
	 * keeping its own copy, so a list swapped in by handler case 2 shows after
	 * notifyDataSetChanged.
	 */
	class NewListAdapter extends BaseAdapter{
		private Context context;
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;

		public NewListAdapter(Context context){
			this.context = context;

			imageLoader=ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// User photos are shown with corners rounded at radius 10 and are cached in memory and
			// on disk.
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(0xff000000, 10))
					.cacheInMemory()
					.cacheOnDisc()
					.build();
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
			// The row position serves as the ID, since rows carry no stable key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and its holder only when there is no recycled view; recycled views
			// reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.homepage_issue_comment_item, null);
				holder = new ViewHolder();
				holder.icon = (CircleImageView)convertView.findViewById(R.id.homePageIssueCommentIcon);
				holder.userName = (TextView)convertView.findViewById(R.id.homePageIssueCommentName);
				holder.content = (TextView)convertView.findViewById(R.id.homePageIssueContent);
				holder.time = (TextView)convertView.findViewById(R.id.homePageIssueCommentTime);
				holder.report = (Button)convertView.findViewById(R.id.homePagePersonIssueReport);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			final Comment tempItem = commentList.get(position);
			itemPosition = position;
			if(tempItem != null) {
				String imageStr = tempItem.getUserPhoto();
				// A photo is loaded only when the value is non-null, non-empty and not the literal
				// text "null".
				if(imageStr != null && imageStr.length()>0 && imageStr.compareTo("null") != 0) {
					imageLoader.displayImage(tempItem.getUserPhoto(), holder.icon, options);
				}
				holder.userName.setText(tempItem.getNickName());
				holder.content.setText(tempItem.getContent());
				holder.time.setText(tempItem.getCreateDate());
				// The praise count is shown on the report button. The position stored in its tag
				// is read back when that button is tapped.
				holder.report.setText(tempItem.getPraiseCount()+"");
				holder.report.setTag(position);
			}
			// The listener is set again on every bind, so it captures the Comment of the row now
			// bound. A user ID of 0 or less opens LoginAc; otherwise MyHomePage opens with the
			// commenter's name, ID and photo.
			holder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(HLApplication.getInstance().getUserId() <= 0){
						Intent intent = new Intent(context,LoginAc.class);
						startActivity(intent);
						return ;
					}
					else{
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

			// Opens a popup with two actions for the tapped comment: support, which praises the
			// comment as type 2, and warn, which reports it with type 1.
			holder.report.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					Button button = (Button)v;
					View reportView = LayoutInflater.from(HomePersonIssueDetail.this).inflate(R.layout.homepage_report, null);
					// Takes the row position from the tag set in getView, so the popup buttons
					// read the right entry from commentList.
					itemPosition = (Integer)(v.getTag());
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);//变量wm 是  WindowManager 类型数据
					int envWidth =wm.getDefaultDisplay().getWidth();
					int envHeight=wm.getDefaultDisplay().getHeight();
					if(popWindow == null){
						popWindow = new PopupWindow(reportView,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,false);
					}
					// Focusable plus outside-touchable with a background drawable lets a tap
					// outside the popup or the back key dismiss it.
					popWindow.setFocusable(true);
					popWindow.setOutsideTouchable(true);
					popWindow.setBackgroundDrawable(new BitmapDrawable());
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					// With only RIGHT gravity, the y offset is measured from the vertical centre.
					// Example: screen height 1920, button top 1200, button height 80 gives y =
					// 1200 - 960 - 80 = 160, so the popup sits 160 px below centre, 10 px in from
					// the right edge.
					popWindow.showAtLocation(v, Gravity.RIGHT, 10, location[1] - envHeight/2 - v.getHeight());

					popWindow.update();
					homePageReportSupport = (Button)reportView.findViewById(R.id.homePageReportSupport);
					homePageReportWarn = (Button)reportView.findViewById(R.id.homePageReportWarn);
					homePageReportSupport.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The action runs only when the topic ID, read from the extras, is
							// non-zero.
							if(HomePersonIssueDetail.this.currentItem.ID != 0) {
								Comment item = HomePersonIssueDetail.this.commentList.get(itemPosition);
								// Passing the Comment object lets the worker raise that row's
								// count when the server confirms.
								new PraiseSNSThread(item,2);
							}
						}
					});

					homePageReportWarn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if(HomePersonIssueDetail.this.currentItem.ID != 0) {
								Comment item = HomePersonIssueDetail.this.commentList.get(itemPosition);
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

	// 点赞
	class PraiseSNSThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ID;
		int Type;
		Comment item;
		public PraiseSNSThread(int ID,int Type){
			try{
				this.ID = ID;
				this.Type = Type;
				// ProgressDialog.show needs the UI thread; every caller of this constructor is a
				// click listener.
				progressDialog = ProgressDialog.show(HomePersonIssueDetail.this, null, "正在加载...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// A released back key dismisses it and interrupts
						// the worker. run() has no interruption check, so a request that completes
						// still posts its message.
						stop();
						return false;
					}
				});
				mThread = new Thread(this);
				mThread.start();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		public PraiseSNSThread(Comment item,int Type){
			try{
				this.item = item;
				this.Type = Type;
				this.ID = item.getID();
				progressDialog = ProgressDialog.show(HomePersonIssueDetail.this, null, "正在加载...", true);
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
			}catch (Exception e) {
				e.printStackTrace();
			} 
		}

		public void run() {
			try {
				// The app's logged-in user ID is sent with the target ID and type.
				String result = HttpUtils.PraiseSNS(this.ID,this.Type,HLApplication.getInstance().getUserId())  ;
				Dbg.debug("动态点赞返回结果 == "+result);
				Message msg = new Message();
				msg.what = 5;
				if (!TextUtils.isEmpty(result)) {
					// The expected body is {"result": "<json text>"}, where the inner JSON holds a
					// boolean result and a Message text.
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result")) {
								// These changes happen on the worker thread before the message is
								// sent, so handler case 5 already sees the new IsPraise or count.
								if(Type == 1) {
									currentItem.IsPraise = 1;//点过赞
								} else {
									if(item != null) {
										item.setPraiseCount(item.getPraiseCount()+1);
									}
								}
								msg.obj = "点赞成功";
							} else {
								String str = ob.getString("Message");
								// 服务端返回的错误信息
								if (str.equals("积分异常！")) {
									msg.obj = "不能重复点赞";
								} else {
									msg.obj = "点赞失败";
								}
							}
						}
					}
				}
				if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				// msg.obj stays null when the body is empty; handler case 5 then shows no toast
				// but still dismisses the popup.
				handler.sendMessage(msg);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Dismisses the dialog and interrupts the thread. run() has no interruption check, so a
		 * request that finishes still posts its result.
		 */
		public void stop(){
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

	/**
	 * Fetches one page of comments for the topic ID captured at construction. Anchor -1 with no
	 * sort order loads from the start. Otherwise the anchor is a comment ID, and "Down" puts new
	 * rows in front while "Up" appends them. The rows are added to a copy of the current list.
	 */
	class SNSNewsCommentList implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		private int CurrentId;
		private String SortBy;
		private int ArticleID;
		public SNSNewsCommentList(int CurrentId,String SortBy) {
			try {
				this.ArticleID = HomePersonIssueDetail.this.currentItem.ID;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
					progressDialog = ProgressDialog.show(HomePersonIssueDetail.this, null, "正在加载...", true);
					progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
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

		public void run() {
			try {
				String result = HttpUtils.getSNSNewsCommentList(ArticleID, CurrentId, SortBy);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<Comment> rows = new ArrayList<Comment>(commentList);
				Dbg.debug("获取栏目数据返回结果 == "+result);
				Message msg = new Message();
				msg.what = 0;
				// arg1 is 1 only for a load-more ("Up"), which tells handler case 0 to turn
				// load-more off.
				msg.arg1 = "Up".equals(SortBy) ? 1 : 0;
				if(result.compareTo("") == 0) {
					msg.obj = "网络链接失败";
				}

				if(!TextUtils.isEmpty(result)) {
					JSONObject ob = new JSONObject(result);
					// The "result" key must exist and must not be the literal text "null";
					// otherwise no rows are added and the message stays code 0.
					if (ob != null&&ob.has("result")&&ob.getString("result")!=null&&ob.getString("result").compareTo("null")!=0) {
						JSONArray array = ob.getJSONArray("result");
						if(array!=null && array.length() > 0){
							for(int i=0; i<array.length(); i++){
								Comment TempItem = new Comment();
								// "Down" reads the array from its end and inserts each row at
								// index 0. For an array [a, b, c], c, then b, then a go to the
								// front, which leaves a, b, c ahead of the old rows in server
								// order.
								if(SortBy != null && SortBy.equals("Down")) {
									TempItem.jsonToStr(array.getJSONObject(array.length() - i - 1));
									rows.add(0, TempItem);
								} else {
									// "Up" and the unsorted load append rows in the order the
									// server sent them.
									TempItem.jsonToStr(array.getJSONObject(i));
									rows.add(TempItem);
								}
								if(rows.size() > 0) {
									// The message becomes 2 only if this response held at least
									// one row. A response with no rows leaves it at 0, which turns
									// off load-more when the fetch was a load-more.
									msg.what = 2;
									msg.obj = rows;
								}
							}
						}
					}
				}

				if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Dismissing the dialog does not stop the request. A result that arrives later is still
		 * posted to handler.
		 */
		public void stop() {
			if(progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}


	/**
	 * 异步线程发表关注评论
	 */
	class SNSUserFollowIssue implements Runnable {
		private Thread mThread = null;
		int ArticleID;
		String Content;
		private ProgressDialog progressDialog = null;

		public SNSUserFollowIssue(String Content,int ArticleID) {
			try {
				this.ArticleID = ArticleID;
				this.Content = Content;
				progressDialog = ProgressDialog.show(HomePersonIssueDetail.this, null, "正在加载...", true);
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

		public void run() {
			try {
				String result = HttpUtils.SNSUserFollowIssue(Content,ArticleID)  ;

				Message msg = new Message();
				msg.what = 3;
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
				if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void stop(){
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

	/**
	 * 异步线程查询是否已关注
	 */
	class isFollowOther implements Runnable {
		private Thread mThread = null;
		int FollowUserID;

		public isFollowOther(int FollowUserID){
			try{
				this.FollowUserID = FollowUserID;
				mThread = new Thread(this);
				mThread.start();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void run() {
			try {
				String result = HttpUtils.isFollowOther(FollowUserID)  ;

				Message msg = new Message();
				msg.what = 4;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							// An inner Message of 1 means already following; any other integer is
							// treated as not following.
							if (ob.getInt("Message")==1) {
								msg.obj = "关注成功";
							} else{
								msg.obj = "没有关注";
							}
						}
					}
				}
				handler.sendMessage(msg);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void stop(){
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

	/**
	 * Pull-to-refresh listener for a PullToRefreshListView, using the same anchors as onRefresh
	 * and onLoadMore.
	 */
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		// 下拉刷新
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 更新“上次更新”的时间
			String label = DateUtils.formatDateTime(
					getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);
			// 设置“上次更新”的时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			if(commentList.size() > 0) {
				Comment bbsItem = commentList.get(0);
				new SNSNewsCommentList(bbsItem.getID(), "Down");
			} else {
				new SNSNewsCommentList(-1, null);
			}
		}

		// 上拉刷新
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(commentList.size() > 0) {
				Comment bbsItem = commentList.get(commentList.size() - 1);
				new SNSNewsCommentList(bbsItem.getID(), "Up");
			} else {
				new SNSNewsCommentList(-1, null);
			}
		}
	}


	/**
	 * Sends a report for ArticleId with type BSType. The result comes through message 5, the code
	 * praise uses, so it gets the same toast and popup dismissal.
	 */
	class ReportThread implements Runnable {
		private Thread mThread = null;
		int ArticleId;
		int BSType;
		private ProgressDialog progressDialog = null;
		public ReportThread(int ArticleId,int BSType) {
			try {
				this.BSType = BSType;
				this.ArticleId = ArticleId;
				progressDialog = ProgressDialog.show(HomePersonIssueDetail.this, null, "正在加载...", true);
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

		public void run() {
			try {
				// The comment ID from the popup comes in as ArticleId, with the logged-in user's
				// ID.
				String result = HttpUtils.reportBBS(this.ArticleId, this.BSType,HLApplication.getInstance().getUserId())  ;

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
				if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void stop(){
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}
	/**
	 * Each message 40 moves the pager one page on and schedules the next in 5000 ms. Past the last
	 * page it wraps to 0, so three pages go 0, 1, 2, 0.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandlerchange = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 40:
				int curPosition = kvViewPager.getCurrentItem();
				curPosition++;
				if (curPosition >= homeKvPagerAdapter.getCount()) {
					curPosition = 0;
				}
				kvViewPager.setCurrentItem(curPosition);
				mHandlerchange.sendEmptyMessageDelayed(40, AUTO_SCROLL_TIMEOUT);
				break;
			default:
				break;
			}
		}   
	};
	private Button priase;
	private Button homePageReportSupport;
	private Button homePageReportWarn;

	/**
	 * XListView pull-down: fetches rows ahead of the first loaded comment, or does a full load
	 * when the list is empty.
	 */
	@Override
	public void onRefresh() {
		if(commentList.size() > 0) {
			Comment bbsItem = commentList.get(0);
			new SNSNewsCommentList(bbsItem.getID(), "Down");
		} else {
			new SNSNewsCommentList(-1, null);
		}
	}

	/**
	 * XListView load-more: fetches rows after the last loaded comment ("Up"). An empty list falls
	 * back to a full load, which does not set arg1.
	 */
	@Override
	public void onLoadMore() {
		if(commentList.size() > 0) {
			Comment bbsItem = commentList.get(commentList.size() - 1);
			new SNSNewsCommentList(bbsItem.getID(), "Up");
		} else {
			new SNSNewsCommentList(-1, null);
		}
	}
	
	/**点击图片查看大图*/
	class Onclick implements View.OnClickListener {

		int i;
		String URL;
		View layout;

		public Onclick(int i) {
			super();
			this.i = i;
		}

		/**
		 * i is the position in arrpicture; layout is kept but not read in onClick.
		 */
		public Onclick(int i, String uRL, View layout) {
			this(i);
			URL = uRL;
			this.layout = layout;
		}

		@Override
		public void onClick(View v) {
			if (!Tools.isEmpty(URL)) {
				//Filetype==2时才跳转到大图
				if (arrpicture.get(i).FileType == 2) {
					Intent in = new Intent(HomePersonIssueDetail.this,SkipImage.class);
					in.putExtra("imageURL", URL);
					startActivity(in);
				} 
			}
		}
	} 
}
