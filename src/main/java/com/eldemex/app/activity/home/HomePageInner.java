/*
 * Shows a pull-to-refresh list of articles for the tag name passed in the "key" extra. Pages are
 * loaded on background threads and applied on the main thread through handler. SNSNewsList fetches
 * rows from HttpUtils, builds a new list from the current homePageItems plus the parsed rows, and
 * posts it as message 2, or as message 0 when the load fails or returns no rows. handler swaps the
 * list in and creates NewListAdapter on first use; the adapter reads homePageItems directly, so
 * each swap followed by notifyDataSetChanged redraws it. Pulling down sends the first row's
 * InsertTime with "Down", and pulling up sends the last row's with "Up". Like buttons run
 * PraiseBBSThread, which changes the Article in place and posts message 3.
 */
package com.eldemex.app.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.model.Article;
import com.eldemex.app.model.Tag;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Share;
import com.eldemex.app.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页列表界面
 */
@SuppressLint("HandlerLeak")
public class HomePageInner extends Activity {

	/**
	 * Backing list that NewListAdapter reads on every call. Apart from this initialiser, only
	 * handler's case 2 assigns it, with the list built by SNSNewsList, so it is replaced as a
	 * whole rather than edited.
	 */
	public ArrayList<Article> homePageItems = new ArrayList<Article>();
	/**
	 * The row last tapped in the list; onResume reads it again, so it stays set after the detail
	 * activity closes.
	 */
	Article item;
	String tag = "HomePageInner";
	// 头条新闻下拉刷新
	private PullToRefreshListView ptrlvHeadLineNews = null;
	/**
	 * Null until the first load result reaches handler. Both case 0 and case 2 create it, and that
	 * is also when the refresh listener gets attached, so pull refreshes do nothing before then.
	 */
	private NewListAdapter newAdapter = null;
	/**
	 * Tag name from the "key" extra; every SNSNewsList request, including later pull refreshes,
	 * passes it.
	 */
	private String TagName = null;
	/**
	 * Created by the first share click and then reused for every row.
	 */
	Share share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_lines);
		ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.ptrlvHeadLineNews);
		ptrlvHeadLineNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 列表头部占一个位置
				item = homePageItems.get(position - 1);
				Intent intent = new Intent(HomePageInner.this, HomeConsulation.class);
				intent.putExtra("Title", item.Title);
				intent.putExtra("Comment", item.Comment);
				intent.putExtra("CreateDate", item.CreateDate);
				intent.putExtra("PraiseCount", item.PraiseCount);
				intent.putExtra("ReplyCount", item.ReplyCount);
				intent.putExtra("Content", item.Content);
				intent.putExtra("ID", item.ID);
				intent.putExtra("IsPraise", item.IsPraise);
				// PictureUrl is added only when the first picture entry has FileType 2; otherwise
				// the detail activity gets no such extra.
				if (item.PictureInfo != null && item.PictureInfo.size() > 0
						&& item.PictureInfo.get(0).FileType == 2) {
					intent.putExtra("PictureUrl", item.PictureInfo.get(0).PictureUrl);
				}
				startActivity(intent);
			}
		});
		try {

			Intent intent = getIntent();
			/** 检查是否传递了Key */
			if (intent.hasExtra("key")) {
				TagName = intent.getStringExtra("key");
				if (TagName != null) {
					// First load: CurrentId -1 with no SortBy asks for the initial page. ArtType
					// is 1 in every request made by this class.
					new SNSNewsList(TagName, -1, null, 1);
				}
				Log.i(tag, TagName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the article last opened from the list: while its IsPraise is 1, each resume
		// raises its PraiseCount by one.
		if (item != null && item.IsPraise==1) {
			item.PraiseCount ++ ;
			 item.IsPraise = 1;
			handler.hasMessages(3);
		}else {
			System.out.println("点赞失败======");
		}
	}

	/**
	 * Called from handler only when newAdapter is first created. It enables pulling from both
	 * ends, attaches MyOnRefreshListener2 and binds the adapter.
	 */
	public void initPullToRefreshListView(PullToRefreshListView rtflv, NewListAdapter adapter) {
		// Set a listener to be invoked when the list should be refreshed.
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);
	}

	// 有2个刷新头,上拉一个下拉一个,所以用OnRefreshListener2这个接口
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			this.mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// 显示下拉刷新的时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Uses the first row's InsertTime as the cursor with SortBy "Down", and the parsed
			// rows are then put ahead of the existing ones. An empty list falls back to the
			// initial request.
			if (homePageItems.size() > 0) {
				Article item = homePageItems.get(0);
				new SNSNewsList(TagName, item.InsertTime, "Down", 1);
			} else {
				new SNSNewsList(TagName, -1, null, 1);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Uses the last row's InsertTime with SortBy "Up"; SNSNewsList appends those rows
			// after the existing ones.
			if (homePageItems.size() > 0) {
				Article item = homePageItems.get(homePageItems.size() - 1);
				new SNSNewsList(TagName, item.InsertTime, "Up", 1);
			} else {
				new SNSNewsList(TagName, -1, null, 1);
			}

		}
	}

	/**
	 * Keeps no list of its own: every method reads the activity's homePageItems, so it follows
	 * each list swap that handler makes.
	 */
	class NewListAdapter extends BaseAdapter {

		private Context context;
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;

		public NewListAdapter(Context context) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// Initialises the shared ImageLoader instance with its default configuration and
			// builds display options with memory and disc caching.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(Color.BLACK, 10)).cacheInMemory()
					.cacheOnDisc().build();
		}

		@Override
		public int getCount() {
			return homePageItems.size();
		}

		@Override
		public Article getItem(int position) {
			return homePageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Rebuilt on each call from the holder so that the four tag buttons can be filled by
			// index.
			ArrayList<Button> BtnTags = new ArrayList<Button>();
			// Holder reuse: a new row is inflated and its child views are looked up once, then
			// stored as the view's tag for recycled rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.home_page_item, null);
				holder = new ViewHolder();
				holder.homePageItemTag1 = (Button) convertView.findViewById(R.id.homePageItemTag1);
				holder.homePageItemTag2 = (Button) convertView.findViewById(R.id.homePageItemTag2);
				holder.homePageItemTag3 = (Button) convertView.findViewById(R.id.homePageItemTag3);
				holder.homePageItemTag4 = (Button) convertView.findViewById(R.id.homePageItemTag4);
				holder.homePageImage = (ImageView) convertView.findViewById(R.id.homePageImage);
				holder.homepageImageTitle = (TextView) convertView
						.findViewById(R.id.homepageImageTitle);
				holder.homepageImageContent = (TextView) convertView
						.findViewById(R.id.homepageImageContent);
				holder.homePageLike = (Button) convertView.findViewById(R.id.homePageLike);
				holder.homePageComment = (Button) convertView.findViewById(R.id.homePageComment);
				holder.homePageShare = (Button) convertView.findViewById(R.id.homePageShare);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BtnTags.add(holder.homePageItemTag1);
			BtnTags.add(holder.homePageItemTag2);
			BtnTags.add(holder.homePageItemTag3);
			BtnTags.add(holder.homePageItemTag4);
			// Here position is the adapter position, with no header offset, unlike the click
			// listener in onCreate.
			final Article item = homePageItems.get(position);
			if (item != null) {
				if (item.PictureInfo != null && item.PictureInfo.size() > 0) {
					// Rows without pictures skip loading and have their image cleared.
					Tools.loadImageFromURL(holder.homePageImage, item.PictureInfo.get(0).PictureUrl);
				} else {
					Tools.loadImageFromURL(holder.homePageImage, null);
				}
				holder.homepageImageTitle.setText(item.Title);
				holder.homepageImageContent.setText(item.Content);
				holder.homePageLike.setText(item.PraiseCount + "");
				holder.homePageComment.setText(item.ReplyCount + "");
				int i = item.IsPraise;
				// IsPraise 0 shows the unliked icon; any other value shows the selected one.
				if (item.IsPraise == 0) {
					Drawable homepagelike = HomePageInner.this.getResources().getDrawable(
							R.drawable.homepagelike);
					holder.homePageLike.setCompoundDrawablesWithIntrinsicBounds(homepagelike, null,
							null, null);
				} else {
					Drawable priase_select = HomePageInner.this.getResources().getDrawable(
							R.drawable.priase_select);
					holder.homePageLike.setCompoundDrawablesWithIntrinsicBounds(priase_select, null,
							null, null);
				}
				// 标签
				if (item.ArtTags != null && item.ArtTags.size() > 0) {
					// Fills at most four buttons. With two tags, buttons 1 and 2 show the tag
					// names and 3 and 4 are hidden; tags beyond the fourth are not shown.
					for (int i1 = 0; i1 < BtnTags.size(); i1++) {
						if (i1 < item.ArtTags.size()) {
							Tag tag = item.ArtTags.get(i1);
							BtnTags.get(i1).setText(tag.TagName);
							BtnTags.get(i1).setVisibility(View.VISIBLE);
						} else {
							BtnTags.get(i1).setVisibility(View.GONE);
						}
					}
				} else {
					// Hides all four buttons, so a recycled row does not keep an earlier article's
					// tags.
					for (Button btnTag : BtnTags) {
						btnTag.setVisibility(View.GONE);
					}
				}
			}
			// Listeners are set again on every call because the view may be recycled; each one
			// captures the item at this position.
			holder.homePageLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A like is sent only for an article with a non-zero ID that is not yet liked;
					// otherwise the repeat-like toast is shown.
					if (item.ID != 0 && item.IsPraise == 0) {
						new PraiseBBSThread(item, 1);
					} else {
						Tools.showToast(HomePageInner.this, "不能重复点赞");
					}
				}
			});
			holder.homePageShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (share == null) {
						share = new Share(HomePageInner.this);
					}
					share.showShare(item.ID + "", item.Title, item.Content, 1);
				}
			});
			holder.homePageComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(HomePageInner.this, HomeFastComment.class);
					intent.putExtra("ArticleID", item.ID);
					intent.putExtra("ReplyCount", item.ReplyCount + "");
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Holds the row's child views, so getView looks them up only when it inflates a new row.
		 */
		class ViewHolder {
			ImageView homePageImage;
			Button homePageLike;
			Button homePageComment;
			Button homePageShare;
			TextView homepageImageTitle;
			TextView homepageImageContent;
			Button homePageItemTag1;
			Button homePageItemTag2;
			Button homePageItemTag3;
			Button homePageItemTag4;
		}
	}

	// /业务处理子线程
	class SNSNewsList implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		private String TagName;
		private int CurrentId;
		private String SortBy;
		private int ArtType;

		/**
		 * Starts its worker thread at once, so creating the object makes the request. CurrentId -1
		 * with a null SortBy is the initial load; otherwise CurrentId is an InsertTime cursor
		 * paired with "Down" or "Up".
		 */
		public SNSNewsList(String TagName, int CurrentId, String SortBy, int ArtType) {
			try {
				this.TagName = TagName;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				this.ArtType = ArtType;
				mThread = new Thread(this);
				mThread.start();// 线程启动
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				SpManager spManager = new SpManager(HomePageInner.this);
				// User id read from the "User" preferences under "UserId" and sent with the
				// request.
				int userID = spManager.getIntSp("User", "UserId");
				String result = HttpUtils.getSNSNewsList(TagName, CurrentId, SortBy, ArtType,
						userID);
				Dbg.debug("获取栏目数据返回结果 == " + result);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<Article> rows = new ArrayList<Article>(homePageItems);
				Message msg = new Message();
				msg.what = 0;
				// An empty response keeps the type at 0, and case 0 shows obj as a toast.
				if (result.compareTo("") == 0) {
					msg.obj = "网络链接失败";
				}
				// A null result throws at compareTo above and ends in the catch, which posts the
				// same failure as a type 0 message.
				if (!TextUtils.isEmpty(result)) {
					JSONObject ob = new JSONObject(result);
					if (ob != null && ob.has("result")) {
						// Expects a top-level object whose "result" key holds the article array;
						// each element fills an Article through jsonToStr.
						JSONArray array = ob.getJSONArray("result");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Article item = new Article();
								// For Down the array is walked from its end and each row is
								// inserted at index 0, so the array keeps its order at the front:
								// [a, b, c] becomes a, b, c followed by the old rows. Other modes
								// append in array order.
								if (SortBy != null && SortBy.equals("Down")) {
									item.jsonToStr(array.getJSONObject(array.length() - i - 1));
									rows.add(0, item);
								} else {
									item.jsonToStr(array.getJSONObject(i));
									rows.add(item);
								}
								// Any parsed row makes the message type 2 carrying rows. An empty
								// or missing array leaves type 0 with no text, which only stops
								// the refresh indicator.
								if (rows.size() > 0) {
									msg.what = 2;
									msg.obj = rows;
								}
							}
						}
					}
				}
				// handler was created on the main thread when the activity was constructed, so the
				// list swap and adapter updates run there.
				handler.sendMessage(msg);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// Any network or parse exception becomes a type 0 message carrying the failure
				// text.
				handler.obtainMessage(0, "网络链接失败").sendToTarget();
			}
		}

		public void stop() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt(); // 线程中断
			}
		}
	}

	/**
	 * Runs on the main thread and is the only place where homePageItems is replaced or the adapter
	 * notified: 0 is a failed or empty load, 2 a new list, 3 a like result.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Case 0 stops the refresh indicator, shows any message in obj, and leaves the
				// list as it is. The refresh listener is attached here if no load has succeeded.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(HomePageInner.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				}
				if (msg.obj != null) {
					Tools.showToast(HomePageInner.this, (String) msg.obj);
				}
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 2:
				// The unchecked cast relies on SNSNewsList setting obj to an ArrayList of Article
				// whenever it sends type 2.
				homePageItems = (ArrayList<Article>) msg.obj;
				// The adapter is created on the first result, here or in case 0. Then
				// initPullToRefreshListView sets Mode.BOTH and attaches the refresh listener.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(HomePageInner.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
				} else {
					newAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}
				// Closes whichever refresh header, top or bottom, started the load.
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 3:
				// obj is the result text from PraiseBBSThread, or null when the server sent an
				// empty response, in which case nothing is shown.
				final String result = (String) msg.obj;
				if (result != null) {
					Tools.showToast(HomePageInner.this, result);
					// Only a successful like redraws the list. newAdapter is already set by then,
					// because like buttons exist only in rows that it created.
					if (result.compareTo("点赞成功")==0) {
						newAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};
	// /业务处理子线程
	class PraiseBBSThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		Article item;
		/**
		 * Passed straight to HttpUtils.PraiseBBS; the adapter always sends 1.
		 */
		int Type;

		public PraiseBBSThread(Article item, int Type) {
			try {
				this.item = item;
				this.Type = Type;
				// The dialog is shown on getParent(), the activity that hosts this one, and is
				// dismissed by run when the request ends or by stop.
				progressDialog = ProgressDialog.show(HomePageInner.this.getParent(), null,
						"正在加载...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// A released back key on the dialog dismisses it and interrupts the thread. Returning
						// false lets the key still be handled normally.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				mThread = new Thread(this);
				mThread.start();// 线程启动
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				// The user id here comes from HLApplication, not from the preferences that
				// SNSNewsList reads.
				String result = HttpUtils.PraiseBBS(item.ID, Type, HLApplication.getInstance()
						.getUserId());
				Dbg.debug("动态点赞返回结果 == " + result);
				Message msg = new Message();
				msg.what = 3;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						// The outer "result" value is itself JSON text. It is parsed again into an
						// object whose boolean "result" tells whether the like was stored.
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result")) {
								msg.obj = "点赞成功";
								// The Article is changed in place, so the row shows the new count
								// and icon once handler calls notifyDataSetChanged.
								item.PraiseCount++;
								item.IsPraise = 1;
							}  else if (ob.getString("Message").equals("积分异常！")) {
								msg.obj = "不能重复点赞";
							} else {
								msg.obj = "点赞失败";
							}
						}
					}
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
			} catch (Exception ex) {
				ex.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Exceptions, including a missing key at either JSON level, end as a type 3
				// failure toast.
				handler.obtainMessage(3, "点赞失败").sendToTarget();
			}
		}

		/**
		 * Called from the dialog's back-key listener. run checks progressDialog for null before
		 * dismissing it, so its own dismiss is skipped once this has cleared the field.
		 */
		public void stop() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt(); // 线程中断
			}
		}
	}
}
