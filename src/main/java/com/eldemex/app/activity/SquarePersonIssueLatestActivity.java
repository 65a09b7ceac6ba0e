/*
 * Shows a pull-to-refresh list of posts, loading each page from the server on a worker thread and
 * handing results to the UI thread through the one handler. onCreate sets currentId to 1 and posts
 * message 1, which picks a focus picture size from the screen width and starts
 * GetLanMuNewsListMoreThread. That worker builds a new row list and returns it as message 2, where
 * the handler swaps it into homePageItems and creates or refreshes the adapter. Pulling down asks
 * for rows newer than the first row's InsertTime, and pulling up for rows older than the last.
 * Follow and like taps run their own workers, which report a result string as message 3.
 */
package com.eldemex.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.home.HomePersonIssueFastComment;
import com.eldemex.app.data.FoucsNewsData;
import com.eldemex.app.data.NewsListData;
import com.eldemex.app.data.SequarePersonHotData;
import com.eldemex.app.http.AsyncImageLoader;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.http.SquareHttpUtil;
import com.eldemex.app.model.Tag;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SquarePersonIssueLatestActivity extends Activity{
	public static final int HTTP_REQUEST_SUCCESS = -1;
	/**
	 * Message code 0, which the handler treats only as ending the refresh animation.
	 */
	public static final int HTTP_REQUEST_ERROR = 0;
	/**
	 * Rows the adapter shows, read by position. The More worker never edits this list; handler
	 * case 2 replaces it with the worker's copy.
	 */
	public ArrayList<SequarePersonHotData> homePageItems = new ArrayList<SequarePersonHotData>();
	/**
	 * Filled only by GetLanMuNewsListLatestThread, together with foucsListData; the adapter reads
	 * neither list.
	 */
	public ArrayList<NewsListData> listData = new ArrayList<NewsListData>();
	public ArrayList<FoucsNewsData> foucsListData = new ArrayList<FoucsNewsData>();
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	public boolean isRefreshDown = false;
	private PullToRefreshListView ptrlvHeadLineNews = null;
	private NewListAdapter newAdapter = null;
	/**
	 * -1 means nothing to load, and message 1 then does nothing. onCreate sets it to 1, and it is
	 * sent both as the category and as the first-page cursor.
	 */
	public int currentId = -1;
	public int currentStep = 20;
	public final int STEP = 20;
	public int screenW = 0;
	public int screenH = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_person_issue_hot_paste);
		// The width chooses the focus picture size in message 1.
		screenW = getWindowManager().getDefaultDisplay().getWidth();
		screenH = getWindowManager().getDefaultDisplay().getHeight();		
		ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.SquarePersonIssueHotPtrlvHeadLineNews);
		currentId= 1;
		// Posting instead of calling directly runs the first load on the main looper after
		// onCreate returns.
		handler.sendEmptyMessage(1);		
			
	}	
	
	/**
	 * Built on the main thread as a field, so every message from the workers is handled on the UI
	 * thread. Codes are 0 end refresh, 1 start first load, 2 show rows, 3 follow or like result, 4
	 * toast.
	 */
	public Handler handler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Sent when a load parsed no rows or threw, so the pull indicator stops spinning.
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 1:
				if (currentId != -1) {
					Dbg.debug("key= " + currentId);
					// Width picks the size: for example 480 gives w480x300, 720 gives w720x450,
					// and 1080 gives w1080x675.
					String focusPicSize = "w720x450";
					String listPicSize = "";
					if (screenW <= 480) {
						focusPicSize = "w480x300";
					} else if (screenW > 480 && screenW <= 900) {
						focusPicSize = "w720x450";
					} else if (screenW > 900) {
						focusPicSize = "w1080x675";
					}
					// First page: the cursor is currentId, sortBy is empty and 10 rows are asked
					// for. The constructor starts the thread itself, so no reference is kept.
					new GetLanMuNewsListMoreThread(currentId, currentId, "", 10, HLApplication.getInstance()
							.getUserId(), "" + focusPicSize,"" + listPicSize);
				}
				break;
			case 2:
				// GetLanMuNewsListLatestThread also sends 2, without rows; that keeps the list.
				if (msg.obj != null)
					homePageItems = (ArrayList<SequarePersonHotData>) msg.obj;
				// The adapter, and with it the refresh listener, is wired only on the first
				// message 2, so pull gestures have no listener before rows first arrive.
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(SquarePersonIssueLatestActivity.this);
					initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);					 
				} else {
					newAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}	
				// Ends the animation for both the first load and later pulls.
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 3:	
				// Text set by FollowOther or PraiseSNSThread; it is null when the server reply was
				// empty or had no result field, and then nothing is shown.
				String followRes = (String) msg.obj;
				if (followRes != null) {
					Tools.showToast(SquarePersonIssueLatestActivity.this, followRes);
					// Redraws after a successful like so the icon and count, already changed on
					// the row by PraiseSNSThread, appear.
					if (followRes.compareTo("点赞成功") == 0) {
						newAdapter.notifyDataSetChanged();
					}
				 
					
					if (followRes.compareTo("关注成功") == 0) {						
						newAdapter.notifyDataSetChanged();
					} else if (followRes.compareTo("关注失败") == 0) {
						newAdapter.notifyDataSetChanged();
					}
				}
				
				break;
			case 4:
				// Failure text sent by the More worker after an exception.
				String msgStr = (String) msg.obj;
				Tools.showToast(SquarePersonIssueLatestActivity.this, msgStr);
				break;
			default:
				break;
			}
		}
	};
	
	
	public void initPullToRefreshListView(PullToRefreshListView rtflv,
			NewListAdapter adapter) {

		// BOTH enables pull-down and pull-up; both gestures go to MyOnRefreshListener2.
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);
	}
	
	/**
	 * 下拉刷新
	 * 
	 */
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@SuppressLint("NewApi")
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Current date and time, abbreviated, shown as the last-updated label.
			String label = DateUtils.formatDateTime(
					getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Row 0 is the newest because Down results are prepended, so its InsertTime is the
			// cursor. With no rows it falls back to a first-page request. Picture sizes are sent
			// empty here, unlike in message 1.
			if (homePageItems.size() > 0) {
				SequarePersonHotData item = homePageItems.get(0);
				new GetLanMuNewsListMoreThread(currentId, item.InsertTime, "Down", 10,HLApplication.getInstance().getUserId(),"","");
			} else {				
				new GetLanMuNewsListMoreThread(currentId, currentId, "", 10, HLApplication.getInstance()
						.getUserId(),"","");
			}
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// The last row is the oldest, so its InsertTime with "Up" fetches the next older page,
			// which the worker appends.
			if (homePageItems.size() > 0) {
				SequarePersonHotData item = homePageItems.get(homePageItems.size() - 1);
				new GetLanMuNewsListMoreThread(currentId, item.InsertTime, "Up", 10,HLApplication.getInstance().getUserId(),"","");
			} else {
				new GetLanMuNewsListMoreThread(currentId, currentId, "", 10, HLApplication.getInstance()
						.getUserId(),"","");
			}
		}

	}
	
	/**
	 * 自定义adapter
	 * 
	 */
	class NewListAdapter extends BaseAdapter {
		private Context context;

		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;

		/**
		 * Reads the outer activity's homePageItems directly, so the count always follows the list
		 * the handler last swapped in.
		 */
		public NewListAdapter(Context context) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// Sets up the shared ImageLoader singleton with its default configuration.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// 设置图片显示属性，以便提供圆角显示图片
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(-16777216, 10))
					.cacheInMemory().cacheOnDisc().build();
		}

		public int getCount() {
			return homePageItems.size();
		}

		public SequarePersonHotData getItem(int position) {
			return homePageItems.get(position);
		}

		/**
		 * The id is just the position.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ArrayList<Button> BtnTags = new ArrayList<Button>();
			ViewHolder holder;
			// Inflates only when no recycled view is offered; otherwise reuses the cached child
			// views from the tag.
			if (convertView == null) {				
				convertView = LayoutInflater.from(context).inflate(
						R.layout.person_tiezi_item, null);
				holder = new ViewHolder();
				holder.homePagePersonIssueIcon = (ImageView) convertView.findViewById(R.id.homePagePersonIssueIcon);
				holder.homePagePersonIssueUserName = (TextView) convertView.findViewById(R.id.homePagePersonIssueUserName);
				holder.homePagePersonIssueTime = (TextView) convertView.findViewById(R.id.homePagePersonIssueTime);
				holder.homePagePersonIssueFollow = (Button) convertView.findViewById(R.id.homePagePersonIssueFollow);
				holder.homePagePersonIssueTag1 = (Button) convertView.findViewById(R.id.homePagePersonIssueTag1);
				holder.homePagePersonIssueTag2 = (Button) convertView.findViewById(R.id.homePagePersonIssueTag2);
				holder.homePagePersonIssueTag3 = (Button) convertView.findViewById(R.id.homePagePersonIssueTag3);
				holder.homePagePersonIssueTag4 = (Button) convertView.findViewById(R.id.homePagePersonIssueTag4);
				holder.homePagePersonIssueImage = (ImageView) convertView.findViewById(R.id.homePagePersonIssueImage);
				holder.homePagePersonIssueContent = (TextView) convertView.findViewById(R.id.homePagePersonIssueContent);
				holder.homePagePersonIssueLike = (Button) convertView.findViewById(R.id.homePagePersonIssueLike);
				holder.homePagePersonIssueComment = (Button) convertView.findViewById(R.id.homePagePersonIssueComment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}				
			// 复用的视图也要更新标签按钮
			BtnTags.add(holder.homePagePersonIssueTag1);
			BtnTags.add(holder.homePagePersonIssueTag2);
			BtnTags.add(holder.homePagePersonIssueTag3);
			BtnTags.add(holder.homePagePersonIssueTag4);
			
			// Looked up by position in the current list, which must match getCount at bind time.
			final SequarePersonHotData item = homePageItems.get(position);
			String content = item.Content;
			
			if (item != null) {
				Tools.loadImageFromURL(holder.homePagePersonIssueIcon,item.UserPhoto);
			}			
			
			holder.homePagePersonIssueUserName.setText(item.NickName);
			holder.homePagePersonIssueTime.setText(item.CreateDate);			
			// 0 means not yet liked and gets the plain icon; any other value gets the selected
			// icon.
			if (item.IsPraise == 0) {
				Drawable iconLike = getResources().getDrawable(R.drawable.homepagelike);
				holder.homePagePersonIssueLike.setCompoundDrawablesWithIntrinsicBounds(iconLike, null, null,null);
			} else {
				Drawable iconLike = getResources().getDrawable(R.drawable.priase_select);
				holder.homePagePersonIssueLike.setCompoundDrawablesWithIntrinsicBounds(iconLike, null, null,null);
			}			
			// Shows the first min(tag count, 4) buttons. For example 2 tags set Tag1 and Tag2
			// visible (0) and hide Tag3 and Tag4 (8, GONE).
			if (item.ArtTags != null && item.ArtTags.size() > 0) {
				for (int i = 0; i < BtnTags.size(); i++) {
					if (i < item.ArtTags.size()) {
						Tag tag = item.ArtTags.get(i);
						BtnTags.get(i).setText(tag.TagName);
						BtnTags.get(i).setVisibility(0);
					} else {
						BtnTags.get(i).setVisibility(8);
					}

				}
			} else {
				for (int i = 0; i < BtnTags.size(); i++) {
					BtnTags.get(i).setVisibility(8);
				}
			}
			// Reset to the placeholder first so a recycled row does not keep the previous row's
			// picture when this row has none.
			holder.homePagePersonIssueImage.setImageResource(R.drawable.pic);
			if (item != null && item.PictureInfo != null && item.PictureInfo.size() > 0) {
				Tools.loadImageFromURL(holder.homePagePersonIssueImage,item.PictureInfo.get(0).PictureUrl);
			}
			
			holder.homePagePersonIssueContent.setText(content);
			// Counts are turned into text by appending a space.
			holder.homePagePersonIssueLike.setText(item.PraiseCount + " ");
			holder.homePagePersonIssueComment.setText(item.ReplyCount + " ");
			// Listeners are set again on every bind because a recycled view still holds the
			// previous row's listeners.
			holder.homePagePersonIssueFollow.setOnClickListener(new android.view.View.OnClickListener() {
                        
                        @Override
                        public void onClick(View arg0) {
						// Always sends "add". This toast appears at once, apart from the result
						// toast that message 3 shows later.
						new FollowOther("add", item.UserID);
                                Tools.showToast(SquarePersonIssueLatestActivity.this, "关注");
                        }
            });
			holder.homePagePersonIssueLike.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					// A like is sent only for a row with a nonzero ID that is not yet liked; type
					// 1 goes to the server.
					if (item.ID != 0) {
						if (item.IsPraise == 0) {
							new PraiseSNSThread(item,1);
						} else {
							Tools.showToast(SquarePersonIssueLatestActivity.this, "不能重复点赞");
						}
					}
				}
			});
			
			holder.homePagePersonIssueComment.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					// The comment screen receives ReplyCount as a string and the article ID as an
					// int.
					Intent intent = new Intent(SquarePersonIssueLatestActivity.this, HomePersonIssueFastComment.class);
					intent.putExtra("ReplyCount", item.ReplyCount+"");
					intent.putExtra("ArticleID", item.ID);
					startActivity(intent);
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the row from homePageItems when clicked rather than using the row
					// captured at bind time.
					SequarePersonHotData item = homePageItems.get(position);
					Intent intent = new Intent(
							SquarePersonIssueLatestActivity.this,
							SequareNewDetailtwo.class);
					intent.putExtra("Title", item.Title);
					intent.putExtra("Comment", item.Comment);
					intent.putExtra("CreateDate", item.CreateDate);
					intent.putExtra("PraiseCount", item.PraiseCount);
					intent.putExtra("ReplyCount", item.ReplyCount);
					intent.putExtra("Content", item.Content);
					intent.putExtra("ID", item.ID);
					intent.putExtra("IsPraise", item.IsPraise);
					intent.putExtra("UserPhoto", item.UserPhoto);
					intent.putExtra("NickName", item.NickName);
					intent.putExtra("UserID", item.UserID);
					// The whole row object is attached, under the PictureUrl key, only when its
					// first picture has FileType 2.
					if (item.PictureInfo != null && item.PictureInfo.size() > 0 && item.PictureInfo.get(0).FileType == 2) {
						intent.putExtra("PictureUrl", item);						
					}
					startActivity(intent);
				}
			});
			
			return convertView;
		}

		/**
		 * Caches child views so findViewById runs once per inflated row, not once per bind.
		 */
		class ViewHolder {			
			ImageView homePagePersonIssueIcon;
			TextView homePagePersonIssueUserName;
			TextView homePagePersonIssueTime;
			Button homePagePersonIssueFollow;
			Button homePagePersonIssueTag1;
			Button homePagePersonIssueTag2;
			Button homePagePersonIssueTag3;
			Button homePagePersonIssueTag4;
			ImageView homePagePersonIssueImage;
			TextView homePagePersonIssueContent;
			Button homePagePersonIssueLike;
			Button homePagePersonIssueComment;
		}
	}
	
	/**
	 * 
	 * 获取栏目最近新闻列表
	 * 
	 */
	class GetLanMuNewsListLatestThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int CategoryId;
		int CurrentId;
		String SortBy;
		int Count;
		int UserID;
		String ListPicSize;
		String FocusPicSize;
		/**
		 * Starts its thread immediately and shows no dialog, so progressDialog stays null unless
		 * set elsewhere.
		 */
		public GetLanMuNewsListLatestThread(int categoryId, int currentId,
				String sortBy, int count , int userId, String focusPicSize, String listPicSize) {
			try {	
				this.CategoryId = categoryId;
				this.CurrentId = currentId;
				this.SortBy = sortBy;
				this.Count = count;
				this.UserID = -1;		
				this.FocusPicSize = focusPicSize;
				this.ListPicSize = listPicSize;
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				String result = HttpUtils.getLanMuNewsListThread(CategoryId, CurrentId, 
						SortBy, Count, UserID, FocusPicSize,ListPicSize);
				Dbg.debug("key=获取最新栏目新闻列表返回结果 == " + result);
				Message msg = new Message();
				// Message 2 is sent without rows, so the handler only refreshes what it already
				// shows.
				msg.what = 2;
				if (!TextUtils.isEmpty(result)) {
					JSONObject object1 = new JSONObject(result);
					if (object1 != null && object1.has("result")) {
						JSONObject object2 = object1.getJSONObject("result");
						if (object2 != null) {
							// Compares the string form with "null" so that a JSON null Focus is
							// skipped before getJSONArray would throw on it.
							if (object2.has("Focus") && object2.getString("Focus") != null
									&& (object2.getString("Focus").compareTo("null") != 0)) {
								JSONArray focusArray = object2.getJSONArray("Focus");	
								Dbg.debug(" focusArray's size === " + focusArray.length());
								if (focusArray != null && focusArray.length() > 0 ) {
									// Old focus data is cleared only when the new array has
									// entries; an empty array keeps the previous focus items.
									if (foucsListData != null && foucsListData.size() > 0) {
										foucsListData.clear();
									}
									for (int i = 0; i < focusArray.length(); i++) {
										JSONObject ob = focusArray.getJSONObject(i);
										if (ob != null) {
											FoucsNewsData data = new FoucsNewsData();
											data.jsonToStr(ob);
											foucsListData.add(data);
										}
									}
								}
							}
							if (object2.has("Articles") && object2.getString("Articles") != null
									&& (object2.getString("Articles").compareTo("null") != 0)) {
								JSONArray array = object2.getJSONArray("Articles");
								if (array != null && array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject ob = array.getJSONObject(i);
										if (ob != null) {
											NewsListData data = new NewsListData();
											data.jsonToString(ob);
											// Inserting at index i puts the batch at the front in
											// server order. For example, existing [A] with batch
											// [x, y] becomes [x, y, A].
											listData.add(i, data);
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
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		public void stop() {
			if (progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}
	
	/**
	 * 
	 * 获取帖子列表
	 * 
	 */
	class GetLanMuNewsListMoreThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int CategoryId;
		int CurrentId;
		String SortBy;
		int Count;
		int UserID;
		String ListPicSize;
		String FocusPicSize;
		/**
		 * Starts its thread from the constructor, so callers create it with new and drop the
		 * reference.
		 */
		public GetLanMuNewsListMoreThread(int categoryId, int currentId,
				String sortBy, int count , int userId, String focusPicSize, String listPicSize) {
			try {	
				this.CategoryId = categoryId;
				this.CurrentId = currentId;
				this.SortBy = sortBy;
				this.Count = count;
				this.UserID = userId;		
				this.FocusPicSize = focusPicSize;
				this.ListPicSize = listPicSize;
				// Shows an indeterminate dialog that cannot be cancelled, on the window of the
				// activity returned by getParent().
				progressDialog = ProgressDialog.show(SquarePersonIssueLatestActivity.this.getParent(),
						null, "正在加载...",true);
				// A released back key on the dialog dismisses it and interrupts the worker.
				// Returning false still lets the dialog handle the key itself.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {						
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							GetLanMuNewsListMoreThread.this.stop();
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
				String result = SquareHttpUtil.getHotListThread(CategoryId, CurrentId, 
						SortBy, Count, UserID, FocusPicSize,ListPicSize);
				Dbg.debug( "获取最新帖子 result " + result);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<SequarePersonHotData> rows = new ArrayList<SequarePersonHotData>(homePageItems);
				Message msg = new Message();
				// Stays 0 when nothing is parsed, so an empty or rowless reply only ends the
				// refresh.
				msg.what = HTTP_REQUEST_ERROR;	
				if (!TextUtils.isEmpty(result)) {
					JSONObject ob = new JSONObject(result);
					if (ob != null && ob.has("result")) {		
						JSONArray array = ob.getJSONArray("result");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								SequarePersonHotData item = new SequarePersonHotData();
								// Down pages are walked from the end and each row is inserted at
								// 0, keeping server order at the top. For example, existing [A]
								// with [x, y]: i=0 gives [y, A], and i=1 gives [x, y, A].
								if (SortBy != null && SortBy.equals("Down")) {
									   item.jsonToStr(array.getJSONObject(array.length()-i-1));
									   rows.add(0, item);

									} else {
									   item.jsonToStr(array.getJSONObject(i));
									   rows.add(item);
									}
								// True after any add, so one parsed row is enough to make the
								// message a 2 carrying the copy.
								if (rows.size() > 0) {
									msg.what= 2;
									msg.obj = rows;
								}
							}
						}
					}
				}
				// The message is queued before the dialog is dismissed, and it reaches the handler
				// later on the UI thread.
				handler.sendMessage(msg);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}			
			} catch (Exception e) {
				// A parse failure partway through discards the copy; the shown list stays as it
				// was, refreshing ends and a failure toast is queued.
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendEmptyMessage(HTTP_REQUEST_ERROR);
				handler.obtainMessage(4, "加载失败").sendToTarget();
			}
		}
		public void stop() {
			if (progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}
	
	/**
	 *   关注某人
	 *
	 */
	class FollowOther implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		String Option;
		int FollowUserID;
		
		/**
		 * Unlike the list worker, the dialog here is shown on this activity itself.
		 */
		public FollowOther(String option, int followUserID) {
			try {				
				this.FollowUserID = followUserID;
				this.Option = option;
				progressDialog = ProgressDialog.show(SquarePersonIssueLatestActivity.this, null, "正在加载...",true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {						
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							FollowOther.this.stop();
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
				String result = HttpUtils.FollowOther(FollowUserID, Option);
				Message msg = new Message();
				msg.what = 3;		
				if (!TextUtils.isEmpty(result)) {
	            	JSONObject jb = new JSONObject(result);
	            	if (jb != null) {
	            		// The reply's result field holds a JSON string that is parsed a second
	            		// time. Its boolean result picks the success or failure text, and a false
	            		// or missing value takes the failure branch or throws.
	            		String res = jb.getString("result");
	            		if (!TextUtils.isEmpty(res)) {
	            			JSONObject ob = new JSONObject(res);
            				if (ob.getBoolean("result")) {
            					msg.obj = "关注成功";
            				} else {
            					msg.obj = "关注失败";
            				}
	            		}
	            	}
	            }
				if (progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Always message 3; obj stays null when the reply was empty.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		public void stop() {
			if (progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}
	
	/**
	 *   点赞
	 *
	 */
	class PraiseSNSThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ID;
		int Type;
		SequarePersonHotData item;	
		/**
		 * Keeps the row object itself, so a success updates the row the adapter shows.
		 */
		public PraiseSNSThread(SequarePersonHotData item, int type) {
			try {		
				this.item = item;
				this.ID = item.getID();
				this.Type = type;
				progressDialog = ProgressDialog.show(SquarePersonIssueLatestActivity.this, null, "正在加载...",true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							PraiseSNSThread.this.stop();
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
				// Type and the current user id go to the server with the row's ID.
				String result = HttpUtils.PraiseSNS(ID, Type, HLApplication.getInstance().getUserId());
				Dbg.debug("动态点赞返回结果 == " + result);
				Message msg = new Message();
				msg.what = 3;				
	            if (!TextUtils.isEmpty(result)) {
	            	JSONObject jb = new JSONObject(result);
	            	if (jb != null) {
	            		String res = jb.getString("result");
	            		if (!TextUtils.isEmpty(res)) {
	            			JSONObject ob = new JSONObject(res);
            				if (ob.getBoolean("result")) {
            					msg.obj = "点赞成功";
            					// Changes the shared row on this worker thread. The handler's
            					// redraw for the success text then shows the new count, and the
            					// click guard blocks a second like.
            					item.setPraiseCount(item.getPraiseCount() + 1);
            					item.IsPraise = 1;
            				} else if ("积分异常！".equals(ob.optString("Message"))) {
            					msg.obj = "不能重复点赞";
            				} else {
            					msg.obj = "点赞失败";
            				}
	            		}
	            	}
	            }
				if (progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Still reports through message 3, so the user sees a failure toast; the text is
				// not the success text, so the list is not redrawn.
				handler.obtainMessage(3, "点赞失败").sendToTarget();
			}
		}
		public void stop() {
			if (progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}
	
}
