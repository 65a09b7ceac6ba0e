/*
 * Shows one news category as a pull-to-refresh list, with an optional swipeable header of focus
 * images, and opens a detail screen for a tapped row or image. The category comes from the "key"
 * extra, and onCreate sends message 1 to the handler, which starts the first background request.
 * Each request thread fetches JSON through HttpUtils and builds a full copy of listData with the
 * new articles merged in. It posts any focus items to the UI thread and then sends message 2 with
 * the copy. Message 2 swaps the copy into listData; on its first arrival it also creates the
 * adapter, wires the pull listeners and builds the focus header, and later pulls start requests
 * that follow the same path.
 */
package com.eldemex.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldemex.app.R;
import com.eldemex.app.data.FoucsNewsData;
import com.eldemex.app.data.NewsListData;
import com.eldemex.app.data.User;
import com.eldemex.app.http.AsyncImageLoader;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.CommonUtil;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.view.AdvViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class GuangChangInner_Activity extends Activity {

	/**
	 * Rows shown by NewListAdapter. Only handler message 2 replaces it, whole and on the UI
	 * thread; request threads only read it to take a copy.
	 */
	public ArrayList<NewsListData> listData = new ArrayList<NewsListData>();
	/**
	 * Focus items for the header pager, refilled on the UI thread by postFocusList and read when
	 * the list is first set up.
	 */
	public ArrayList<FoucsNewsData> foucsListData = new ArrayList<FoucsNewsData>();

	public boolean isRefreshDown = false;

	private PullToRefreshListView ptrlvHeadLineNews = null;

	private NewListAdapter newAdapter = null;

	/**
	 * Stays null unless the focus header was built; the item click handler uses this to know how
	 * many header rows come before the articles.
	 */
	private AdvViewPager vpAdv = null;

	private ViewGroup vg = null;

	/**
	 * One page-indicator dot per page in advs, index for index.
	 */
	private ImageView[] imageViews = null;
	private List<View> advs = null;

	/**
	 * Category key from the "key" extra, sent as CategoryId on every request; at -1 message 1
	 * starts nothing. The local currentID variables below hold article IDs instead.
	 */
	public int currentId = -1;
	public int currentStep = 20; 

	public final int STEP = 20;
	
	public int screenW = 0;
	public int screenH = 0;
	
	public static final int HTTP_REQUEST_ERROR = 0;
	public static final int HTTP_REQUEST_SUCCESS = -1;

	/**
	 * Runs on the UI thread. Message 1 starts the first load, and message 2 carries a complete row
	 * list built by a request thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(currentId!=-1){
					Dbg.debug("key= "+currentId);
					String focus = "w720x450";
					String list = "";
					// Picks the focus image size from the pixel width. The three branches cover
					// every width, so the default above is always replaced: a 720-wide screen gets
					// w720x450 and a 1080-wide one gets w1080x675.
					if(screenW<=480){
						focus = "w480x300";
					}else if(screenW>480&&screenW<=900){
						focus = "w720x450";
					}else if(screenW>900){
						focus = "w1080x675";
					}
					// The first load passes -1 as the article cursor and an empty sort order, and
					// is the only request that asks for a focus image size.
					new GetLanMuNewsListMoreThread(currentId, -1, "", 10, User.getInstance().UserId, ""+focus, ""+list);
				}
				break;
			case 2:
				// The message object is the thread's complete copy, so assigning it replaces the
				// rows rather than merging them.
				listData = (ArrayList<NewsListData>) msg.obj;
				// Only the first message 2 sets up the list, its pull listeners and the focus
				// header. If the first request throws, no message 2 arrives and the list gets no
				// adapter or pull listeners.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(GuangChangInner_Activity.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				} else {
					newAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();

				break;
			default:
				break;
			}
		}
	};

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_lines);
		screenW = getWindowManager().getDefaultDisplay().getWidth();
		screenH = getWindowManager().getDefaultDisplay().getHeight();
		ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.ptrlvHeadLineNews);
		ptrlvHeadLineNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Maps the clicked list position to a listData index by skipping leading header
				// rows: one, or two when the focus header exists. With the header, a click at
				// position 3 opens listData[1].
				int position = 0;
				if (vpAdv != null) {
					position = arg2 - 2;
				} else {
					position = arg2 - 1;
				}
				// Taps on a header row fall to the first article; the size check below ignores
				// positions past the end.
				if (position < 0) {
					position = 0;
				}
				if (listData != null && listData.size() > 0
						&& position < listData.size()) {
					NewsListData data = listData.get(position);
					Intent intent = new Intent(GuangChangInner_Activity.this,
							GuangChangDetailActivity.class);
					intent.putExtra("id", "" + data.ID);
					startActivity(intent);
				}
			}
		});

		// The first request starts only when the extra is present; any exception while reading it
		// is dropped and nothing loads.
		try {
			Intent intent = getIntent();
			if (intent.hasExtra("key")) {
				currentId = intent.getIntExtra("key", -1);
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Handles both pull directions, sending the ID of the first or last shown row as the cursor
	 * for the server.
	 */
	class MyOnRefreshListener2 implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Shows the current date and time, abbreviated, as the last-updated label in the pull
			// header.
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			isRefreshDown = true;
			int currentID = -1;
			// The first row's ID is the cursor for pull-down; with no rows it stays -1. The Latest
			// thread inserts what comes back above the current rows.
			if (listData != null && listData.size() > 0) {
				currentID = listData.get(0).ID;
			}
			new GetLanMuNewsListLatestThread(currentId, currentID, "Down", 10, User.getInstance().UserId, "", "");
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			isRefreshDown = false;

			int currentID = -1;
			if (listData != null && listData.size() > 0) {
				// The last row's ID is the cursor for pull-up, and the More thread appends what
				// comes back below the current rows.
				currentID = listData.get(listData.size() - 1).ID;
			}

			new GetLanMuNewsListMoreThread(currentId, currentID, "Up", 10, User.getInstance().UserId, "", "");
		}

	}

	class GetNewsTask extends AsyncTask<String, Void, Integer> {

		private PullToRefreshListView mPtrlv;

		public GetNewsTask(PullToRefreshListView ptrlv) {
			this.mPtrlv = ptrlv;
		}

		@Override
		protected Integer doInBackground(String... arg) {
			if (CommonUtil.isWifiConnected(GuangChangInner_Activity.this)) {
				try {
					Thread.sleep(1000);
					Dbg.debug("doInBackground ~ ~ ");
					if (isRefreshDown) {

						isRefreshDown = false;
					} else {
						int currentID = -1;
						if (listData != null && listData.size() > 0) {
							currentID = listData.get(listData.size() - 1).ID;
						}

						new GetLanMuNewsListMoreThread(currentId, currentID, "Down", 10, User.getInstance().UserId, "", "");
					}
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
				Toast.makeText(GuangChangInner_Activity.this, "请检查网络",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

			mPtrlv.onRefreshComplete();
		}

	}

	public void initPullToRefreshListView(
			PullToRefreshListView rtflv, NewListAdapter adapter) {
		// BOTH enables pull-down and pull-up, both served by MyOnRefreshListener2.
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);

		// Without stored focus items it returns here, so no header is added and vpAdv stays null,
		// which the click offset relies on. Focus items from the same response are already stored:
		// postFocusList posts its runnable before the thread sends message 2, and the handler runs
		// them in that order.
		if (foucsListData == null || foucsListData.size() == 0) {
			return;
		}
		if (rtflv.getId() == R.id.ptrlvHeadLineNews) {

			RelativeLayout rlAdv = (RelativeLayout) LayoutInflater.from(
					GuangChangInner_Activity.this).inflate(
					R.layout.sliding_advertisement, null);

			vpAdv = (AdvViewPager) rlAdv.findViewById(R.id.vpAdv);
			vg = (ViewGroup) rlAdv.findViewById(R.id.viewGroup);

			advs = new ArrayList<View>();

			if (foucsListData != null && foucsListData.size() > 0) {
				for (int i = 0; i < foucsListData.size(); i++) {
					final FoucsNewsData focus = foucsListData.get(i);
					// Focus items without an image URL get no page, so a page index can differ
					// from the focus index; each view's id keeps the focus index.
					String url = focus.ImgUrl;
					if (TextUtils.isEmpty(url)) {
						continue;
					}
					if (vpAdv.getVisibility() != View.VISIBLE) {
						vpAdv.setVisibility(View.VISIBLE);
					}
					final ImageView imgView = new ImageView(this);
					imgView.setId(i);
					imgView.setAdjustViewBounds(true);
					imgView.setScaleType(ImageView.ScaleType.FIT_XY);

					imgView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									GuangChangInner_Activity.this,
									GuangChangDetailActivity.class);
							intent.putExtra("id", "" + focus.ArticleID);
							startActivity(intent);
						}
					});

					// loadDrawable returns a cached image immediately when it has one; otherwise
					// the callback sets the image when loading finishes, ignoring null drawables.
					Drawable cachedImage = asyncImageLoader.loadDrawable(url,
							new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {
									if (imageDrawable != null) {
										imgView.setImageDrawable(imageDrawable);
									}
								}
							});
					if (cachedImage != null) {
						imgView.setImageDrawable(cachedImage);
					}
					imgView.setAdjustViewBounds(true);
					// These settings override the FIT_XY set above, so pages use CENTER_CROP.
					imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					advs.add(imgView);
				}
			} else {
				vpAdv.setVisibility(View.GONE);
			}

			vpAdv.setAdapter(new AdvAdapter());
			vpAdv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					// Highlights the dot at the selected index and dims the rest. imageViews is
					// filled below, before any page can be selected.
					for (int i = 0; i < advs.size(); i++) {
						if (i == arg0) {
							imageViews[i]
									.setBackgroundResource(R.drawable.banner_dian_focus);
						} else {
							imageViews[i]
									.setBackgroundResource(R.drawable.banner_dian_blur);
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

			// 初始化小圆点的viewgroup pager
			imageViews = new ImageView[advs.size()];
			for (int i = 0; i < advs.size(); i++) {
				ImageView imageView = new ImageView(this);
				// Each dot is 20 by 20 pixels; the first starts highlighted to match the first
				// page.
				ViewGroup.LayoutParams pm = new ViewGroup.LayoutParams(20, 20);
				imageView.setLayoutParams(pm);

				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i]
							.setBackgroundResource(R.drawable.banner_dian_focus);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.banner_dian_blur);
				}

				vg.addView(imageViews[i]);
			}

			// The header is not selectable but still takes a list position, which the click
			// handler subtracts.
			rtflv.getRefreshableView().addHeaderView(rlAdv, null,
					false);
		}
	}

	/**
	 * Replaces the stored focus items on the UI thread. An empty or missing Focus array never
	 * reaches here, so the old items stay.
	 */
	private void postFocusList(final ArrayList<FoucsNewsData> focus) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				foucsListData.clear();
				foucsListData.addAll(focus);
			}
		});
	}

	/**
	 * Used when a request throws: ends the pull indicator and leaves the rows unchanged.
	 */
	private void postRefreshComplete() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ptrlvHeadLineNews.onRefreshComplete();
			}
		});
	}

	/**
	 * Serves the views in advs as pager pages; each view is its own page key, so isViewFromObject
	 * is an identity check.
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
		public void destroyItem(View container, int position, Object view) {
			((ViewPager) container).removeView(advs.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(advs.get(position));
			return advs.get(position);
		}

	}

	/**
	 * Binds listData rows to guangchang_item views, reusing views through ViewHolder tags.
	 */
	class NewListAdapter extends BaseAdapter {
		private Context context;

		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;

		public NewListAdapter(Context context) {
			this.context = context;
			// Sets up the shared ImageLoader with a default configuration; this adapter is built
			// once, on the first message 2.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(Color.BLACK, 10))
					.cacheInMemory().cacheOnDisc().build();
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
			// The row position serves as the ID, not the article ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view looks up its children once and stores them in its tag; recycled views
			// reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.guangchang_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.guangchangItemUserIcon);
				holder.title = (TextView) convertView
						.findViewById(R.id.guangchangItemTitle);
				holder.content = (TextView) convertView
						.findViewById(R.id.guangchangItemContent);
				holder.likeNums = (TextView) convertView
						.findViewById(R.id.guangchangItemLikeText);
				holder.like = (ImageView) convertView
						.findViewById(R.id.guangchangItemLike);
				holder.commentNums = (TextView) convertView
						.findViewById(R.id.guangchangItemCommentText);
				holder.comment = (ImageView) convertView
						.findViewById(R.id.guangchangItemComment);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position < listData.size()) {
				NewsListData data = listData.get(position);
				if (data != null) {
					String url = data.PictureUrl;
					// Rows without a picture URL hide the icon, so a recycled view does not show
					// another row's image.
					if (!TextUtils.isEmpty(url)) {
						holder.imageView.setVisibility(View.VISIBLE);
						imageLoader.displayImage(url, holder.imageView,
								options);
					} else {
						holder.imageView.setVisibility(View.GONE);
					}

					holder.title.setText(data.Title);
					holder.content.setText(data.Content);
					// Counts are shown as plain numbers; the like and comment icons in the holder
					// are left as inflated.
					holder.commentNums.setText(data.ReplyCount + "");
					holder.likeNums.setText(data.PraiseCount + "");
				}
			}

			return convertView;
		}

		class ViewHolder {
			ImageView imageView, like, comment;
			TextView title, content, likeNums, commentNums;
		}
	}

	/**
	 * Fetches articles for a pull-down and places them above the current rows. Constructing it
	 * starts the request, because the constructor stores the arguments and starts a thread on this
	 * runnable.
	 */
	class GetLanMuNewsListLatestThread implements Runnable {

		private Thread mThread = null;

		private ProgressDialog progressDialog = null;
		int CategoryId;
		int CurrentId;
		String SortBy;
		int Count;
		int UserID;
		String FocusPicSize;
		String ListPicSize;

		public GetLanMuNewsListLatestThread(int CategoryId, int CurrentId, String SortBy,
				int Count, int UserID, String FocusPicSize, String ListPicSize) {
			try {

				this.CategoryId = CategoryId;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				this.Count = Count;
				this.UserID = UserID;
				this.FocusPicSize = FocusPicSize;
				this.ListPicSize = ListPicSize;

				mThread = new Thread(this);
				mThread.start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				String result = HttpUtils.getLanMuNewsListThread(CategoryId, CurrentId, SortBy, Count, UserID, FocusPicSize, ListPicSize);

				Dbg.debug("key=获取最新栏目新闻列表返回结果 == "+result);
				
				Message msg = new Message();
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<NewsListData> rows = new ArrayList<NewsListData>(listData);
				// Message 2 is sent even when the result is empty or has no lists, so the refresh
				// indicator completes after any response that parses. If parsing throws, the catch
				// only completes the refresh indicator.
				msg.what = 2;
				msg.obj = rows;

				// An empty result skips parsing, so message 2 carries the rows unchanged.
				if (!TextUtils.isEmpty(result)) {
					JSONObject allObject = new JSONObject(result);
					if (allObject != null) {
						if (allObject.has("result")) {
							JSONObject object = allObject
									.getJSONObject("result");
							if (object != null) {
								// The string check skips a Focus key holding JSON null; only a
								// non-empty array replaces the stored focus items.
								if (object.has("Focus")
										&& object.getString("Focus") != null
										&& object.getString("Focus")
												.compareTo("null") != 0) {
									JSONArray focusArray = object
											.getJSONArray("Focus");

									Dbg.debug(" focusArray's size === "
											+ focusArray.length());
									if (focusArray != null
											&& focusArray.length() > 0) {
										ArrayList<FoucsNewsData> focusRows = new ArrayList<FoucsNewsData>();
										for (int i = 0; i < focusArray.length(); i++) {
											JSONObject temp = focusArray
													.getJSONObject(i);
											if (temp != null) {
												FoucsNewsData data = new FoucsNewsData();
												data.jsonToStr(temp);
												focusRows.add(data);
											}
										}
										// Posted before message 2 is sent, so the focus items are
										// stored before the handler sets up the list.
										postFocusList(focusRows);

									}
								}
								if (object.has("Articles")
										&& object.getString("Articles") != null
										&& object.getString("Articles")
												.compareTo("null") != 0) {
									JSONArray array = object
											.getJSONArray("Articles");
									if (array != null && array.length() > 0) {
										for (int i = 0; i < array.length(); i++) {
											JSONObject temp = array
													.getJSONObject(i);
											if (temp != null) {
												NewsListData data = new NewsListData();
												data.jsonToString(temp);
												// Inserting at i keeps the response's order above
												// the old rows: with rows [A, B] and articles [X, Y]
												// the result is [X, Y, A, B].
												rows.add(i, data);
											}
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
				
				// Hands the copy to the UI thread, where message 2 swaps it in.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				postRefreshComplete();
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
	 * Fetches articles for the first load and for pull-up and appends them below the current rows;
	 * as with the Latest thread, constructing it starts the request.
	 */
	class GetLanMuNewsListMoreThread implements Runnable {

		private Thread mThread = null;

		private ProgressDialog progressDialog = null;
		int CategoryId;
		int CurrentId;
		String SortBy;
		int Count;
		int UserID;
		String FocusPicSize;
		String ListPicSize;

		public GetLanMuNewsListMoreThread(int CategoryId, int CurrentId, String SortBy,
				int Count, int UserID, String FocusPicSize, String ListPicSize) {
			try {

				this.CategoryId = CategoryId;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				this.Count = Count;
				this.UserID = UserID;
				this.FocusPicSize = FocusPicSize;
				this.ListPicSize = ListPicSize;

				mThread = new Thread(this);
				mThread.start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				String result = HttpUtils.getLanMuNewsListThread(CategoryId, CurrentId, SortBy, Count, UserID, FocusPicSize, ListPicSize);

				Dbg.debug("key=获取栏目新闻列表返回结果 == "+result);
				
				Message msg = new Message();
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<NewsListData> rows = new ArrayList<NewsListData>(listData);
				// Message 2 goes out for any response that parses, empty or not; a parse failure
				// only ends the refresh indicator.
				msg.what = 2;
				msg.obj = rows;

				if (!TextUtils.isEmpty(result)) {
					JSONObject allObject = new JSONObject(result);
					if (allObject != null) {
						if (allObject.has("result")) {
							JSONObject object = allObject
									.getJSONObject("result");
							if (object != null) {
								if (object.has("Focus")
										&& object.getString("Focus") != null
										&& object.getString("Focus")
												.compareTo("null") != 0) {
									JSONArray focusArray = object
											.getJSONArray("Focus");

									Dbg.debug(" focusArray's size === "
											+ focusArray.length());
									if (focusArray != null
											&& focusArray.length() > 0) {
										// Focus items replace what foucsListData holds; the swap
										// runs on the UI thread.
										ArrayList<FoucsNewsData> focusRows = new ArrayList<FoucsNewsData>();
										for (int i = 0; i < focusArray.length(); i++) {
											JSONObject temp = focusArray
													.getJSONObject(i);
											if (temp != null) {
												FoucsNewsData data = new FoucsNewsData();
												data.jsonToStr(temp);
												focusRows.add(data);
											}
										}
										postFocusList(focusRows);

									}
								}
								// Articles are added after the old rows in response order: rows
								// [A, B] and articles [X, Y] give [A, B, X, Y].
								if (object.has("Articles")
										&& object.getString("Articles") != null
										&& object.getString("Articles")
												.compareTo("null") != 0) {
									JSONArray array = object
											.getJSONArray("Articles");
									if (array != null && array.length() > 0) {
										for (int i = 0; i < array.length(); i++) {
											JSONObject temp = array
													.getJSONObject(i);
											if (temp != null) {
												NewsListData data = new NewsListData();
												data.jsonToString(temp);
												rows.add(data);
											}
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
				
				// Sent after postFocusList, so on the first load the handler finds the focus items
				// when it builds the header.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				postRefreshComplete();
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

}
