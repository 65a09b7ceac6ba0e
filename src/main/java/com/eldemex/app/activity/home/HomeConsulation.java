/*
 * Shows one article passed in through Intent extras as the header of a comment list, and lets the
 * user page through comments, post a comment, like the article or a comment, and report a comment.
 * onCreate binds the list, copies the extras into currentItem and pic, then posts message 1. The
 * handler builds the adapter and header once and starts the first comment load. Each worker class
 * starts its own thread and progress dialog in its constructor and reports back through handler by
 * message code: 2 swaps in a new comment list, 3 is a post result, and 4 is a like or report
 * result. All of them share commentList, currentItem and the header views.
 */
package com.eldemex.app.activity.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.activity.SkipImage;
import com.eldemex.app.activity.social.MyHomePage;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.data.Pictures;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.model.Article;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.KeyBoardUtils;
import com.eldemex.app.util.Share;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.ModifyFitCenterImageView;
import com.eldemex.app.view.XListView;
import com.eldemex.app.view.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* Description: 汉琉圈咨询  Activity 
 */
@SuppressLint("HandlerLeak")
public class HomeConsulation extends BaseHLActivity implements OnClickListener ,IXListViewListener {
	
	/**
	 * Starts with input type TYPE_NULL, so a touch is needed before the soft keyboard treats it as
	 * text; the handler clears it after a successful post.
	 */
	private EditText  homePageConsulationIssueText ;//发表评论输入栏
	
	/**
	 * Read by the adapter on every call and replaced as a whole by handler case 2. Its first
	 * element is the anchor for loading newer comments ("Down") and its last element is the anchor
	 * for loading older ones ("Up").
	 */
	public ArrayList<Article> commentList = new ArrayList<Article>();
 
	private PullToRefreshListView ptrlvHeadLineNews = null;

	private XListView xlv_my_post;  

	/**
	 * Set only by initPullToRefreshListView, which runs from handler case 1 or 2; handler case 4
	 * writes to it, so the header must exist before a like result arrives.
	 */
	private Button priase ;
	/**
	 * Header view showing the reply count; handler case 3 rewrites it after a successful post.
	 */
	TextView replayCount;
	/**
	 * Created at most once, by the first handler message 1 or 2 that finds it null; that same step
	 * also adds the header view.
	 */
	private NewListAdapter newAdapter = null;//评论列表适配器
	private Button homePageReportSupport ;
	private Button homePageReportWarn ;
	/**
	 * Written from the report button's tag just before the popup buttons can be pressed, then read
	 * by both popup handlers to pick the comment from commentList.
	 */
	private Integer itemPosition;
	/**
	 * Created on the first loadPopWindow call and reused afterwards; handler case 4 dismisses it.
	 */
	private PopupWindow popWindow = null;

	public int screenW = 0;
	public int screenH = 0;

	/**
	 * Static, so its value is shared by every instance of this screen. When it is true the header
	 * shows ReplyCount + 1, and handler case 3 sets it back to false.
	 */
	private static boolean  Count;
	/**
	 * The value 0 is the same as handler case 0, which does nothing, so a failed load leaves the
	 * list as it was.
	 */
	public static final int HTTP_REQUEST_SUCCESS = -1;
	public static final int HTTP_REQUEST_ERROR = 0;

	Share share;
	
	
	
	/**
	 * Filled from the Intent by loadHeaderViewData. Its ID is the article id for comment loads,
	 * posts and likes, and stays 0 when the extra is absent.
	 */
	private Article currentItem = new Article();    //当前聚焦cell
	
