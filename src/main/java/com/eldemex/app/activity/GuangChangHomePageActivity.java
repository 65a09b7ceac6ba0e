/*
 * Shows a category's news feed as a pull-to-refresh list, with an optional image carousel in its
 * header. The flow starts in onCreate, which reads the category id from the intent and posts
 * message 1 to the handler. That starts a background fetch, which parses the JSON into a new copy
 * of the article list and posts it back as message 2. An empty reply is posted as message 3, which
 * opens the network-error screen. Pulling down prepends newer articles, and pulling up appends
 * older ones. Both go through the same handler, so listData is only replaced on the UI thread.
 */
package com.eldemex.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldemex.app.R;
import com.eldemex.app.data.FoucsNewsData;
import com.eldemex.app.data.NewsListData;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The handler is an anonymous inner Handler that holds a reference to the activity, which is what
 * the HandlerLeak lint warning flags.
 */
@SuppressLint("HandlerLeak")
public class GuangChangHomePageActivity extends Activity {
	
	/**
	 * The adapter reads this field on every call, so replacing the whole list in handler case 2
	 * and then notifying is enough to show new rows.
	 */
	public ArrayList<NewsListData> listData = new ArrayList<NewsListData>();
	
	/**
	 * Carousel items. These are read once, when the adapter is first created, to decide whether
	 * the carousel header is built.
	 */
	public ArrayList<FoucsNewsData> foucsListData = new ArrayList<FoucsNewsData>();
	/**
	 * Result codes used only by GetNewsTask's onPostExecute switch.
	 */
	public static final int HTTP_REQUEST_SUCCESS=-1;			//成功
	public static final int HTTP_REQUEST_ERROR=0;				//失败
	
	//是否是下拉刷新 true 下拉刷新 false 上拉加载更多
	public boolean isRefreshDown = false;
	//view
	private PullToRefreshListView ptrlvHeadLineNews = null;
	
	//adapter
	private NewListAdapter newAdapter = null;
	//广告页面
	private AdvViewPager vpAdv = null;
	/**
	 * 包裹小圆点的ViewGroup
	 */
	private ViewGroup vg = null;
	/**
	 * 滑动图片下方的小圆点
	 */
	private ImageView[] imageViews = null;
	private List<View> advs = null;
	
	/**
	 * Category id taken from the intent extra "key"; -1 means none was given, and handler case 1
	 * then does nothing. It is passed to every fetch as CategoryId.
	 */
	public int currentId = -1;
	
	public int currentStep = 20;
	
	public final int STEP = 20;
	
	/**
	 * descrption:获取屏幕的宽度和高度
	 */
	public int screenW = 0;
	public int screenH = 0;
	
