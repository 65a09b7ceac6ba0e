/*
 * Shows one post's detail screen: a header built from intent extras (text, pictures or an
 * audio/video URL, author, like and comment counts) above a pull-to-refresh list of comments
 * fetched from the server. GetSNSNewsDetailThread runs each fetch on its own thread and posts a
 * Message to handler, which runs on the UI thread and either builds the adapter and header on the
 * first result or refreshes the list. Pulling down or up fetches newer or older comments, using
 * the first or last row's ID as the cursor. PraiseSNSThread sends likes and reports back through
 * the same handler with codes 1 and 2. The login broadcast and a 1001 result from the error screen
 * clear the lists and reload from the first page.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldemex.app.R;
import com.eldemex.app.data.DongTaiDetailData;
import com.eldemex.app.data.DongTaiDetailLisiData;
import com.eldemex.app.data.User;
import com.eldemex.app.http.AsyncImageLoader;
import com.eldemex.app.http.AsyncImageLoader.ImageCallback;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshBase.Mode;
import com.eldemex.app.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.CommonUtil;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.AdvViewPager;
import com.eldemex.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DongTai_Detail_Activity extends Activity{
 /**
  * Handler message codes: 0 carries the loaded comment rows, 1 and 2 carry raw like replies for
  * the post and for a comment row, and 3 reports a failed load.
  */
 public static final int HTTP_REQUEST_SUCCESS = -1;
	public static final int HTTP_REQUEST_ERROR = 0;
	ArrayList<HashMap<String,Object>> result=new ArrayList<HashMap<String,Object>>();
	/**
	 * Shared by the avatar and the picture pager; both show a non-null return at once and also set
	 * the image again from the callback.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
    /**
     * commentListData is the list the adapter reads; the handler replaces it with each new result,
     * and both lists are cleared before a full reload.
     */
    public DongTaiDetailData detailData = new DongTaiDetailData();
    /**
     * Stays -1 unless the intent carries an "ID" string that parses as an int; used as the article
     * id for loads, comments and the share text.
     */
    public int ID = -1;
    private PullToRefreshListView ptrlvHeadLineNews = null;//上下拉动的lisview
    private Dongtai_Detail_Adapter dongtaiDetailAdapter = null;//adapter
    RelativeLayout rlAdv;//顶部广告条
    private AdvViewPager vpAdv = null;//广告
    private List<View> advs = null;//广告图列表
    /**
     * Filled from the "pics" extra; each non-empty entry becomes one page of the header pager.
     */
    ArrayList<CharSequence> pics = new ArrayList<CharSequence>();//图片集合
    TextView indicator;//广告条计数器
    /**
     * One player for the whole screen; playMusic resets it before every new source.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();//音频播放器
    CircleImageView dongtaiDetailIcon;//用户图标
    private ImageButton dongtaiDetailShare;//分享
    TextView dongtaiDetailTime;//时间
    TextView dongtaiDetailLikes;//喜欢的个数
    ImageButton dongtaiDetailLikeBtn;//喜欢按钮
    TextView dongtaiDetailComments;//评论个数
    ImageButton dongtaiDetailCommentBtn;//评论按钮
    TextView dongtaiDetailNickName;//昵称
    TextView dongtaiDetailContent;//内容
    Button dongtaiDetailVideo;//视频
    
    /**
     * Copied from intent extras in onCreate and shown only when the first load result arrives; any
     * extra that is absent stays null.
     */
    String UserContent;//内容
    String UserID;//用户ID
    String UserIconUrl;//头像
    String UserName;//用户姓名
    String UserPostTime;//发表时间
    /**
     * Both counts arrive as int extras and are kept as text; the like and comment buttons later
     * parse the view text back into an int.
     */
    String UserPostLikeNums;//点赞个数
    String UserPostCommentNums;//评论个数
    String videoUrl;//视频
    
    /**
     * The first load is started before the header extras are read, which still works because
     * handler runs on this same UI thread and cannot handle the result until onCreate has
     * returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dongtai_detail_nav_layout);
        
        ptrlvHeadLineNews = (PullToRefreshListView)findViewById(R.id.ptrlvHeadLineNews);
        dongtaiDetailIcon = (CircleImageView)findViewById(R.id.dongtaiDetailIcon);
        // Passes the UserID string extra, which is null if the intent did not carry it.
        dongtaiDetailIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DongTai_Detail_Activity.this,AttentionContainer_title.class);
            	intent.putExtra("UserID", UserID);
				startActivity(intent);
			}
		});
        dongtaiDetailShare = (ImageButton)findViewById(R.id.dongtaiDetailShare);
        dongtaiDetailShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
        dongtaiDetailTime = (TextView)findViewById(R.id.dongtaiDetailTime);
        dongtaiDetailLikes = (TextView)findViewById(R.id.dongtaiDetailLikes);
        dongtaiDetailLikeBtn = (ImageButton)findViewById(R.id.dongtaiDetailLikeBtn);
        dongtaiDetailLikeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
				// Only a logged-in user (id above 0) can like; Type 1 routes the reply to handler
				// case 1, which also bumps the like count.
				if(User.getInstance().UserId>0)
				new PraiseSNSThread(ID,1);
				else{
					Tools.showToast(DongTai_Detail_Activity.this, "请先登录");
		        	Intent intent = new Intent(DongTai_Detail_Activity.this,LoginActivity.class);
		        	startActivity(intent);
				}
			}
		});
        dongtaiDetailComments = (TextView)findViewById(R.id.dongtaiDetailComments);
        dongtaiDetailCommentBtn = (ImageButton)findViewById(R.id.dongtaiDetailCommentBtn);
        //评论
        dongtaiDetailCommentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(User.getInstance().UserId>0){
				// The displayed count goes up before the comment screen opens, e.g. text "5"
				// becomes "6"; parseInt needs the view to hold a plain number.
				String str = dongtaiDetailComments.getText().toString();
				int commentCount = Integer.parseInt(str) + 1;
				dongtaiDetailComments.setText(commentCount+"");

					
					Intent intent = new Intent(DongTai_Detail_Activity.this,DongTaiFollowCommentActivity.class);
	            	intent.putExtra("ArticleID", ID);
					startActivity(intent);
				}else{
					Tools.showToast(DongTai_Detail_Activity.this, "请先登录");
		        	Intent intent = new Intent(DongTai_Detail_Activity.this,LoginActivity.class);
		        	startActivity(intent);
				}
			}
		});
        dongtaiDetailNickName = (TextView)findViewById(R.id.dongtaiDetailNickName);      
      
        // Any exception here, such as a non-numeric ID, skips all remaining extras, so the header
        // fields stay null.
        try{
        	Intent intent = getIntent();
             if(intent != null){
            	 if(intent.hasExtra("ID")){
            		 String id = intent.getStringExtra("ID");
            		 if(!TextUtils.isEmpty(id)){
            			 ID = Integer.parseInt(id);  
            			 // This local int shadows the String field UserID within the block; -1 is
            			 // sent when nobody is logged in.
            			 int UserID=-1;
            			 if(User.getInstance().UserId>0)
            				 UserID=User.getInstance().UserId;
                    	 // CurrentId -1 and an empty SortBy ask for the first page; isDown false
                    	 // appends rows in reply order.
                    	 new GetSNSNewsDetailThread(ID, UserID,-1,"",false);
            		 }
            	 }
            	
               if(intent.hasExtra("UserContent"))//图片，内容，用户id，图片，用户姓名，发表时间，点赞个数，评论个数，视频
            	 UserContent=intent.getStringExtra("UserContent");
               if(intent.hasExtra("pics"))
            	   pics =intent.getCharSequenceArrayListExtra("pics");
               if(intent.hasExtra("videoUrl"))
            	   videoUrl=intent.getStringExtra("videoUrl"); 
               if(intent.hasExtra("UserID"))
            	   UserID=intent.getStringExtra("UserID");
               if(intent.hasExtra("UserIconUrl"))
            	   UserIconUrl=intent.getStringExtra("UserIconUrl");
               if(intent.hasExtra("UserName"))
            	   UserName=intent.getStringExtra("UserName");
               if(intent.hasExtra("UserPostTime"))
            	   UserPostTime=intent.getStringExtra("UserPostTime");
               if(intent.hasExtra("UserPostLikeNums"))
            	   UserPostLikeNums=intent.getIntExtra("UserPostLikeNums", 0)+"";
               if(intent.hasExtra("UserPostCommentNums"))
            	   UserPostCommentNums=intent.getIntExtra("UserPostCommentNums", 0)+"";  
               
             }
        }catch (Exception e) {
        	
        }
      
       
        
       
       
        ImageButton backBtn = (ImageButton)findViewById(R.id.dongtaiDetailBack);
        backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // Each broadcast with this action reloads the detail; the receiver is registered here and
        // unregistered in onDestroy, so the two calls must stay paired.
        IntentFilter LoginIntentFilter=new IntentFilter("android.intent.action.hanliuquanload"); 
        registerReceiver(loadReceiver,LoginIntentFilter); 
      
        
    }

	@Override
	protected void onDestroy() {
		unregisterReceiver(loadReceiver);
		super.onDestroy();
	}


	/**
	 * Both lists are cleared first because each load copies commentListData as its starting rows;
	 * without the clear the first page would be appended to the old rows.
	 */
	BroadcastReceiver loadReceiver=new BroadcastReceiver(){   
    	public void onReceive(Context context, Intent intent) {   	
    		detailData.commentListData.clear();
    		detailData.focusPicListData.clear();
    		new GetSNSNewsDetailThread(ID, User.getInstance().UserId,-1,"",false);
    
    	}   	
    };   
    
    /**
     * A Handler built with no Looper binds to the creating thread, here the UI thread during
     * construction, so handleMessage may touch views.
     */
    Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what){
			case HTTP_REQUEST_ERROR:
				if(msg.obj != null){
					// The rows built by the worker replace the list outright; the adapter reads
					// detailData.commentListData on every call, so replacing the reference is
					// enough once notified.
					detailData.commentListData = (ArrayList<DongTaiDetailLisiData>) msg.obj;
					try {
					// The adapter and the list header are built only on the first result; later
					// results just refresh the list and end the pull gesture.
					if(dongtaiDetailAdapter == null){
						dongtaiDetailAdapter = new Dongtai_Detail_Adapter(DongTai_Detail_Activity.this);
						initPullToRefreshListView(ptrlvHeadLineNews, dongtaiDetailAdapter);
						dongtaiDetailComments.setText(UserPostCommentNums);
						dongtaiDetailLikes.setText(UserPostLikeNums);
						// The literal text "null" is treated as missing, so the layout's default
						// text stays.
						if(UserName != null && UserName.compareTo("null") != 0){
							dongtaiDetailNickName.setText(UserName);
						}; 						
						if(UserPostTime != null && UserPostTime.compareTo("null") != 0){
							dongtaiDetailTime.setText(UserPostTime);;
						}
						loadUserIcon(dongtaiDetailIcon, UserIconUrl);
					}else{
						dongtaiDetailAdapter.notifyDataSetChanged();
						ptrlvHeadLineNews.refreshDrawableState();
						ptrlvHeadLineNews.onRefreshComplete();
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}		
				break;
			case 1:
				try {
					// The reply must be JSON whose "result" member is an object with a "Message"
					// string; a missing key or bad JSON throws JSONException, which is caught
					// below.
					JSONObject jb=new JSONObject(msg.obj.toString());
					if(jb.get("result").toString()!=null)
					{
						JSONObject json=new JSONObject(jb.get("result").toString());
						String status=json.getString("Message");
						if(status.compareTo("success")==0)
						{
							Tools.showToast(DongTai_Detail_Activity.this, "点赞成功");
							
							// Only a "success" reply bumps the count, e.g. "12" becomes "13"; any
							// other Message shows the already-liked toast.
							String str = dongtaiDetailLikes.getText().toString();
							int priaseCount = Integer.parseInt(str) + 1;
							dongtaiDetailLikes.setText(priaseCount+""); 
						}
						else{
							Tools.showToast(DongTai_Detail_Activity.this, "已经赞过了");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			// Likes on comment rows only get a toast here; the row's icon and IsPraise were
			// already set when the row was tapped.
			case 2:
				try {
					JSONObject jb=new JSONObject(msg.obj.toString());
					if(jb.get("result").toString()!=null)
					{
						JSONObject json=new JSONObject(jb.get("result").toString());
						String status=json.getString("Message");
						if(status.compareTo("success")==0)
							Tools.showToast(DongTai_Detail_Activity.this, "点赞成功");
						else
							Tools.showToast(DongTai_Detail_Activity.this, "已经赞过了");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			// A failed load ends the pull and opens the error screen. Request code 1000 pairs with
			// the check in onActivityResult, which reloads on result 1001.
			case 3:
				ptrlvHeadLineNews.onRefreshComplete();
				Intent intent = new Intent(DongTai_Detail_Activity.this,NetWorkingWrongActivity.class);
				startActivityForResult(intent, 1000);
				break;
			}
		}
		
		//加载头像 
		private void loadUserIcon(final ImageView imageView, String imageUrl) {
			// 显示缓存的图
			if(imageUrl != null && imageUrl.length() > 0){
				// The returned drawable and the callback are handled the same way, so an image
				// already in the cache shows at once and a fresh download shows on arrival.
				Drawable imgae = asyncImageLoader.loadDrawable(imageUrl, new ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if(imageDrawable != null){
							Bitmap able = Tools.drawableToBitmap(imageDrawable);
							if(able != null){
								// The bitmap is rounded by Tools.toRoundCorner with 65 before
								// being set back as a drawable.
								imageView.setImageDrawable(Tools.bitmapToDrawable(Tools.toRoundCorner(able, 65)));
							}
						}
					}
				});
				if(imgae != null){
					Bitmap able = Tools.drawableToBitmap(imgae);
					if(able != null){
						imageView.setImageDrawable(Tools.bitmapToDrawable(Tools.toRoundCorner(able, 65)));
					}
				}
				imageView.setAdjustViewBounds(true);
			    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}
	};
	
	
	 /**
	  * Creating an instance shows a progress dialog and starts the worker thread at once; there is
	  * no separate start call.
	  */
	 class GetSNSNewsDetailThread implements Runnable{
			private Thread mThread = null;
			private ProgressDialog progressDialog = null;
			int ArticleID;
			int UserId;
			int CurrentId;
			String SortBy;
			boolean  isDown;
			public GetSNSNewsDetailThread(int ArticleID,int UserId,int CurrentId,String SortBy,boolean  isDown){			
				try {
					// ProgressDialog.show runs on the calling thread, so instances must be created
					// on the UI thread.
					progressDialog = ProgressDialog.show(DongTai_Detail_Activity.this, null, "加载中...", true);
					// A released back key in the dialog dismisses it and interrupts the
					// worker. Returning false still lets the default key handling run.
					progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
								stop();
							return false;
						}
					});
					this.ArticleID = ArticleID;
					this.UserId = UserId;
					this.CurrentId=CurrentId;
					this.SortBy = SortBy;
					this.isDown=isDown;
					mThread = new Thread(this);
					mThread.start();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void run() {
				try {
					// Blocking network call on the worker thread; the arguments pass straight to
					// HttpUtils.
					String result = HttpUtils.getSNSNewsDetailThread(ArticleID, UserId, CurrentId, SortBy);
					Dbg.debug("获取动态新闻列表结果 ss == " + result);
					Message msg = new Message();
					// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
					ArrayList<DongTaiDetailLisiData> rows = new ArrayList<DongTaiDetailLisiData>(detailData.commentListData);
					// Code 0 is the normal "detail loaded" message. It is sent whether or not any
					// comments were parsed, and obj holds the rows.
					msg.what = HTTP_REQUEST_ERROR;
					msg.obj = rows;
					
					// An empty reply becomes code 3 and skips parsing; a null reply throws at
					// compareTo and reaches the catch, which also sends 3.
					if(result.compareTo("") == 0){
						msg.what = 3;
						msg.obj="网络链接失败";
					}
					
					if(!TextUtils.isEmpty(result))
					{
						JSONObject object = new JSONObject(result);
						// "result" must be a JSON array; an absent key or the literal text "null"
						// leaves rows unchanged.
						if(object != null && object.has("result") && object.getString("result") != null && object.getString("result").compareTo("null") != 0)
						 {
							JSONArray arr= object.getJSONArray("result");		 	
						 	if(arr != null && arr.length()>0){
						 		for(int i=0;i<arr.length();i++){
						 			String str = arr.get(i).toString();
							 		JSONObject jb=new JSONObject(str);
							 		DongTaiDetailLisiData data=new DongTaiDetailLisiData();
									data.jsonToStr(jb);
									// With isDown each parsed row goes to index 0, so a reply [A,
									// B] on rows [X, Y] gives [B, A, X, Y]; otherwise rows are
									// appended as [X, Y, A, B].
									if(isDown)
										rows.add(0, data);
									else
										rows.add(data);
						 		}						 		
						 	}
						 }
					}
					
					if(progressDialog != null){
						progressDialog.dismiss();
						progressDialog = null;
					}
					// Sent with code 0 even when the reply held no rows, so the handler still
					// builds the screen on the first load.
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					if(progressDialog != null){
						progressDialog.dismiss();
						progressDialog = null;
					}
					// Parse errors and any other exception end here; the message has no obj, and
					// case 3 does not read one.
					handler.sendEmptyMessage(3);
				}
			}
			
			/**
			 * Closes the dialog and sets the interrupt flag; run never checks that flag, so a
			 * request that completes still posts its message.
			 */
			public void stop(){
				if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				if(mThread != null){
					mThread.interrupt();
				}
			}
		}
		
	 /*动态新闻点赞*/
		 class PraiseSNSThread implements Runnable{
			private Thread mThread = null;
			private ProgressDialog progressDialog = null;
			int ID;
			int Type;
			/**
			 * Starts the request at once; Type 1 likes the post itself and Type 2 likes a comment
			 * row, going by the callers.
			 */
			public PraiseSNSThread(int ID,int Type){			
				try {
					this.ID = ID;
					this.Type=Type;
					mThread = new Thread(this);
					mThread.start();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void run() {
				try {
					// The user id is read when the thread runs, not when the object is built.
					String result = HttpUtils.PraiseSNS(ID,Type,User.getInstance().UserId);
					Dbg.debug("动态点赞返回结果 == " + result);
					Message msg = new Message();
					msg.what = 2;
					
					if(result.compareTo("") == 0){
						msg.what = 3;
						msg.obj="网络链接失败";
					}
					// The Type check runs after the empty check, so for Type 1 the code is always
					// 1, and obj always ends up holding the raw reply.
					if(Type==1){
						msg.what = 1;
					}
					msg.obj = result;
					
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
				if(mThread != null){
					mThread.interrupt();
				}
			}
		}
	 

	 
	 
	 /* 下拉刷新监听 */
		class MyOnRefreshListener2 implements OnRefreshListener2<ListView>
		{
			private PullToRefreshListView mPtflv;

			public MyOnRefreshListener2(PullToRefreshListView ptflv)
			{
				mPtflv = ptflv;
			}
			
			@Override
		    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
		                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		        // 显示最后更新的时间 
		        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		        int ArticleID=-1;
		        if(detailData!=null && detailData.commentListData.size()>0)
					ArticleID=detailData.commentListData.get(0).ID;
				int UserID=-1;
				 if(User.getInstance().UserId>0)
	    			 UserID=User.getInstance().UserId;
		        // 获取新内容
		        new GetSNSNewsDetailThread(ID, UserID,ArticleID,"Down",true);
		    }
		    @Override
		    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		    	int ArticleID=-1;
		        if(detailData!=null && detailData.commentListData.size()>0)
					ArticleID=detailData.commentListData.get(detailData.commentListData.size()-1).ID;
				int UserID=-1;
				 if(User.getInstance().UserId>0)
	    			 UserID=User.getInstance().UserId;
		        // 获取新内容
				new GetSNSNewsDetailThread(ID, UserID,ArticleID,"Up",false);
		         
		    }
			
		}
		
		// 下拉执行此类 
		class GetNewsTask extends AsyncTask<String, Void, Integer>
		{
			private PullToRefreshListView mPtrlv;

			public GetNewsTask(PullToRefreshListView ptrlv)
			{
				mPtrlv = ptrlv;
			}
			/**
			 * Returns 0 at once without Wi-Fi, otherwise waits one second and returns -1; an
			 * interrupt during the wait also returns 0.
			 */
			@Override
			// 执行在后台 ，所以不能直接操作UI
			protected Integer doInBackground(String... params)
			{
				// 如果没有连接wifi就直接返回0
				if(!CommonUtil.isWifiConnected(DongTai_Detail_Activity.this))
				{
					return 0;
				}
				try
				{
					Thread.sleep(1000);
					return -1;
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				return 0;
			}
			@Override
			// 执行时机 doInBackground执行完后
			protected void onPostExecute(Integer result)
			{
				// Both cases are empty, so every result just ends the refresh gesture.
				super.onPostExecute(result);
				// 显示UI，刷新
				switch (result)
				{
				case 0:// 没有连接网络
				
					break;
				case -1:// 有网络连接
					
					break;
				}
				// 刷新完成
				mPtrlv.onRefreshComplete();
			};
		}
		
		
	 class Dongtai_Detail_Adapter extends BaseAdapter
		{	
			private Context context;
			private ImageLoader imageLoader=null;
			private DisplayImageOptions options=null;
			/**
			 * Built once per screen, on the first load result; it initialises the shared
			 * ImageLoader with default settings and sets rounded display, memory caching and disk
			 * caching for avatars.
			 */
			public Dongtai_Detail_Adapter(Context context)
			{
				this.context = context;
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				 options = new DisplayImageOptions.Builder()
				 .displayer(new RoundedBitmapDisplayer(0xff000000, 10))
				.cacheInMemory()
				.cacheOnDisc()
				.build();
			}
			@Override
			public int getCount()
			{
				// Reads the live list each time, so the handler's swap takes effect on the next
				// notifyDataSetChanged.
				return detailData.commentListData.size();
			}
			@Override
			public DongTaiDetailLisiData getItem(int position)
			{
				return detailData.commentListData.get(position);
			}
			@Override
			public long getItemId(int position)
			{
				return position;
			}
			class ViewHolder{
				CircleImageView icon;
				TextView userName;
				TextView time;
				TextView comment;
				ImageButton like;
			}
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent)
			{	
				// Rows are bound only while the list has entries and the item is not null.
				if(detailData.commentListData.size() > 0){
					final DongTaiDetailLisiData data = detailData.commentListData.get(position);
					if(data != null)
					{	
						ViewHolder holder = null;
						// Recycled row views reuse their ViewHolder from the tag instead of
						// looking the children up again.
						if(convertView == null){
							convertView = LayoutInflater.from(context).inflate(R.layout.dongtai_detail_item, null);	
							holder = new ViewHolder();
							holder.icon = (CircleImageView)convertView.findViewById(R.id.dongtaiDetailUserIcon);
							holder.userName = (TextView)convertView.findViewById(R.id.dongtaiDetailUserName);
							holder.time = (TextView)convertView.findViewById(R.id.dongtaiDetailTime);
							holder.comment = (TextView)convertView.findViewById(R.id.dongtaiDetailComment);
							holder.like = (ImageButton)convertView.findViewById(R.id.dongtai_detail_like);
							convertView.setTag(holder);
						}else{
							holder = (ViewHolder)convertView.getTag();
						}
						if(!TextUtils.isEmpty(data.UserPhoto)&&data.UserPhoto.compareTo("null")!=0)
						imageLoader.displayImage(data.UserPhoto, holder.icon,options);
						if(!TextUtils.isEmpty(data.NickName)&&data.NickName.compareTo("null")!=0)
						holder.userName.setText(data.NickName);
						if(!TextUtils.isEmpty(data.CreateDate)&&data.CreateDate.compareTo("null")!=0)
						holder.time.setText(data.CreateDate);
						if(!TextUtils.isEmpty(data.Content)&&data.Content.compareTo("null")!=0)
						holder.comment.setText(""+data.Content);
						
						// IsPraise 1 shows the pressed like icon; any other value shows the normal
						// one.
						if(data.IsPraise==1)
						    holder.like.setImageResource(R.drawable.btn_nice_click);
						else
							holder.like.setImageResource(R.drawable.btn_nice);
						// These finals capture the row's view, id and like state at bind time for
						// the click listener below.
						final ImageButton like=holder.like;
						final int articleID=data.ID;
						final int isPraise=data.IsPraise;
						holder.like.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(User.getInstance().UserId>0){
							    // The icon and data.IsPraise change before the server replies;
							    // Type 2 sends the reply to handler case 2, which only shows a
							    // toast.
							    if(isPraise==0)
							    {
							    	like.setImageResource(R.drawable.btn_nice_click);
							    	data.IsPraise=1;
							    	new PraiseSNSThread(articleID,2);
									
								}
								else
									Tools.showToast(context, "已经赞过了");
							}else{
								Tools.showToast(DongTai_Detail_Activity.this, "请先登陆");
								Intent intent = new Intent(DongTai_Detail_Activity.this,LoginActivity.class);
					        	startActivity(intent);
							}
							}});
					}
				}			
				return convertView;
			}
		}
	     
	     /*加载列表*/
		 public void initPullToRefreshListView(PullToRefreshListView rtflv, Dongtai_Detail_Adapter adapter)
			{
					// BOTH enables pull-down and pull-up, which MyOnRefreshListener2 maps to newer
					// and older comment pages.
					rtflv.setMode(Mode.BOTH);
					rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
					
					rtflv.setAdapter(adapter);
					// The header is only built for the main comment list, matched by view id.
					if(rtflv.getId() == R.id.ptrlvHeadLineNews)
					{	

					rlAdv = (RelativeLayout)LayoutInflater.from(DongTai_Detail_Activity.this).inflate(R.layout.dongtai_detail_sliding_advertisement, null);
					vpAdv = (AdvViewPager)rlAdv.findViewById(R.id.dongtaiDetailVpAdv);//广告
					indicator = (TextView)rlAdv.findViewById(R.id.dongtaiDetailIndator);
					dongtaiDetailContent=(TextView)rlAdv.findViewById(R.id.dongtaiDetailContent);
					dongtaiDetailVideo=(Button)rlAdv.findViewById(R.id.dongtaiDetailVideo);
					dongtaiDetailVideo.setOnClickListener(new OnClickListener(){
						public void onClick(View v){
							if(!TextUtils.isEmpty(videoUrl))
							{
								playMusic(videoUrl);
							}
						}
					});
					// With a media URL the pager and counter hide and the play button shows;
					// without one only the pager and counter hide. The picture block below shows
					// them again when pictures exist, e.g. a URL plus 3 pictures leaves pager,
					// counter "1/3" and button all visible.
					if(videoUrl != null && videoUrl.length()>0)
					{
						if(!TextUtils.isEmpty(videoUrl))
						{
							vpAdv.setVisibility(View.GONE);;
							indicator.setVisibility(View.GONE);
							dongtaiDetailVideo.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						vpAdv.setVisibility(View.GONE);;
						indicator.setVisibility(View.GONE);
					}
					//广告图片
					if(pics != null && pics.size()>0)
					{
						advs = new ArrayList<View>();
						// Empty entries are skipped, so advs can be shorter than pics, e.g. ["a",
						// "", "b"] gives 2 pages and a counter of "1/2".
						for(int i = 0; i < pics.size(); i ++){
							String pic = pics.get(i).toString();
							if(pic != null && pic.length() > 0)
							{
									final String picUrl = pic;
									final ImageView iv = new ImageView(this);
									// Tapping a page opens the image viewer with that page's URL.
									iv.setOnClickListener(new OnClickListener(){
										public void onClick(View v){
											Intent intent = new Intent(DongTai_Detail_Activity.this,DongtaiLookImageActivity.class);
						                	intent.putExtra("picUrl", picUrl);
											startActivity(intent);
										}
									});
									Drawable cachedImage = asyncImageLoader.loadDrawable(picUrl, new ImageCallback() {
										@Override
										public void imageLoaded(Drawable imageDrawable, String imageUrl) {
											if(imageDrawable != null){
												iv.setImageDrawable(imageDrawable); 
											}
										}
									});
									if(cachedImage != null){
										iv.setImageDrawable(cachedImage);
									}
									iv.setAdjustViewBounds(true);
								    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
									advs.add(iv);
								}
							}
						    vpAdv.setVisibility(View.VISIBLE);
						    indicator.setVisibility(View.VISIBLE);
							vpAdv.setAdapter(new AdvAdapter());
							indicator.setText("1/" + advs.size());
						}

						//图片下面的内容
						
						if(!TextUtils.isEmpty(UserContent)){
							dongtaiDetailContent.setText(""+UserContent);
						}

						vpAdv.setOnPageChangeListener(new OnPageChangeListener() {
							public void onPageSelected(int arg0) {
								// Pager indexes start at 0, so index 2 of 3 pages shows "3/3".
								indicator.setText((arg0 + 1) + "/" + advs.size());
							}
							public void onPageScrolled(int arg0, float arg1, int arg2) {
								
							}
							public void onPageScrollStateChanged(int arg0) {
								
							}
						});
						// Passing false makes the header unselectable in the list.
						rtflv.getRefreshableView().addHeaderView(rlAdv, null, false);
					}
			}
	     
	     
	     /*广告栏适配器*/
		  class AdvAdapter extends PagerAdapter {  
				/**
				 * Pages are the prebuilt views in advs; the same view is added on instantiate and
				 * removed on destroy, and identity ties a page to its view.
				 */
				@Override  
				public int getCount() {  
					return advs.size();
				}  
						  
				@Override  
				public boolean isViewFromObject(View arg0, Object arg1) {  
					return arg0 == arg1;  
				}  
						  
				@Override  
				public void destroyItem(View container, int position, Object object) {           
					((ViewPager)container).removeView(advs.get(position));         
				}  
						  
				@Override  
				public Object instantiateItem(View container, int position) {                 	
					((ViewPager)container).addView(advs.get(position)); 
					return advs.get(position);  
				}	  
		  }	
		  
		 /*视频播放*/
		  private void playMusic(String name) {
				try {
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
					}
					// reset() returns the player to its idle state, which MediaPlayer needs before
					// setDataSource on a player that was already used.
					mMediaPlayer.reset();
					mMediaPlayer.setDataSource(name);
					// prepareAsync() buffers in the background, and playback starts once the
					// source is ready.
					mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}
					});
					mMediaPlayer.prepareAsync();
					mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {						
						@Override
						public void onCompletion(MediaPlayer mp) {
							Tools.showToast(DongTai_Detail_Activity.this, "播放完成!");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		  
		  
		  /* 分享 主要代码 */
			private void showShare() {
				// The share text adds an article address built from ID and a fixed t value of 3,
				// so a post with ID 42 shares its own page.
				ShareSDK.initSDK(this);
				OnekeyShare oks = new OnekeyShare();
				// 关闭sso授权
				oks.disableSSOWhenAuthorize();

				// 分享时Notification的图标和文字
				oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
				// title标题
				oks.setTitle(getString(R.string.share));
				// titleUrl是标题的网络链接
				oks.setTitleUrl("http://sharesdk.cn");
				// text是分享文本，附带文章地址
				String aticleUrl = "http://www.sharecircle.example/Article.aspx?i="+ID+"&t=3";
				oks.setText("来自韩流圈的分享:"+aticleUrl);
				// url是分享链接
				oks.setUrl("http://sharesdk.cn");
				// comment是对这条分享的评论
				oks.setComment("来自韩流圈");
				// site是分享此内容的网站名称
				oks.setSite(getString(R.string.app_name));
				// siteUrl是分享此内容的网站地址
				oks.setSiteUrl("http://sharesdk.cn");

				// 启动分享GUI
				oks.show(this);
			}
		  
		  
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Clears both lists for the same reason as the broadcast receiver, then reloads
				// the first page, passing the current UserId as it is, where onCreate substitutes
				// -1 for a non-positive id.
				super.onActivityResult(requestCode, resultCode, data);
				if(requestCode == 1000 && resultCode == 1001){
					detailData.commentListData.clear();
		    		detailData.focusPicListData.clear();
		    		new GetSNSNewsDetailThread(ID, User.getInstance().UserId,-1,"",false);
				}
			}
}
