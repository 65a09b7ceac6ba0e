/*
 * Shows the detail screen for one square post. onCreate reads the post id from the launching
 * intent and starts a background fetch. The fetch posts its result to the main-thread handler,
 * which fills the header, builds or refreshes the comment list, and starts a countdown that
 * replays comments as floating barrage rows. Praise requests run on a separate worker thread, and
 * their reply comes back to the same handler as message 3. The handler replaces the shared
 * detailData, which the adapter, header builder, timer and click listeners all read, and pulling
 * the list in either direction repeats the fetch.
 */
package com.eldemex.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldemex.app.R;
import com.eldemex.app.data.CommentData;
import com.eldemex.app.data.NewsDetailData;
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
import com.eldemex.app.view.BarrageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class GuangChangDetailActivity extends Activity {
	
	/**
	 * Six barrage rows; tanmu picks one of them from a comment's position modulo 6.
	 */
	BarrageView barrageView1;
	BarrageView barrageView2;
	BarrageView barrageView3;
	BarrageView barrageView4;
	BarrageView barrageView5;
	BarrageView barrageView6;
	
	private TextView titleTextView; //标题
	private TextView guangchangDetailTime; //创建时间
	private TextView guangchangDetailSeeNums; //查看人数
	private ImageView guangchangDetailIcon; //头像
	private Button guangchangdianzan; //点赞
	private Button guangchangDetailCommentBtn; //评论
	private ImageButton guangchangDetailShare; //分享
	
	
	
	// 一些变量初始化
	public int ID = -1;
	private PullToRefreshListView ptrlvHeadLineNews = null; //动态详细信息
	private guangchang_Detail_Adapter guangchangDetailAdapter = null;
	private AdvViewPager vpAdv = null; //动态详细图片滑动区域
	private ViewGroup vg = null;
	private List<View> advs = null;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader(); //动态详细图片异步加载
	/**
	 * Starts as an empty object so click listeners and the adapter have something to read before
	 * the first fetch returns; the handler replaces it as a whole on each successful load.
	 */
	private NewsDetailData detailData = new NewsDetailData();
	
 	/**
 	 * Used both as AsyncTask results and as handler message codes; the handler treats 0 as an
 	 * error, while 1 (detail loaded) and 3 (praise reply) are separate codes.
 	 */
 	public final static int HTTP_REQUEST_SUCCESS = -1; // 网络访问成功
	public final static int HTTP_REQUEST_ERROR = 0; // 网络或不给力
	
	
	/**
	 * At most one countdown should drive the barrage; the handler cancels the previous one before
	 * starting a new one.
	 */
	private TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guang_chang_detail);
		
		barrageView1 = (BarrageView) findViewById(R.id.guangchangDetailBarrage1);
		barrageView2 = (BarrageView) findViewById(R.id.guangchangDetailBarrage2);
		barrageView3 = (BarrageView) findViewById(R.id.guangchangDetailBarrage3);
		barrageView4 = (BarrageView) findViewById(R.id.guangchangDetailBarrage4);
		barrageView5 = (BarrageView) findViewById(R.id.guangchangDetailBarrage5);
		barrageView6 = (BarrageView) findViewById(R.id.guangchangDetailBarrage6);

		titleTextView = (TextView)findViewById(R.id.guangchangDetailTitle);
		guangchangDetailTime = (TextView)findViewById(R.id.guangchangDetailTime);
		guangchangDetailSeeNums = (TextView)findViewById(R.id.guangchangDetailSeeNums);
		guangchangDetailIcon = (ImageView)findViewById(R.id.guangchangDetailIcon);
		
		guangchangdianzan = (Button)findViewById(R.id.guangchangdianzan);
		guangchangdianzan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A UserId of -1 means no one is logged in, so the user is sent to the login
				// screen instead.
				if(User.getInstance().UserId != -1) {
					if (detailData.ID != -1){
						// The constructor itself shows the dialog and starts the request, so no
						// reference needs to be kept. Type 1 marks a praise of the post, and only
						// that type bumps the header counter in the handler.
						PraiseBBSThread ppt =  new PraiseBBSThread(detailData.ID,1);
					}
				} else {
					Intent intent = new Intent(GuangChangDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		guangchangDetailCommentBtn = (Button)findViewById(R.id.guangchangDetailCommentBtn);
		guangchangDetailCommentBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(User.getInstance().UserId != -1) {
					Intent intent = new Intent(GuangChangDetailActivity.this, BbsNewsDetailComment_Activity.class);
					// Both ids travel as strings, built by concatenating with an empty string.
					intent.putExtra("CategoryId",  ""+detailData.CategoryId);
					intent.putExtra("ArticleID",  ""+detailData.ID);
					Dbg.debug("发帖前: detailData.ID == "+ detailData.ID);
					Dbg.debug("发帖前: detailData.CategoryId == "+ detailData.CategoryId);
					startActivity(intent);
				} else {
					Intent intent = new Intent(GuangChangDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		// showShare initialises the SDK again before each share as well.
		ShareSDK.initSDK(this);
		guangchangDetailShare = (ImageButton)findViewById(R.id.guangchangDetailShare);
		guangchangDetailShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		
		ptrlvHeadLineNews = (PullToRefreshListView)findViewById(R.id.guangchangDetailptrlvHeadLineNews);
		ImageButton backBtn = (ImageButton)findViewById(R.id.guangchangDetailBack);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// A non-numeric id makes parseInt throw; the catch leaves ID at -1, so no fetch runs and
		// pull-to-refresh also does nothing.
		try {
			Intent intent = getIntent();
			if(intent.hasExtra("id")) {
				String id = intent.getStringExtra("id");
				if(!TextUtils.isEmpty(id)) {
					ID = Integer.parseInt(id);
					// The last argument is passed through as the picture size parameter of the
					// detail request.
					new GetNewsDetailThread(ID, User.getInstance().UserId, "w720x450");
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}	
	
/**
 * Position 0 goes to row 1, position 5 to row 6, and position 7 to row 2 (7%6+1). Consecutive
 * comments therefore land on different rows. A negative position gives 0 or less, matches no case,
 * and the null row is skipped by selectTanMu.
 */
private void tanmu(int position, CommentData object){           //评论弹幕的循环播放
	
	int selectTanmu = position%6 + 1;
	BarrageView SelectBarrageView = null;
    
   	 switch(selectTanmu){                            //判断在第几行弹幕放
   	 case 1:
   		 SelectBarrageView = barrageView1;
   		break;
   	 case 2:
   		 SelectBarrageView = barrageView2;
   		 break;
   	 case 3:
   		 SelectBarrageView = barrageView3;
   		 break;
   	 case 4:
   		 SelectBarrageView = barrageView4;
   		 break;
   	 case 5:
   		 SelectBarrageView = barrageView5;
   		 break;
   	 case 6:
   		 SelectBarrageView = barrageView6;
   		 break;
   	 }
   	 
   	String content = object.Content;
    String pic = object.UserPic;
	selectTanMu(SelectBarrageView, content, pic);
	
	
}
	
	/**
	 * clearAnimation comes first so that a row still showing an earlier comment restarts cleanly
	 * with the new text and icon. The end listener on the view's set animation hides the row
	 * again.
	 */
	private void selectTanMu(final BarrageView SelectBarrageView, String content, String pic){
	
    	if(SelectBarrageView != null){                    //选中的弹幕效果 
    		SelectBarrageView.setVisibility(View.VISIBLE);
    		SelectBarrageView.clearAnimation();
    		
    		SelectBarrageView.setUserContent(content);
    		SelectBarrageView.setUserIcon(pic);
    		SelectBarrageView.startAnimation();

    		SelectBarrageView.set.setAnimationListener(new AnimationListener() {                  //弹幕效果显示完毕，弹幕隐藏

    			@Override
    			public void onAnimationStart(Animation animation) {
    			}

    			@Override
    			public void onAnimationRepeat(Animation animation) {
    			}

    			@Override
    			public void onAnimationEnd(Animation animation) {
    				SelectBarrageView.setVisibility(View.GONE);   //弹幕自动隐藏
    			}
    		});
    	}
	}
	
	/**
	 * Created with one second per comment and a one-second interval, so each tick shows one
	 * comment and onFinish shows the last one.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// onFinish always replays the newest comment, the last element of the list.
			int allCount = detailData.commentListData.size();
			if(allCount>0){
				CommentData object = detailData.commentListData.get(allCount-1);
				tanmu(allCount-1, object);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			int allCount = detailData.commentListData.size();
			// Rounds the remaining time up to whole seconds so that timer lag does not skip an
			// index. With 3 comments, 2997 ms left gives (2997+999)/1000 = 3, which selects index
			// 0; 1996 ms left gives 2, which selects index 1.
			int position = (int) ((millisUntilFinished + 999) / 1000);
			CommentData object = detailData.commentListData.get(allCount-position);
			tanmu(allCount-position, object);
		}
	}
	
	//BBS点赞线程
		class PraiseBBSThread implements Runnable {
			private Thread mThread = null;
			private ProgressDialog progressDialog = null;
			
			int ID;
			int Type;
			int UserId;
			/**
			 * Shows a modal dialog, captures the current user id on the UI thread, then starts the
			 * worker thread at once, so constructing the object is enough to send the request.
			 */
			public PraiseBBSThread(int ID, int Type) {
				try {
					// show progress dialog
					progressDialog = ProgressDialog.show(GuangChangDetailActivity.this,
							null, "正在点赞...", true);
					progressDialog
							.setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog,
										int keyCode, KeyEvent event) {
									// A released back key on the dialog dismisses it and
									// interrupts the request. Returning false still lets the
									// dialog handle the key normally.
									PraiseBBSThread.this.stop();
									return false;
								}
							});
					this.ID = ID;
					this.Type = Type;
					UserId = User.getInstance().UserId;
					// start new thread
					mThread = new Thread(this);
					mThread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void run() {
				try {
					// Blocking network call on the worker thread. The raw reply goes to the
					// handler as message 3, with arg1 carrying Type so the handler knows whether
					// to update the header count.
					String result = HttpUtils.PraiseBBS(ID, Type, UserId);
					Dbg.debug("动态点赞返回结果 == " + result);
					Message msg = new Message();
					msg.obj = result;
					msg.what = 3;
					msg.arg1 = Type;

					// dismiss dialog
					if (progressDialog != null) {
						// The dialog is dismissed before the message is sent, so the toast shown
						// by the handler is not hidden behind it.
						progressDialog.dismiss();
						progressDialog = null;
					}

					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * Interrupting only sets the thread's interrupt flag unless the thread is blocked in
			 * an interruptible call, so a reply can still arrive and be handled after stop.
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
	
	//请求结果响应handler
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// Shows the error text sent with the message and ends any running pull-to-refresh
			// animation.
			case HTTP_REQUEST_ERROR:
				if(msg.obj != null) {
					Tools.showToast(GuangChangDetailActivity.this, msg.obj.toString());
				}
				ptrlvHeadLineNews.onRefreshComplete();
				break;
			case 1:
				if(msg.obj != null) {
					// An empty reply, or one without a result object, arrives with a null obj. In
					// that case the previous detailData is kept and the screen is redrawn from it.
					detailData = (NewsDetailData) msg.obj;
				}
				titleTextView.setText(detailData.Title);
				guangchangDetailTime.setText(detailData.CreateDate);
				guangchangDetailSeeNums.setText(detailData.BrowseCount + "人浏览过");
				if(!TextUtils.isEmpty(detailData.UserPic)) {
					String url = detailData.UserPic;
					// loadDrawable returns a cached drawable at once, or null and delivers the
					// image later through the callback. Both paths set the icon.
					Drawable cachedIcon = asyncImageLoader.loadDrawable(url, new ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,String imageUrl) {
							if(imageDrawable != null){
								guangchangDetailIcon.setImageDrawable(imageDrawable);
							}
						}
					});
					if(cachedIcon != null){
						guangchangDetailIcon.setImageDrawable(cachedIcon);
					}
					guangchangDetailIcon.setAdjustViewBounds(true);
					guangchangDetailIcon.setScaleType(ScaleType.FIT_XY);
				} else {
					guangchangDetailIcon.setVisibility(View.INVISIBLE);
				}
				
				((TextView)findViewById(R.id.messageto)).setText(""+detailData.NickName);
				
				// The first successful load creates the adapter and the header. The header's
				// pictures, text and video button come from detailData as it is at that moment, so
				// later loads only refresh the comment rows and end the refresh.
				if(guangchangDetailAdapter == null) {
					guangchangDetailAdapter = new guangchang_Detail_Adapter(GuangChangDetailActivity.this);
					initPullToRefreshListView(ptrlvHeadLineNews, guangchangDetailAdapter);
				} else {
					guangchangDetailAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
					ptrlvHeadLineNews.onRefreshComplete();
				}
				
				// Counts are shown as plain numbers. The praise reply handling later parses this
				// text back into an int.
				guangchangdianzan.setText(""+detailData.PraiseCount);
				guangchangDetailCommentBtn.setText(""+detailData.ReplyCount);
				int commentCount = detailData.commentListData.size();
				// 计时器，每秒播放一条评论弹幕
				if(time != null) {
					// Cancelling first ensures an earlier countdown does not keep playing comments
					// from the previous data.
					time.cancel();
				}
				if(commentCount > 0){
					// One second per comment; for example, 4 comments give a 4000 ms countdown
					// with 1000 ms ticks.
					time = new TimeCount(commentCount * 1000, 1000);
					time.start();
				}
				break;
			case 3:
				// 点赞结果
				try {
					// Expects a reply whose result object has a Message field. The value "success"
					// counts as a new praise, and any other value is reported as already praised.
					// A malformed reply is only logged.
					JSONObject jb = new JSONObject(msg.obj.toString());
					if (jb.get("result").toString() != null) {
						JSONObject result = new JSONObject(jb.get("result")
								.toString());
						if (result.getString("Message").compareTo("success") == 0) {
							Tools.showToast(GuangChangDetailActivity.this, "点赞成功");
							if (msg.arg1 == 1) {
								String str = guangchangdianzan.getText().toString();
								// Increments the displayed number instead of fetching the post
								// again. Comment praises (type 2) leave the header count alone.
								int priaseCount = Integer.parseInt(str)+1;
								guangchangdianzan.setText(priaseCount+"");
							}
						} else{
							Tools.showToast(GuangChangDetailActivity.this, "已经赞过了");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	//获取详情数据线程
	class GetNewsDetailThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;

		int ID;
		int UserID;
		String PictureSize;
		
		/**
		 * Same pattern as the praise thread: modal dialog, then immediate start. Here only a
		 * released back key cancels the request.
		 */
		public GetNewsDetailThread(int ID, int UserID, String PictureSize) {
			try {
				// show progress dialog
				progressDialog = ProgressDialog.show(GuangChangDetailActivity.this,
						null, "正在获取详情...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode,
									KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
									GetNewsDetailThread.this.stop();
								return false;
							}
						});

				this.ID = ID;
				this.PictureSize = PictureSize;
				this.UserID = UserID;
				// start new thread
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				// Message 1 is sent even when the reply is empty or has no result object; the
				// handler then keeps the old data.
				String result = HttpUtils.getBBSNewsDetailThread(ID, UserID, PictureSize);
				Dbg.debug("获取详情返回结果 == " + result);
				Message msg = new Message();
				msg.what = 1;
				if(!TextUtils.isEmpty(result)) {
					JSONObject object1 = new JSONObject(result);
					if(object1 != null) {
						if(object1.has("result")){
							JSONObject object2 = object1.getJSONObject("result");
							if(object2 != null){
								// Fills a fresh NewsDetailData; the handler makes it the shared
								// detailData that the adapter and header read from.
								NewsDetailData data = new NewsDetailData();
								// jsonToStr fills the fresh object from the result JSON.
								data.jsonToStr(object2);
								msg.obj = data;
							}
						}
					}
				}
	
				// dismiss dialog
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
				// Any failure, whether network or JSON parsing, becomes message 0 with a network
				// hint, which the handler shows as a toast before ending the refresh.
				Message.obtain(handler, HTTP_REQUEST_ERROR, "请检查网络").sendToTarget();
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
	 * Only checks for Wi-Fi and sleeps one second. Success refreshes the adapter, anything else
	 * shows a network toast, and both paths end the refresh.
	 */
	class GetNewsTask extends AsyncTask<String, Void, Integer> {

		private PullToRefreshListView mPtrlv;

		public GetNewsTask(PullToRefreshListView ptrlv) {
			mPtrlv = ptrlv;
		}

		@Override
		protected Integer doInBackground(String... params) {
			if (CommonUtil.isWifiConnected(GuangChangDetailActivity.this)) {

				try {

					// 模拟耗时的加载动作
					Thread.sleep(1000);
					// Returns success only when Wi-Fi is connected and the sleep was not
					// interrupted; every other path falls through to the error result.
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
				guangchangDetailAdapter.notifyDataSetChanged();
				break;
			case HTTP_REQUEST_ERROR:
				Toast.makeText(GuangChangDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				break;
			}
			mPtrlv.onRefreshComplete();
		}
	}
	/**
	 * Both pull directions reload the whole detail. The list's refresh animation is ended by the
	 * handler's message 1 or message 0 path.
	 */
	class MyOnRefreshListener2 implements
	OnRefreshListener2<ListView> {

		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			super();
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Formats the current time as an abbreviated date and time for the list's last-updated
			// label.
			String label = DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);

			// 更新时间
			refreshView.getLoadingLayoutProxy()
			.setLastUpdatedLabel(label);
			// 刷新请求数据
			if (ID != -1) {
				new GetNewsDetailThread(ID, User.getInstance().UserId, "w720x450");
			}
			
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// 刷新请求数据
			if (ID != -1) {
				new GetNewsDetailThread(ID, User.getInstance().UserId, "w720x450");
			}
		}

	}
	
	/**
	 * Sets the adapter and refresh listener. The picture header is added only when the given list
	 * is this screen's detail list, checked by its view id.
	 */
	@SuppressWarnings("unchecked")
	public void initPullToRefreshListView(PullToRefreshListView rtflv, guangchang_Detail_Adapter adapter) {
		// 允许上拉和下拉
		rtflv.setMode(Mode.BOTH);

		// 添加监听器
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));

		// 设置适配器
		rtflv.setAdapter(adapter);
		

		// 添加头部轮播
		if (R.id.guangchangDetailptrlvHeadLineNews == rtflv.getId()) {
			final RelativeLayout rlAdv = (RelativeLayout) LayoutInflater
					.from(GuangChangDetailActivity.this).inflate(
							R.layout.guangchang_detail_sliding_advertisement,
							null);
			vpAdv = (AdvViewPager) rlAdv.findViewById(R.id.guangchangDetailVpAd);
			
			final Button vidoBtn = (Button) rlAdv.findViewById(R.id.guangchangDetailVideo);
			// The video button is shown only when the post carries a voiceUrl.
			if(!TextUtils.isEmpty(detailData.voiceUrl)) {
				vidoBtn.setVisibility(View.VISIBLE);
				vidoBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
				
			} else {
				vidoBtn.setVisibility(View.GONE);
			}
			
			final TextView indicator = (TextView) rlAdv.findViewById(R.id.guangchangDetailIndator);
			TextView content = (TextView) rlAdv.findViewById(R.id.guangchangDetailContent);
			// The content view is made visible only when there is text; otherwise the layout's own
			// visibility is left as it is.
			if(!TextUtils.isEmpty(detailData.Content)) {
				content.setVisibility(View.VISIBLE);
				content.setText(detailData.Content);
			}

			advs = new ArrayList<View>();
			// Builds one ImageView per non-empty picture URL, with the loop index as view id. For
			// URLs [a, "", c], advs holds 2 views with ids 0 and 2, and the indicator reads "1/2".
			if(detailData.focusPicListData != null && detailData.focusPicListData.size() > 0) {
				for (int i = 0; i < detailData.focusPicListData.size(); i++) {
					final String url = detailData.focusPicListData.get(i).PictureUrl;
					if(!TextUtils.isEmpty(url)) {
						final ImageView imgView = new ImageView(GuangChangDetailActivity.this);
						imgView.setId(i);
						imgView.setAdjustViewBounds(true);
						imgView.setScaleType(ScaleType.CENTER_CROP);
						if(!TextUtils.isEmpty(url)) {
							Drawable cachedIcon = asyncImageLoader.loadDrawable(url, new ImageCallback() {
								@Override
								public void imageLoaded(Drawable imageDrawable,String imageUrl) {
									if(imageDrawable != null){
										imgView.setImageDrawable(imageDrawable);
									}
								}
							});
							if(cachedIcon != null){
								imgView.setImageDrawable(cachedIcon);
							}
							imgView.setAdjustViewBounds(true);
							imgView.setScaleType(ScaleType.CENTER_CROP);
							imgView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Tapping a picture opens the full-image screen with that
									// picture's URL.
									Intent intent = new Intent(GuangChangDetailActivity.this, DongtaiLookImageActivity.class);
									intent.putExtra("picUrl", url);
									startActivity(intent);
								}
							});
						}
						advs.add(imgView);
					}
				}
			} else {
				// With no pictures, the pager and indicator are hidden, but an adapter is still
				// attached over the empty list.
				vpAdv.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
			}
			vpAdv.setAdapter(new AdvAdapter());
			// The indicator is 1-based, so page 0 shows "1/N" and onPageSelected keeps it in step.
			indicator.setText("1/" + advs.size());
			vpAdv.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int pos) {
					indicator.setText((pos + 1) + "/" + advs.size());
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			// Added as a non-selectable header, so tapping it does not trigger a list item click.
			rtflv.getRefreshableView().addHeaderView(rlAdv, null, false);
		}
	}
	/**
	 * Pages are the ImageViews prebuilt in advs. instantiateItem adds the view for a position and
	 * returns it as the page key, which is why isViewFromObject compares by identity.
	 */
	class AdvAdapter extends PagerAdapter {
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
			((ViewPager) container).removeView(advs.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(advs.get(position));
			return advs.get(position);
		}
	}


	/**
	 * Reads detailData.commentListData on every call rather than holding a copy, so after the
	 * handler swaps detailData, notifyDataSetChanged is enough to show the new comments.
	 */
	class guangchang_Detail_Adapter extends BaseAdapter{
		private Context context;
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;
		public guangchang_Detail_Adapter(Context context) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// Initialises the image loader with default settings; this runs once, because the
			// handler creates only one adapter.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
							.displayer(new RoundedBitmapDisplayer(0xff000000, 10))
							.cacheInMemory()
							.cacheOnDisc()
							.build();
		}

		@Override
		public int getCount() {
			return detailData.commentListData.size();
		}

		@Override
		public CommentData getItem(int position) {
			// Returns null for an empty list instead of indexing into it.
			return detailData.commentListData.size() > 0 ? detailData.commentListData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CommentData object = detailData.commentListData.get(position);
			// A null entry in the comment list gets the blank row layout instead of a filled-in
			// comment row.
			if(object != null){
				ViewHolder holder = null;
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.guangchang_detail_item, null);
					holder = new ViewHolder();
					holder.icon = (ImageView)convertView.findViewById(R.id.guangchangDetailUserIcon);
					holder.userName = (TextView)convertView.findViewById(R.id.guangchangDetailUserName);
					holder.time = (TextView)convertView.findViewById(R.id.guangchangDetailTime);
					holder.comment = (TextView)convertView.findViewById(R.id.guangchangDetailComment);
					holder.like = (ImageButton)convertView.findViewById(R.id.guangchang_detail_like);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder)convertView.getTag();
				}
				
				if(!TextUtils.isEmpty(object.UserPic)) {
					// Rounded, memory- and disk-cached display of the commenter's avatar, using
					// the options built in the constructor.
					imageLoader.displayImage(object.UserPic, holder.icon, options);
				}
				holder.userName.setText("" + object.NickName);
				holder.time.setText("" + object.CreateDate);
				String content = object.Content;
				// A literal "null" string from the server is treated the same as missing text.
				if(!TextUtils.isEmpty(content) && content.compareTo("null")!=0 ){
					holder.comment.setText(content);
				} else {
					holder.comment.setText("");
				}
				
				if(object.IsPraise == 1) {
					holder.like.setImageResource(R.drawable.btn_nice_click);
				} else {
					holder.like.setImageResource(R.drawable.btn_nice);
				}
				
				// Values are captured at bind time. After a successful click the comment is marked
				// as praised, so the next bind shows the pressed icon and a later tap reports that
				// it was already praised.
				final ImageButton like = holder.like;
				final int articleID = object.ID;
				final int isPraise = object.IsPraise;
				holder.like.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Here a user counts as logged in only with an id above 0, while the
						// header buttons treat any id other than -1 as logged in.
						if(User.getInstance().UserId > 0) {
							if(isPraise == 0){
								like.setImageResource(R.drawable.btn_nice_click);
								object.IsPraise = 1;
								
								// Type 2 marks a comment praise; the handler shows the result
								// toast but does not change the header count.
								PraiseBBSThread ppt =  new PraiseBBSThread(articleID, 2);
							} else {
								Tools.showToast(context, "已经赞过了");
							}
						} else {
							Tools.showToast(GuangChangDetailActivity.this, "请先登陆");
							Intent intent = new Intent(GuangChangDetailActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}
				});
			}else {
				convertView = LayoutInflater.from(context).inflate(R.layout.guangchang_detail_item_blank, null);
			}
			
			return convertView;
		}
		
		class ViewHolder {
			ImageView icon;
			TextView userName;
			TextView time;
			TextView comment;
			ImageButton like;
		}
		
	}
	
	/**
	 * Builds the share sheet text from the current post ID and opens the one-key share UI; a post
	 * that failed to load shares ID -1.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		String aticleUrl = "http://www.share-site.example/Article.aspx?i=" + ID + "&t=1";
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,getString(R.string.app_name));
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.share-site.example/");
		// text是分享文本
		oks.setText("来自示例社区的分享:" + aticleUrl);
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://www.share-site.example/images/default.png");
		// url是分享内容的链接
		oks.setUrl("http://www.share-site.example/");
		// comment是我对这条分享的评论
		oks.setComment("来自示例社区");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.share-site.example/");

		// 启动分享GUI
		oks.show(this);
	}

}