	/**
	 * Runs on the main thread, because the handler is created while the activity is constructed.
	 * Every list change and screen change from the worker threads passes through here.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Initial load, triggered from onCreate.
			case 1:
				if (currentId != -1) {
					Dbg.debug("key= "+currentId);
					String focus = "w720x450";
					String list = "";
					// Picks the focus image size from the screen width. For example, a width of
					// 480 gives w480x300, 720 gives w720x450, and 1080 gives w1080x675.
					if (screenW <= 480) {
						focus = "w480x300";
					}else if (screenW > 480 && screenW <= 900) {
						focus = "w720x450";
					}else if (screenW > 900) {
						focus = "w1080x675";
					}
					
					// Starts a fetch of 10 items with no current article (-1) and an empty sort
					// key. The list size string stays empty.
					new GetLanMuNewsListMoreThread(currentId, -1, "", 10, User.getInstance().UserId, ""+focus, ""+list);
				}
				break;
			case 2:
				// msg.obj is the copied list built by a worker thread, so replacing the field here
				// keeps all list changes on the UI thread.
				listData = (ArrayList<NewsListData>) msg.obj;
				// The first delivery creates the adapter and wires the list, which adds the
				// carousel if focus items have arrived by then. Later deliveries only refresh the
				// rows, so the carousel is never rebuilt.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(GuangChangHomePageActivity.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				}else {
					newAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}
				// Ends the pull animation whether this was the initial load, a pull down or a pull
				// up.
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 3:
				/**
				 * 跳转到网络错误页面
				 */
				ptrlvHeadLineNews.onRefreshComplete();
				// Request code 1000 is matched in onActivityResult; a result of 1001 from the
				// error screen shows a toast.
				Intent intent = new Intent(GuangChangHomePageActivity.this, NetWorkingWrongActivity.class);
				startActivityForResult(intent, 1000);
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == 1001) {
			Tools.showToast(this, "网络中断处理");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guang_chang_home_page);
		
		// Read before the handler processes message 1, which is only delivered after onCreate
		// returns.
		screenW = getWindowManager().getDefaultDisplay().getWidth();
		screenH = getWindowManager().getDefaultDisplay().getHeight();
		
		ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.guangchangHomePagePtrlvHeadLineNews);

		try {
			Intent intent = getIntent();
			// Without a "key" extra, no fetch starts and the list stays unbound.
			if (intent.hasExtra("key")) {
				currentId = intent.getIntExtra("key", -1);
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
		}
		
	}

	/**
	 * 处理模拟新闻数据
	 */
	public ArrayList<HashMap<String, String>> getSimulationNews(int page){
		// Builds one map per non-null article, with uri, title, content and a review label such as
		// "12跟帖". An empty listData yields an empty list.
		ArrayList<HashMap<String, String>> ret=new ArrayList<HashMap<String, String>>();
		Dbg.debug("listData's size == "+listData.size());
		if (listData != null && listData.size() > 0) {
			for(int i=0;i<listData.size();i++){
				HashMap<String, String> hm=new HashMap<String, String>();
				if (listData.get(i) != null) {
					NewsListData newData = listData.get(i);
					hm.put("uri",newData.PictureUrl);
					hm.put("title", ""+newData.Title);						//新闻标题
					hm.put("content", ""+newData.Content);					//新闻内容
					hm.put("review", newData.ReplyCount+"跟帖");			//回复
					ret.add(hm);
				}
			}
			return ret;
		}else {
			
			return ret;
		}
		
	}
	
	public void initPullToRefreshListView(PullToRefreshListView rtflv,NewListAdapter adapter){
		// BOTH enables pull down (newer) and pull up (older), and both are routed to
		// MyOnRefreshListener2.
		rtflv.setMode(Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);
		//如果是头条新闻，需要加轮播
		if (foucsListData != null && foucsListData.size() != 0 && rtflv.getId() == R.id.guangchangHomePagePtrlvHeadLineNews) {
			// The header is built only when focus items exist and this is the headline list view.
			// It is added as a non-selectable list header at the end of this block.
			RelativeLayout rlAdv = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.sliding_advertisement, null);
			vpAdv = (AdvViewPager) rlAdv.findViewById(R.id.vpAdv);
			vg = (ViewGroup) rlAdv.findViewById(R.id.viewGroup);
			advs = new ArrayList<View>();
			if (foucsListData != null && foucsListData.size() > 0) {
				for (int i = 0; i < foucsListData.size(); i++) {
					// Each carousel image gets its index as its view id. Tapping it opens the
					// detail page, with ArticleID passed as a string extra "id".
					final ImageView imgView = new ImageView(this);
					final FoucsNewsData foucData = foucsListData.get(i);
					/**
					 * descrption:将imgView的ID设置为i号码
					 */
					imgView.setId(i);
				    imgView.setAdjustViewBounds(true);
				    imgView.setScaleType(ScaleType.FIT_XY);
					imgView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							/**
							 * descrption:跳转到内容页
							 */
							Intent intent = new Intent(GuangChangHomePageActivity.this, GuangChangDetailActivity.class);
							intent.putExtra("id", ""+foucData.ArticleID);
							startActivity(intent);
						}
					});
					String url = foucsListData.get(i).ImgUrl;
					if (!TextUtils.isEmpty(url)) {
				    	// loadDrawable returns a cached drawable at once if it has one. Otherwise
				    	// the callback sets the image later, when loading finishes.
				    	Drawable cachedChildImage = asyncImageLoader.loadDrawable(url, new ImageCallback() {
							
							@Override
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								if (imageDrawable != null ) {
									imgView.setImageDrawable(imageDrawable);
								}
							}
						});
				    	if (cachedChildImage != null) {
							imgView.setImageDrawable(cachedChildImage);
						}
				    	imgView.setAdjustViewBounds(true);
				    	// Images with a URL switch from FIT_XY to CENTER_CROP; ones without a URL
				    	// keep FIT_XY and stay blank.
				    	imgView.setScaleType(ScaleType.CENTER_CROP);
					}
					advs.add(imgView);
	            }
			}else {
				rlAdv.setVisibility(View.GONE);
			}
			// The page listener reads imageViews, which is filled just below. This works because
			// it fires only on later page changes.
			vpAdv.setAdapter(new AdvAdapter());
			vpAdv.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					// Marks the dot at the selected index as focused and all others as blurred.
					// For example, with 3 pages and page 1 selected, dots 0 and 2 are blurred.
					for (int i = 0; i < advs.size(); i++) {
						if (i == arg0) {
							imageViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
						} else {
							imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
						}
					}
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			//设置一组小圆点imageViews
			imageViews = new ImageView[advs.size()];
			// One 20×20 pixel dot per carousel page, with the first shown as focused to match the
			// starting page.
			for (int i = 0; i < advs.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new LayoutParams(20, 20));
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
				}
				vg.addView(imageViews[i]);
			}
			rtflv.getRefreshableView().addHeaderView(rlAdv, null, false);
		}
	}
	
	 /**
	 * 广告Adapter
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

		/**
		 * Pages are the prebuilt views in advs, added to and removed from the pager by position
		 * and never recreated.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(advs.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(advs.get(position));
			// instantiateItem returns the view itself, which is why isViewFromObject can compare
			// by identity.
			return advs.get(position);
		}

	}
	
	/**
	 * Turns pull gestures into fetches keyed on the first or last article id currently shown.
	 */
	class MyOnRefreshListener2 implements OnRefreshListener2<ListView>{
		
		private PullToRefreshListView mPtflv = null;

		public MyOnRefreshListener2(PullToRefreshListView ptflv){
			mPtflv = ptflv;
		}
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			/**
			 * description:下拉刷新执行的最新新闻
			 */
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Passes the id of the first (newest) row with "Down", or -1 if the list is empty.
			// Results are prepended by GetLanMuNewsListLatestThread.
			isRefreshDown = true;
			
			int currentID = -1;
			if (listData != null && listData.size() > 0) {
				currentID = listData.get(0).ID;
			}
			new GetLanMuNewsListLatestThread(currentId, currentID, "Down", 10, User.getInstance().UserId, "", "");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			/**
			 * description:上拉加载执行的更多新闻
			 */
			isRefreshDown = false;
			int currentID = -1;
			if (listData != null && listData.size() > 0) {
				// Passes the id of the last (oldest) row with "Up". The More thread appends what
				// comes back.
				currentID = listData.get(listData.size() - 1).ID;
			}
			new GetLanMuNewsListMoreThread(currentId, currentID, "Up", 10, User.getInstance().UserId, "", "");
		}
	}
	
	
	
	/**
	 * descrption:每个栏目下的新闻
	 */
	class NewListAdapter extends BaseAdapter {
		private Context context = null;
		
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;
		
		/**
		 * Each construction initialises the ImageLoader singleton with a default configuration.
		 * Row images are rounded and cached in memory and on disc.
		 */
		public NewListAdapter(Context context) {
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
		public int getCount() {
			return listData.size();
		}

		@Override
		public NewsListData getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, since rows carry no stable id through the adapter.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused; the ViewHolder stored in the tag avoids repeated
			// findViewById lookups.
			if (convertView == null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.guangchang_home_page_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.GuangChangHomePageUserIcon);
				holder.title = (TextView) convertView.findViewById(R.id.guangchangHomePageTitle);
				holder.time = (TextView) convertView.findViewById(R.id.GuangChangHomePageTime);
				holder.likeNums = (TextView) convertView.findViewById(R.id.GuangChangHomePageLikeNums);
				holder.like = (ImageView) convertView.findViewById(R.id.GuangChangHomePageLike);

				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			NewsListData data = listData.get(position);
			if (data != null) {
				if (!TextUtils.isEmpty(getItem(position).PictureUrl)) {
					imageLoader.displayImage(getItem(position).PictureUrl, holder.imageView, options);
				}
				/**
				 * description:设置新闻标题
				 */
				holder.title.setText(getItem(position).Title);
				holder.time.setText(getItem(position).CreateDate);
				holder.likeNums.setText(""+getItem(position).ReplyCount);
				// The like icon only shows a toast.
				holder.like.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Tools.showToast(GuangChangHomePageActivity.this, "点赞");
					}
				});
			}
			if (convertView!=null) {
				// The click handler looks up listData when it is clicked, using the position
				// captured at bind time. It passes that row's ID as a string extra "id".
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NewsListData data = listData.get(position);
						Intent intent = new Intent(GuangChangHomePageActivity.this, GuangChangDetailActivity.class);
						intent.putExtra("id", ""+data.ID);
						startActivity(intent);
					}
				});
			}
			return convertView;
		}

		class ViewHolder{
			ImageView imageView;
			TextView title;
			TextView time;
			TextView likeNums;
			ImageView like;
		}
	}
	
	/**
	 * Reports failure unless Wi-Fi is connected. After a one-second pause it either just clears
	 * isRefreshDown or starts a More fetch from the last row.
	 */
	class GetNewsTask extends AsyncTask<String, Void, Integer>{
		private PullToRefreshListView mPtrlv;
		
		public  GetNewsTask(PullToRefreshListView ptrlv){
			mPtrlv = ptrlv;
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			if (CommonUtil.isWifiConnected(GuangChangHomePageActivity.this)) {
				try {
					// Success is returned as soon as the fetch thread is started, not when it
					// finishes. The new rows still arrive later through handler case 2.
					Thread.sleep(1000);
					Dbg.debug("doInBackground ~ ~ ");
					//如果下拉刷新是true,只重置标记，false代表加载更多
					if (isRefreshDown) {
						isRefreshDown = false;
					}else {
						int currentID = -1;
						if (listData != null && listData.size() > 0) {
							currentID = listData.get(listData.size()-1).ID;
						}
						new GetLanMuNewsListMoreThread(currentId, currentID, "Down", 10, User.getInstance().UserId, "", "");
					}
					return HTTP_REQUEST_SUCCESS;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Also reached when the sleep is interrupted.
			return HTTP_REQUEST_ERROR;
            
		}
		
	    @Override
	    protected void onPostExecute(Integer result) {
	    	super.onPostExecute(result);
	    	// Notifies the adapter on success or shows a network toast. The refresh indicator is
	    	// ended either way.
	    	switch (result) {
			case HTTP_REQUEST_SUCCESS:
				newAdapter.notifyDataSetChanged();
				break;
			case HTTP_REQUEST_ERROR:
				Toast.makeText(GuangChangHomePageActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				break;

			}
	        mPtrlv.onRefreshComplete();
	    }
	}
	
	/**
	 * Fetches newer articles. The constructor starts the thread immediately, so creating an
	 * instance is the request.
	 */
	class GetLanMuNewsListLatestThread implements Runnable{
		
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int CategoryId; //栏目ID
		int CurrentId; //当前新闻ID
		String SortBy;
		int Count;
		int UserID;
		String FocusPicSize;
		String ListPicSize;
		
		
		public GetLanMuNewsListLatestThread(int CategoryId, int CurrentId, String SortBy, int Count, int UserID, String FocusPicSize, String ListPicSize ) {
			try {
				this.CategoryId = CategoryId;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				this.Count = Count;
				this.UserID = -1;
				this.FocusPicSize = FocusPicSize;
				this.ListPicSize =ListPicSize;
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		@Override
		public void run() {
			try {
				// A blocking network call made on this worker thread.
				String result = HttpUtils.getLanMuNewsListThread(CategoryId, CurrentId, SortBy, Count, UserID, FocusPicSize, ListPicSize );
				Dbg.debug("key=获取最新栏目新闻列表返回结果 == "+result);
				Message msg = new Message();
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<NewsListData> rows = new ArrayList<NewsListData>(listData);
				msg.what = 2;
				msg.obj = rows;
				// An empty reply turns the message into case 3, which opens the error page.
				// Parsing is then skipped because the string is empty.
				if (result.compareTo("") == 0) {
					msg.what = 3;
					msg.obj = "网络链接失败";
				}
				
				if (!TextUtils.isEmpty(result)) {
					JSONObject object1 = new JSONObject(result);
					if (object1 != null && object1.has("result")) {
						JSONObject object2 = object1.getJSONObject("result");
						if (object2 != null) {
							// A Focus value that is the literal string "null" is skipped.
							// Otherwise the focus list is fully replaced rather than appended.
							if (object2.has("Focus") && object2.getString("Focus") != null && object2.getString("Focus").compareTo("null") != 0) {
								JSONArray focusArray = object2.getJSONArray("Focus");
								Dbg.debug(" focusArray's size === "+focusArray.length());
								if (focusArray != null && focusArray.length() > 0) {
									final ArrayList<FoucsNewsData> focusRows = new ArrayList<FoucsNewsData>();
									for (int i = 0; i < focusArray.length(); i++) {
										JSONObject ob = focusArray.getJSONObject(i);
										if (ob != null) {
											FoucsNewsData foucData = new FoucsNewsData();
											foucData.jsonToStr(ob);
											focusRows.add(foucData);
										}
									}
									// Swapped in on the UI thread, ahead of the list message.
									handler.post(new Runnable() {
										@Override
										public void run() {
											if (foucsListData != null && foucsListData.size() > 0) {
												foucsListData.clear();
											}
											foucsListData.addAll(focusRows);
										}
									});
								}
							}
							if (object2.has("Articles")  && object2.getString("Articles") != null && object2.getString("Articles").compareTo("null") != 0) {
								JSONArray array = object2.getJSONArray("Articles");
								if (array != null && array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject ob = array.getJSONObject(i);
										if (ob != null) {
											// Inserting at index i keeps the server's order ahead
											// of the old rows. For example, old [A,B] plus new
											// [X,Y] gives [X,Y,A,B].
											NewsListData data = new NewsListData();
											data.jsonToString(ob);
											//这里是把最新的数据加到最前面
											rows.add(i, data);
										}
									}
								}
							}
						}
					}
				}
				// The message is sent last, so the posted focus swap above runs before the list
				// update.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				//发送Handler消息
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * description:停止获取线程
		 */
		public void stop(){
			// Interrupts the worker thread and dismisses any dialog. It does not cancel a message
			// already sent.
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
	 * Fetches an initial or older page, with the same JSON handling as the latest-news thread
	 * except for how rows are merged.
	 */
	class GetLanMuNewsListMoreThread implements Runnable{
		
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int CategoryId; //栏目ID
		int CurrentId; //当前新闻ID
		String SortBy;
		int Count;
		int UserID;
		String FocusPicSize;
		String ListPicSize;
		
		
		/**
		 * As with the latest-news thread, constructing this class starts the fetch.
		 */
		public GetLanMuNewsListMoreThread(int CategoryId, int CurrentId, String SortBy, int Count, int UserID, String FocusPicSize, String ListPicSize ) {
			try {
				this.CategoryId = CategoryId;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				this.Count = Count;
				this.UserID = -1;
				this.FocusPicSize = FocusPicSize;
				this.ListPicSize =ListPicSize;
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		@Override
		public void run() {
			try {
				String result = HttpUtils.getLanMuNewsListThread(CategoryId, CurrentId, SortBy, Count, UserID, FocusPicSize, ListPicSize );
				Dbg.debug("key=获取栏目新闻列表返回结果 == "+result);
				Message msg = new Message();
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<NewsListData> rows = new ArrayList<NewsListData>(listData);
				msg.what = 2;
				msg.obj = rows;
				if (result.compareTo("") == 0) {
					msg.what = 3;
					msg.obj = "网络链接失败";
				}
				
				if (!TextUtils.isEmpty(result)) {
					JSONObject object1 = new JSONObject(result);
					if (object1 != null && object1.has("result")) {
						JSONObject object2 = object1.getJSONObject("result");
						if (object2 != null) {
							if (object2.has("Focus") && object2.getString("Focus") != null && object2.getString("Focus").compareTo("null") != 0) {
								JSONArray focusArray = object2.getJSONArray("Focus");
								Dbg.debug(" focusArray's size === "+focusArray.length());
								if (focusArray != null && focusArray.length() > 0) {
									// Unlike the latest-news thread, focus items are appended
									// directly to foucsListData on this worker thread and never
									// cleared, so each call adds to those already held.
									for (int i = 0; i < focusArray.length(); i++) {
										JSONObject ob = focusArray.getJSONObject(i);
										if (ob != null) {
											FoucsNewsData foucData = new FoucsNewsData();
											foucData.jsonToStr(ob);
											foucsListData.add(foucData);
										}
									}
								}
							}
							// As in the latest-news parse, a null Articles value is skipped here.
							if (object2.has("Articles")  && object2.getString("Articles") != null && object2.getString("Articles").compareTo("null") != 0) {
								JSONArray array = object2.getJSONArray("Articles");
								if (array != null && array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject ob = array.getJSONObject(i);
										if (ob != null) {
											NewsListData data = new NewsListData();
											data.jsonToString(ob);
											// Older articles are appended after the existing rows.
											// For example, [A,B] plus [C,D] gives [A,B,C,D].
											rows.add(data);
										}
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
				//发送Handler消息
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * description:停止获取线程
		 */
		public void stop(){
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Interrupting only sets the thread's interrupt flag. A message already queued is
			// still delivered.
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}
	
	/**
	 * Created when the activity is constructed, before initPullToRefreshListView uses it for the
	 * carousel images.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
}