	/**
	 * FileType is set to 2 only when a PictureUrl extra is present; the header image opens the
	 * full-screen viewer only in that case.
	 */
	private Pictures pic = new Pictures();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.home_page_consulation);
		
		homePageConsulationIssueText = (EditText) findViewById(R.id.homePageConsulationIssueText);
		homePageConsulationIssueText.setInputType(InputType.TYPE_NULL);
		// Switches to plain text input on the first touch; returning false lets the EditText
		// handle the touch as usual, so focus and the cursor still work.
		homePageConsulationIssueText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				homePageConsulationIssueText.setInputType(InputType.TYPE_CLASS_TEXT);
				return false;
			}
		});
		
		// The order matters: init binds xlv_my_post, which the handler uses, and
		// loadHeaderViewData fills currentItem before the header is built and before
		// SNSNewsCommentList copies currentItem.ID.
		init() ;
		loadHeaderViewData();
		// Message 1 is handled on the main looper after onCreate returns; it builds the adapter
		// and header and requests the first page.
		handler.sendEmptyMessage(1);
	}  

	/**
	 * 初始化加载汉琉圈咨询页面的listview和edittext
	 */
	public void init() { 
		
		homePageConsulationIssueText = (EditText) findViewById(R.id.homePageConsulationIssueText);
		homePageConsulationIssueText.setInputType(InputType.TYPE_NULL);
		// Sets up the same view again; a View keeps only one touch listener, so this replaces the
		// listener set in onCreate.
		homePageConsulationIssueText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				homePageConsulationIssueText.setInputType(InputType.TYPE_CLASS_TEXT);
				return false;
			}
		});
		
		xlv_my_post = (XListView) findViewById(R.id.xlv_my_sequare);
		// Shows the load-more footer; onRefresh and onLoadMore may later turn it off through
		// Tools.canGetmore when commentList is empty.
		xlv_my_post.setPullLoadEnable(true);
		// Routes the list's pull-down and load-more gestures to onRefresh and onLoadMore on this
		// activity.
		xlv_my_post.setXListViewListener(this); 
	}
 
	/**返回*/
	@Override
	public void back(View view) {
		finish();
	}
	
	/**发布问题按钮*/
	public void homePageConsulationIssue(View view){
		String Content = homePageConsulationIssueText.getText().toString();
		//发表评论
		if(TextUtils.isEmpty(Content)){
			Tools.showToast(this, "内容不能为空");
		}else{
			new BBSUserFollowIssue(Content,currentItem.ID);
		}
		
	}
	  

	  
	  /**
	   * 初始化listView的数据
	   * @param rtflv
	   * @param adapter
	   */
	  public void initPullToRefreshListView(XListView rtflv,final NewListAdapter adapter){
		  // Builds the article header from currentItem and pic, wires the like, image and share
		  // buttons, and adds the header to the list. It keeps the like button and count view in
		  // fields so later handler messages can update them.
		  final XListView fListView = rtflv;
		  fListView.setAdapter(adapter);
		  
		  RelativeLayout rlAdv = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.home_page_consultation_detail_headview, null); 
		  TextView  title = (TextView) rlAdv.findViewById(R.id.homePageConsulationDetailTitle);
		  TextView  createTime = (TextView) rlAdv.findViewById(R.id.homePageConsulationDetailTime);
		  TextView  content = (TextView) rlAdv.findViewById(R.id.homePageConsulationDetailContent);
		  ModifyFitCenterImageView image = (ModifyFitCenterImageView) rlAdv.findViewById(R.id.homePageConsulationDetailImage);
		  priase = (Button)rlAdv.findViewById(R.id.homePageConsulationDetailLike);
		  replayCount = (TextView) rlAdv.findViewById(R.id.homePageConsulationDetailCommentNums);

		  RelativeLayout relayView = (RelativeLayout) rlAdv.findViewById(R.id.relay_view);
		  // The relay section of the header layout is always hidden on this screen.
		  relayView.setVisibility(View.GONE);
		  
		  image.setVisibility(View.VISIBLE);
		
		 
		  // ReplyCount comes from the Intent; for example, 5 is shown as "5", or as "6" while the
		  // static Count flag is true.
		  Integer commentCount = currentItem.ReplyCount;
		  if (!Count ) {
			  replayCount.setText(commentCount+"") ;
		}
		  else {  
			
			  replayCount.setText((commentCount+1)+"") ;
		}
		  
		  title.setText(currentItem.Title);
		  createTime.setText(currentItem.CreateDate);
		  content.setText(currentItem.Content);
		  
		  //第一张图片
		  if(!TextUtils.isEmpty(pic.PictureUrl)){
				 ImageLoader.getInstance().displayImage(pic.PictureUrl,image);
				 image.setAdjustViewBounds(true);
			 } 
		  //图片点击
		  image.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Opens SkipImage only when a URL exists and FileType is 2, which
				// loadHeaderViewData sets together with the URL.
				if(!Tools.isEmpty(pic.PictureUrl)&&pic.FileType==2){
					//默认为图片
					Intent in = new Intent(HomeConsulation.this, SkipImage.class);
					in.putExtra("imageURL", pic.PictureUrl);
					startActivity(in);
				}
			}
		}) ;
		  
		//点赞  
		priase.setText(currentItem.PraiseCount+"");    		
		Resources res=getResources();
		// IsPraise 0 means the article is not yet liked by this user, so the plain icon is shown;
		// any other value shows the selected icon.
		if (currentItem.IsPraise == 0) {
			Drawable  homepagelike = res.getDrawable(R.drawable.homepagelike);
			priase.setCompoundDrawablesWithIntrinsicBounds(homepagelike, null, null, null);//设置左图标
		}
		else {
			Drawable  priase_select = res.getDrawable(R.drawable.priase_select);
			priase.setCompoundDrawablesWithIntrinsicBounds(priase_select, null, null, null);//设置左图标
		}  
		
		priase.setOnClickListener(new OnClickListener() {	 
				@Override
				public void onClick(View v) { 
				    
					// Type 1 marks an article like. On success the worker sets IsPraise to 1 and
					// raises PraiseCount, and handler case 4 then redraws this button.
					if (currentItem.IsPraise == 0) {
						new PraiseBBSThread(currentItem.ID, 1); 
					}
					else {
						Tools.showToast(HomeConsulation.this, "已经点过赞了");
					} 
				}
			});
		 
		 
		  //分享
			rlAdv.findViewById(R.id.homePageConsulationDetailShare).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Created lazily on the first share tap and reused for later taps.
					if(share == null)
					share = new Share(HomeConsulation.this);
					share.showShare(currentItem.ID+"", currentItem.Title, currentItem.Content, 1);
				}
			});
		  
		  // Added after all bindings are in place; the header occupies the first row of the
		  // ListView, ahead of the adapter's items.
		  fListView.addHeaderView(rlAdv);

	  }
	

	
	/**
	 * 汉琉圈咨询举报或者共鸣弹出框
	 */
	private View loadPopWindow(View v) {

		View reportView = LayoutInflater.from(this).inflate(
				R.layout.homepage_report, null);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int envWidth = wm.getDefaultDisplay().getWidth();
		int envHeight = wm.getDefaultDisplay().getHeight();

		if (popWindow == null)
			popWindow = new PopupWindow(reportView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, false);
		// Focusable plus outside-touchable with a background drawable lets a touch outside the
		// popup, or the back key, close it.
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// With Gravity.RIGHT and no vertical gravity the y offset is measured from the screen's
		// vertical centre. For example, a button at y=900 that is 60px tall on a 1920px screen
		// gives 900-960-60 = -120, which places the popup 120px above centre and 10px from the
		// right edge.
		popWindow.showAtLocation(v, Gravity.RIGHT, 10, location[1] - envHeight
				/ 2 - v.getHeight());
		popWindow.update();
		return reportView;
	}
	
	//接受传来的Intent进行加载显示
	private void loadHeaderViewData(){
		// Each field is copied only when its extra exists, so missing keys keep the Article
		// defaults; any exception is swallowed, leaving the fields set before it.
		try {
			Intent intent = getIntent();
			if(intent.hasExtra("Title"))
				currentItem.Title =  intent.getStringExtra("Title");
			
			if(intent.hasExtra("Comment"))
				currentItem.Comment = intent.getStringExtra("Comment");
			
			if(intent.hasExtra("CreateDate"))
				currentItem.CreateDate = intent.getStringExtra("CreateDate");
		  
			if(intent.hasExtra("PraiseCount"))
				currentItem.PraiseCount = intent.getIntExtra("PraiseCount", 0);
			
			if(intent.hasExtra("ReplyCount"))
				currentItem.ReplyCount = intent.getIntExtra("ReplyCount", 0);
		  
			if(intent.hasExtra("PictureUrl"))
            {
                // FileType 2 is what the header image's click handler checks before opening the
                // full-screen viewer.
                pic.FileType=2;
				pic.PictureUrl = intent.getStringExtra("PictureUrl");
            }
			
			if(intent.hasExtra("Content"))
				currentItem.Content = intent.getStringExtra("Content");

			if(intent.hasExtra("ID"))
				currentItem.ID = intent.getIntExtra("ID",0);
			
			if(intent.hasExtra("IsPraise"))
				currentItem.IsPraise = intent.getIntExtra("IsPraise", 0);
		} catch (Exception e) {
		}
	}
	
	
	
	/**
	 * Description: 线程加载达人评论
	 */
	class BbsContentComments implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		private int ArticleID ;
		private int CurrentId;
		private String SortBy;
		public BbsContentComments(int CurrentId,String SortBy)
		{
			try{
				// The article id is captured when the object is built, so a later change to
				// currentItem does not affect this request.
				ArticleID = currentItem.ID;	
				this.CurrentId= CurrentId;
				this.SortBy=SortBy;
				
				progressDialog = ProgressDialog.show(HomeConsulation.this, null,
						"正在加载...", true);
		 		// A released back key dismisses the dialog and interrupts the worker.
		 		// Returning false lets the dialog handle the key as well.
		 		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event)
					{
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
			mThread = new Thread(this);
			mThread.start();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		


		@Override
		public void run() {
			try{
		 	String result = HttpUtils.getSequareBBSDetail(ArticleID,CurrentId,SortBy); 

			Dbg.debug("评论=== == " + result);
			
			Message msg = new Message();
			msg.what = HTTP_REQUEST_ERROR;
			// An empty response carries a network-failure text with message 0; a non-empty one is
			// parsed next.
			if(result.compareTo("") == 0)
     		{
     			msg.obj = "网络链接失败";
     		}
			if (!TextUtils.isEmpty(result)) {

				JSONObject ob = new JSONObject(result);
				if (ob != null) {

				
					// The outer "result" value is read as a string and parsed again as an object
					// holding the "Comment" array.
					String res = ob.getString("result");
					
					JSONObject  jb = new JSONObject(res);
					
					JSONArray  ListComment = jb.getJSONArray("Comment");
					for (int i = 0; i < ListComment.length(); i++) {
						  Article TempItem ;
						
						TempItem = new Article();
						// For "Down", the array is walked from its end and each item is inserted
						// at index 0. For [a,b,c] that gives a, b, c ahead of the old rows, so the
						// server's order is kept.
						if(SortBy != null && SortBy.equals("Down"))
						{
							TempItem.jsonToStr(ListComment.getJSONObject(ListComment.length()-i-1));
							commentList.add(0,TempItem);
						}
						else
						{
							TempItem.jsonToStr(ListComment.getJSONObject(i));
							commentList.add(TempItem);
							 System.out.println(commentList.get(0).getContent()+"content");
						}
	 
						if (commentList.size()> 0)
						{
							msg.what = 2;
						}
					}

				}
			}
			// The message is sent before the dialog is dismissed, so the handler may run while the
			// dialog is still shown.
			handler.sendMessage(msg);
 			if(progressDialog!=null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		}

		/**
		 * Back-key cancel: closes the dialog and sets the thread's interrupt status; run never
		 * checks that status, so a request already sent can still finish and post its message.
		 */
		public void stop()
		{
			 
			if(progressDialog!=null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(mThread != null)
				mThread.interrupt();
		}
	}
	
	
	
	/**
	 * 评论
	 * Description: 评论列表适配器
	 */
	class NewListAdapter extends BaseAdapter { 
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;
		private Context context;

		public NewListAdapter(Context context) {
			this.context = context;
			 
			  imageLoader = ImageLoader.getInstance();
			  // Initializes the shared ImageLoader with the default configuration; the adapter is
			  // built once per screen, in the handler.
			  imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			  // Avatars are cached in memory and on disk and drawn with rounded corners.
			  options = new DisplayImageOptions.Builder()
			   .displayer(new RoundedBitmapDisplayer(0XFF000000, 10)) // 设置成圆角图片
			   .cacheInMemory()
			   .cacheOnDisc().build();
		}

		@Override
		public int getCount() {
			// Reads the field on every call, so after handler case 2 swaps the list reference,
			// notifyDataSetChanged picks up the new rows.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up the child views only for a new row; recycled rows reuse the
			// ViewHolder stored in the tag.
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

			final Article tempItem = commentList.get(position);
			if (tempItem != null) {
				
		 		String imageStr =  tempItem.getUserPhoto();
				// The literal text "null" is treated like a missing photo. Passing a null URI
				// makes a recycled row drop the previous user's avatar.
				if (imageStr != null && imageStr.length()> 0 && imageStr.compareTo("null") != 0){
			 		imageLoader.displayImage(tempItem.getUserPhoto(), holder.icon,options);
				} else {
					imageLoader.displayImage(null, holder.icon, options);
				}
				
				holder.userName.setText(tempItem.getNickName());
				holder.content.setText(tempItem.getContent());
				holder.time.setText(tempItem.getCreateDate());

				holder.report.setText(tempItem.getPraiseCount()+"");
				// The tag carries the adapter position to the click handler, which stores it in
				// itemPosition.
				holder.report.setTag(position);
			 
			}
			
			// Set again on every bind so the closure uses this row's comment. A user id above 0
			// opens that commenter's home page; otherwise the login screen opens.
			holder.icon.setOnClickListener(	 
					new OnClickListener() {
						@Override
						public void onClick(View v) { 
							
			              if (HLApplication.getInstance().getUserId() > 0) {

									Intent i = new Intent();
									Bundle  bundle = new Bundle();
									bundle.putString("name", tempItem.getNickName());
									bundle.putInt("userID", tempItem.getUserID());
									bundle.putString("userPhoto", tempItem.getUserPhoto());
									i.putExtras(bundle);	
									i.setClass(context, MyHomePage.class);
									context.startActivity(i);      
							}	  
							else{ 
								Intent intent = new Intent(context,LoginAc.class);
				            	startActivity(intent);
							}
							
						}
					});
			
			
		 	// Opens the popup and wires its two buttons for this row. Support likes the comment
		 	// with type 2, and warn reports it with type 1; both results arrive as handler message
		 	// 4.
		 	holder.report.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {

					View reportView = loadPopWindow(v);
					itemPosition = (Integer) v.getTag();
					homePageReportSupport = (Button) reportView
							.findViewById(R.id.homePageReportSupport);
					homePageReportWarn = (Button) reportView
							.findViewById(R.id.homePageReportWarn);

					homePageReportSupport.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							 // Does nothing when the article id is 0, for example when no ID extra
							 // was passed in.
							 if (currentItem.ID != 0) {
								Article item = commentList.get(itemPosition);
								new PraiseBBSThread(item,2);
							}
						}
					});

					homePageReportWarn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (currentItem.ID != 0) {
								Article item = commentList.get(itemPosition);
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

	// 下拉刷新与上拉加载监听
	class MyOnRefreshListener2 implements OnRefreshListener2<ListView> {

		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {

			// Formats the current time as an abbreviated date and time for the "last updated"
			// label.
			String label = DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// 更新上次刷新的时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
			    label);
			
			  if(commentList.size() > 0){
				  Article bbsItem = commentList.get(0);
				  new SNSNewsCommentList(bbsItem.getID(),"Down");
			  }else{
				  new SNSNewsCommentList(-1,null);
			  }
			
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			
			  if(commentList.size() > 0){
				  Article bbsItem = commentList.get(commentList.size() - 1);
				  new SNSNewsCommentList(bbsItem.getID(),"Up");
			  }else{
				  new SNSNewsCommentList(-1,null);
			  }
		}
	}
	
	/**
	 * Created during field initialization on the main thread, so every worker's message is handled
	 * on the UI thread, where view updates are allowed.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			switch(msg.what){
			case 0: //请求失败
				  
				break;
			case 1:
				  
				// The adapter and header are built only when the adapter is missing; the first
				// page is always requested with CurrentId -1 and no sort order.
				if(newAdapter == null){
     				newAdapter = new NewListAdapter(HomeConsulation.this); 
     				initPullToRefreshListView(xlv_my_post, newAdapter);
				}
				new SNSNewsCommentList(-1, null);
				
				break;
			case 2:
				// Takes the worker's copied list as the new data; the header is built here if
				// message 2 arrives before message 1 has created the adapter.
				commentList = (ArrayList<Article>) msg.obj;
				if(newAdapter == null){
     				newAdapter = new NewListAdapter(HomeConsulation.this); 
     				initPullToRefreshListView(xlv_my_post,newAdapter); 
     				
				}else{   
					newAdapter.notifyDataSetChanged();
				}
				
				break;
			case 3:
				Tools.showToast(HomeConsulation.this, (String)msg.obj);
				// Only the exact success text set by BBSUserFollowIssue triggers the reload: it
				// fetches rows newer than the first comment, clears the input, adds one to the
				// reply count and closes the keyboard.
				if("发表成功".equals(msg.obj)){
					if(commentList.size() > 0){
						  Article bbsItem = commentList.get(0);
						  new SNSNewsCommentList(bbsItem.getID(),"Down");
					} else {
						new SNSNewsCommentList(-1,null);
					}
					homePageConsulationIssueText.setText(null);
					
					/**
					 * 更新评论数
					 */
					currentItem.ReplyCount = currentItem.ReplyCount + 1;
					Integer commentCount = currentItem.ReplyCount;
					
					// ReplyCount is raised by one for each post and then shown.
					replayCount.setText(commentCount+"") ;
					
					Count = false;
					KeyBoardUtils.closeKeybord(homePageConsulationIssueText, HomeConsulation.this);
					
				}
				break;
			case 4:  //共鸣
			{
				String str = (String)msg.obj;
				if (str!= null) {
					Tools.showToast(HomeConsulation.this, str);
					// A successful comment like already raised that Article's PraiseCount in the
					// worker, so redrawing the rows shows the new count.
					if (str.compareTo("点赞成功") == 0) {
						
						newAdapter.notifyDataSetChanged();
					}
					
					// Runs for every message 4, including report results; it only redraws the
					// header button once the article is marked as liked.
					if (currentItem.IsPraise == 1) {
						// PraiseCount is raised by the worker when the article like succeeds.
						priase.setText(currentItem.PraiseCount+"") ;
						Resources res=getResources();
						Drawable  priase_select = res.getDrawable(R.drawable.priase_select);
						priase.setCompoundDrawablesWithIntrinsicBounds(priase_select, null, null, null);//设置左图标
					}
				}
				// Closes the popup after any like or report result, even when the popup is not
				// showing.
				if(popWindow != null)
					popWindow.dismiss(); 
				break;
			}
			}
		}
	};
	
	
	/**
	 * 汉琉圈：点赞
	*/
	 
	class PraiseBBSThread implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ID;
		int Type;
		Article item ;

		/**
		 * Article-like form: item stays null, so only currentItem is updated on success.
		 */
		public PraiseBBSThread(int ID, int Type) {
			try {
				this.ID = ID;
				this.Type = Type;
				progressDialog = ProgressDialog.show(HomeConsulation.this, null,
						"正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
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

		/**
		 * Comment-like form: keeps the Article so its PraiseCount can be raised in place on
		 * success.
		 */
		public PraiseBBSThread(Article item, int Type) {
			try {
				this.item = item;
				this.Type = Type;
				this.ID = item.getID();
				progressDialog = ProgressDialog.show(HomeConsulation.this, null,
						"正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
				String result = HttpUtils.PraiseBBS(ID, Type,HLApplication.getInstance().getUserId());

				Dbg.debug("动态点赞返回结果 == " + result);

				Message msg = new Message();
				msg.what = 4;

				if (!TextUtils.isEmpty(result)) {

					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							// Same nested shape as the other workers: the outer "result" string is
							// parsed again and its boolean "result" decides success.
							if (ob.getBoolean("result")) {
								msg.obj = "点赞成功";
								if (item != null) {
									// Changed on the worker thread; the list shows the new count
									// only after handler case 4 calls notifyDataSetChanged.
									item.setPraiseCount(item.getPraiseCount() + 1);
								}	
								if (Type == 1) {
									currentItem.IsPraise = 1;
									currentItem.PraiseCount = currentItem.PraiseCount + 1;
								}
							} else {
								// One specific server Message value is shown as the duplicate-like
								// text; any other failure gets the generic failure text.
								if (ob.optString("Message").equals("积分异常！")) //重复点赞
								{
									msg.obj = "不能重复点赞";
								} else {
									msg.obj = "点赞失败";
								}
							}
						}
					}

				} 
			
		
				// Here the dialog is closed before the message is sent, the reverse of the
				// comment-list worker.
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
	 * Reports a comment by id with the given type and posts message 4 with a success or failure
	 * text. That text never equals the like-success text, so no list redraw follows.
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
				progressDialog = ProgressDialog.show(HomeConsulation.this, null,
						"正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
				String result = HttpUtils.reportBBS(ArticleId, 
						BSType,HLApplication.getInstance().getUserId());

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

	//咨询评论
	class BBSUserFollowIssue implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ArticleID;
		String Content;

		public BBSUserFollowIssue(String Content, int ArticleID) {
			try {
				this.ArticleID = ArticleID;
				this.Content = Content;

				progressDialog = ProgressDialog.show(HomeConsulation.this, null,
						"正在加载...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
				String result = HttpUtils.BBSUserFollowIssue(Content, ArticleID, 0);

				Message msg = new Message();
				msg.what = 3;
				// An empty response leaves msg.obj null; handler case 3 then shows a toast with no
				// text and reloads nothing.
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
			if (mThread != null)
				mThread.interrupt();
		}
	}

	//评论列表
	class SNSNewsCommentList implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		private int ArticleID ;
		private int CurrentId;
		private String SortBy;
		public SNSNewsCommentList(int CurrentId,String SortBy)
		{
			try{
				// Copied when the object is built, like CurrentId and SortBy, so the request
				// matches the state at the time of the tap.
				ArticleID = currentItem.ID;	
				this.CurrentId= CurrentId;
				this.SortBy=SortBy;
				progressDialog = ProgressDialog.show(HomeConsulation.this, null,
						"正在加载...", true);
		 		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event)
					{
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
			mThread = new Thread(this);
			mThread.start();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		@Override
		public void run() {
			
			try {
				 
				String result = HttpUtils.getBBSNewsCommentList(
						ArticleID, CurrentId, SortBy);
				
				Dbg.debug("获取栏目数据返回结果 == " + result);
				 
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<Article> rows = new ArrayList<Article>(commentList);
				Message msg = new Message();
				msg.what = HTTP_REQUEST_ERROR;
				
				// An empty string sets the failure text; a null result throws here and is handled
				// by the catch block.
				if(result.compareTo("") == 0)
	     		{
     				msg.obj = "网络链接失败";
     			}
				
				if (!TextUtils.isEmpty(result)) {
					
					JSONObject ob = new JSONObject(result); 
					
					if (ob != null) {
						// Unlike the other workers, "result" is read as an array of comment
						// objects.
						if(ob.has("result")){  //有数据 
							JSONArray  array = ob.getJSONArray("result"); 
							if(array != null && array.length() > 0){ 
								for(int i=0; i<array.length(); i++){ 
									 Article TempItem ;
										
									TempItem = new Article(); 
									// "Down" walks the array backwards and inserts each row at
									// index 0, keeping the server's order at the top; other values
									// append to the end.
									if(SortBy != null && SortBy.equals("Down"))
									{
										TempItem.jsonToStr(array.getJSONObject(array.length()-i-1));
										rows.add(0,TempItem);
									}
									else
									{
										TempItem.jsonToStr(array.getJSONObject(i));
										rows.add(TempItem);
									}
									
									// Checked after each insert, so any non-empty array ends as
									// message 2 with the merged copy; an empty array leaves
									// message 0 and the list unchanged.
									if(rows.size() > 0){
										msg.what = 2;
										msg.obj = rows;
			
									} else {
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
				// On any exception the dialog is closed and message 0 is sent, which the handler
				// ignores.
				e.printStackTrace();
				stop();
				handler.sendEmptyMessage(HTTP_REQUEST_ERROR);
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
	
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * 下拉刷新最新的评论
	 */
	@Override
	public void onRefresh() {
		// Newer comments are anchored on the first row's id. With an empty list the first page is
		// requested and load-more is turned off.
		if(commentList.size() > 0){
			  Article bbsItem = commentList.get(0);
			  new SNSNewsCommentList(bbsItem.getID(),"Down");
			}
		 else if(commentList.size() == 0){   
			  new SNSNewsCommentList(-1,null);
			  Tools.canGetmore(xlv_my_post, false);
			}
		else{
			  new SNSNewsCommentList(-1,null);
		}
		// Called at once, not when the request finishes, so the list's refresh animation stops
		// while the progress dialog shows the load.
		onLoad();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Older comments are anchored on the last row's id; an empty list sends no request and
		// only turns load-more off.
		if(commentList.size() > 0){
			  Article bbsItem = commentList.get(commentList.size() - 1);
			  new SNSNewsCommentList(bbsItem.getID(),"Up");
		  }else if(commentList.size() == 0){
			  Tools.canGetmore(xlv_my_post, false);
		  }else{
			  new SNSNewsCommentList(-1,null);
		  }
		onLoad();
	}
	 
	/**
     * 停止刷新或者下拉以后收起来的时候
     */
    public void onLoad() {
        // Stops both the pull-down and load-more states and stamps the header with the current
        // date and time in the default locale format.
        Date now = new Date();
        DateFormat d1 = DateFormat.getDateTimeInstance();
        xlv_my_post.stopRefresh();
        xlv_my_post.stopLoadMore();
        xlv_my_post.setRefreshTime(d1.format(now));
    }

	@Override
	public void onSucessCallBack() {
		
	}

	@Override
	public void onErrorCallBack() {
		
	}
	
}
