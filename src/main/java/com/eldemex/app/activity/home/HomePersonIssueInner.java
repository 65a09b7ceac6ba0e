/*
 * Shows a pull-to-refresh list of articles for the tag passed in the "key" extra, and lets the
 * user open, comment on or like each one. Loads run on SNSNewsList worker threads, which fetch and
 * parse rows into a copy of issueItems and post it to the handler, where the list is swapped on
 * the UI thread. The adapter and the refresh listener are only created when the first successful
 * load arrives, so pulling does nothing before that. Likes go through PraiseSNSThread, which
 * updates the Article in place and posts a toast text that the handler shows.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.social.MyHomePage;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.model.Article;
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
public class HomePersonIssueInner extends Activity {
	/**
	 * Replaced as a whole by the handler on each successful load; the adapter reads it directly,
	 * so it always reflects the last swapped list.
	 */
	public ArrayList<Article> issueItems = new ArrayList<Article>();
	private PullToRefreshListView ptrlvHeadLineNews = null;
	/**
	 * Stays null until the first message with what 2, which is also when the list view gets its
	 * adapter and refresh listener.
	 */
	private NewListAdapter newAdapter = null;
	/**
	 * Set from the "key" extra and reused by every later load.
	 */
	private String TagName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_person_issue_inner);
		ptrlvHeadLineNews = (PullToRefreshListView) this
				.findViewById(R.id.HomePagePersonIssueInnerPtrlvHeadLineNews);
		ptrlvHeadLineNews
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Click positions are one ahead of the list index, e.g. position 1 opens
						// issueItems entry 0.
						Article item = issueItems.get(position - 1);
						Intent intent = new Intent(HomePersonIssueInner.this,
												   HomePersonIssueDetail.class);
						intent.putExtra("Title", item.Title);
						intent.putExtra("Comment", item.Comment);
						intent.putExtra("CreateDate", item.CreateDate);
						intent.putExtra("PraiseCount", item.PraiseCount);
						intent.putExtra("ReplyCount", item.ReplyCount);
						intent.putExtra("Content", item.Content);
						intent.putExtra("ID", item.ID);
						intent.putExtra("UserID", item.UserID);
						intent.putExtra("IsPraise", item.IsPraise);
						intent.putExtra("UserPhoto",item.UserPhoto);
						intent.putExtra("NickName",item.NickName);
						if (item.PictureInfo != null && item.PictureInfo.size() > 0) {
							// Only when the first picture has FileType 2 is the whole Article put
							// as the "PictureUrl" extra, not just a URL.
							if (item.PictureInfo.get(0).FileType == 2) {
								intent.putExtra("PictureUrl", item);
							}
						}
						startActivity(intent);
					}
				});
		try {
			Intent intent = this.getIntent();
			// A missing extra or null tag means no load runs, so the list stays empty and never
			// becomes pullable. Any exception here is swallowed.
			if (intent.hasExtra("key")) {
				TagName = intent.getStringExtra("key");
				if(TagName!=null){
					// CurrentId -1 with a null SortBy asks for the first page, using ArtType 3.
					new SNSNewsList(TagName, -1,null,3);
				}
			}
		} catch (Exception e) {
		}
	}

	public void initPullToRefreshListView(PullToRefreshListView rtflv,
			NewListAdapter adapter) {
		// BOTH enables both pull directions: pulling down fetches newer rows and pulling up
		// fetches older ones.
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);
	}

	/**
	 * Chooses the paging anchor from the current list ends, using each item's InsertTime as the
	 * cursor.
	 */
	class MyOnRefreshListener2 implements
			PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Newer rows are requested relative to the first item; an empty list falls back to a
			// first-page load.
			if (issueItems.size() > 0) {
				Article item = issueItems.get(0);
				new SNSNewsList(TagName,item.InsertTime,"Down",3);
			} else {
				new SNSNewsList(TagName,-1,null,3);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Older rows are anchored on the last item. An empty list reloads from the start, but
			// with ArtType 1 rather than 3.
			if (issueItems.size() > 0) {
				Article item = issueItems.get(issueItems.size()-1);
				new SNSNewsList(TagName,item.InsertTime,"Up",3);
			} else {
				new SNSNewsList(TagName,-1,null,1);
			}
		}

	}

	/**
	 * Adapter over the activity's issueItems. It has no list of its own, so swapping the field and
	 * calling notifyDataSetChanged is enough to refresh it.
	 */
	class NewListAdapter extends BaseAdapter {
		private Context context;
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;

		public NewListAdapter(Context context) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// The shared ImageLoader is initialised with default settings in this constructor,
			// which runs only once because newAdapter is created once.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(Color.BLACK, 10))
					.cacheInMemory().cacheOnDisc().build();
		}

		@Override
		public int getCount() {
			return issueItems.size();
		}

		@Override
		public Article getItem(int position) {
			return issueItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rebuilt on each call so that it always points at this row's own four tag buttons.
			ArrayList<Button> BtnTags = new ArrayList<Button>();;
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the view's tag, which saves the
			// findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.home_page_person_issue_item, null);
				holder = new ViewHolder();
				holder.homePagePersonIssueIcon = (ImageView) convertView
						.findViewById(R.id.homePagePersonIssueIcon);
				holder.homePagePersonIssueUserName = (TextView) convertView
						.findViewById(R.id.homePagePersonIssueUserName);
				holder.homePagePersonIssueTime = (TextView) convertView
						.findViewById(R.id.homePagePersonIssueTime);
				holder.homePagePersonIssueTag1 = (Button) convertView
						.findViewById(R.id.homePagePersonIssueTag1);
				holder.homePagePersonIssueTag2 = (Button) convertView
						.findViewById(R.id.homePagePersonIssueTag2);
				holder.homePagePersonIssueTag3 = (Button) convertView
						.findViewById(R.id.homePagePersonIssueTag3);
				holder.homePagePersonIssueTag4 = (Button) convertView
						.findViewById(R.id.homePagePersonIssueTag4);

				holder.homePagePersonIssueImage = (ImageView) convertView
						.findViewById(R.id.homePagePersonIssueImageView);
				holder.homePagePersonIssueContent = (TextView) convertView
						.findViewById(R.id.homePagePersonIssueContent);
				holder.homePagePersonIssueLike = (Button) convertView
						.findViewById(R.id.homePagePersonIssueLike);
				holder.homePagePersonIssueComment = (Button) convertView
						.findViewById(R.id.homePagePersonIssueComment);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BtnTags.add(holder.homePagePersonIssueTag1);
			BtnTags.add(holder.homePagePersonIssueTag2);
			BtnTags.add(holder.homePagePersonIssueTag3);
			BtnTags.add(holder.homePagePersonIssueTag4);
			final Article item = issueItems.get(position);
			if (item != null) {
				// Passing null when there is no picture resets a recycled ImageView so that it
				// doesn't keep the previous row's image.
				if (item.PictureInfo != null && item.PictureInfo.size() > 0) {
					imageLoader.displayImage(item.PictureInfo.get(0).PictureUrl,
							holder.homePagePersonIssueImage, options);
				} else {
					imageLoader.displayImage(null, holder.homePagePersonIssueImage, options);
				}
				if(item.UserPhoto!=null){
					imageLoader.displayImage(item.UserPhoto,holder.homePagePersonIssueIcon,options);
				}
				holder.homePagePersonIssueUserName
						.setText(item.NickName);
				holder.homePagePersonIssueContent.setText(item.Content);
				holder.homePagePersonIssueLike.setText(""
						+ item.PraiseCount);
				holder.homePagePersonIssueComment
						.setText(""
								+ item.ReplyCount);
				holder.homePagePersonIssueTime.setText(item.CreateDate);

				Resources res = HomePersonIssueInner.this.getResources();
				// IsPraise 0 shows the plain like icon; any other value shows the selected one.
				if (item.IsPraise == 0) {
					Drawable homepagelike = res
							.getDrawable(R.drawable.homepagelike);
					holder.homePagePersonIssueLike.setCompoundDrawablesWithIntrinsicBounds(homepagelike, null, null,
							null);
				} else {
					Drawable priase_select = res
							.getDrawable(R.drawable.priase_select);
					holder.homePagePersonIssueLike.setCompoundDrawablesWithIntrinsicBounds(priase_select, null, null,
							null);
				}

				holder.homePagePersonIssueIcon
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// A user id of 0 or less counts as not logged in.
								if (HLApplication.getInstance().getUserId()<=0) {
									//如果未登录，则跳转到登录页面
									Intent intent = new Intent(context,LoginAc.class);
									startActivity(intent);
								} else {
									Intent i = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("name", item.getNickName());
									bundle.putInt("userID",item.getUserID());
									bundle.putString("userPhoto", item.getUserPhoto());
									i.putExtras(bundle);
									i.setClass(context, MyHomePage.class);
									context.startActivity(i);
								}
							}
						});
				// Up to four tags are shown; e.g. with two tags, buttons 1 and 2 get text and
				// become visible, and buttons 3 and 4 are set to GONE. Every branch sets
				// visibility because rows are recycled.
				if (item.ArtTags != null && item.ArtTags.size() > 0) {
					for (int i = 0; i < BtnTags.size(); i++) {
						if (i < item.ArtTags.size()) {
							Tag tag = item.ArtTags.get(i);
							BtnTags.get(i).setText(tag.TagName);
							BtnTags.get(i).setVisibility(View.VISIBLE);
						} else {
							BtnTags.get(i).setVisibility(View.GONE);
						}
					}

				} else {
					for (Button btn : BtnTags) {
						btn.setVisibility(View.GONE);
					}
				}
			}

			holder.homePagePersonIssueLike
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							// After a successful like, PraiseSNSThread sets IsPraise to 1 on this
							// same Article, so the next tap only shows the toast.
							if (item.IsPraise == 0) {
								new PraiseSNSThread(item, 1);
							} else {
								Tools.showToast(HomePersonIssueInner.this,
										"不能重复点赞");
							}
						}
					});

			holder.homePagePersonIssueComment
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							Intent intent = new Intent(
									HomePersonIssueInner.this,
									HomePersonIssueFastComment.class);
							intent.putExtra(
									"ReplyCount",
									"" + item.ReplyCount);
							intent.putExtra("ArticleID", item.ID);
							startActivity(intent);
						}
					});

			return convertView;
		}

		class ViewHolder {
			ImageView homePagePersonIssueIcon;
			TextView homePagePersonIssueUserName;
			TextView homePagePersonIssueTime;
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
	 * Runs on the UI thread and applies the results that the worker threads post.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only stops the refresh indicator, and reads no text from the message.
			case HTTP_REQUEST_ERROR:
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			// What 3 carries the toast text from PraiseSNSThread; a null text, posted when the
			// response body is empty, shows nothing.
			case 3:
			{
				String str = (String)msg.obj;
				if(str!=null)
				{
					Tools.showToast(HomePersonIssueInner.this, str);
					
					// Only the exact success text redraws the rows, so the updated count and icon
					// appear.
					if(str.compareTo("点赞成功")==0)
					{
						newAdapter.notifyDataSetChanged();
					}
				}
			}
				break;
			case 2:
				// Takes over the copied list built by SNSNewsList, which holds the old rows plus
				// the new ones.
				issueItems = (ArrayList<Article>) msg.obj;
				if (newAdapter == null) {
					newAdapter = new NewListAdapter(HomePersonIssueInner.this);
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

	/**
	 * Message codes for the handler; 2 (rows loaded) and 3 (like result) are used as literals.
	 */
	public final static int HTTP_REQUEST_ERROR = 0; // http请求失败
	public final static int HTTP_REQUEST_SUCCESS = -1; // http请求成功

	/**
	 * Each instance is one load request: the constructor shows a dialog and starts its own thread
	 * at once, so creating one is enough to fire the request.
	 */
	class SNSNewsList implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		private int CurrentId;
		private String SortBy;
		private int ArtType;
		private String TagName;

		public SNSNewsList(String TagName,int CurrentId,String SortBy,int ArtType) {
			try {
				this.TagName = TagName;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				this.ArtType = ArtType;
				
				// The dialog is attached to the parent activity returned by getParent(), not to
				// this activity.
				progressDialog = ProgressDialog.show(
						HomePersonIssueInner.this.getParent(), null, "正在加载...",
						true);
				// A released back key on the dialog stops the load; returning false leaves the key to its
				// default handling.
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

		@Override
		public void run() {
			try {
				SpManager sp = new SpManager(HomePersonIssueInner.this);
				// The user id is read from stored preferences here, while the like request takes
				// it from HLApplication.
				int userID = sp.getIntSp("User", "UserId");
				String result = HttpUtils.getSNSNewsList(TagName,CurrentId,SortBy,ArtType,userID);
				Dbg.debug("获取栏目数据返回结果 == " + result);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<Article> rows = new ArrayList<Article>(issueItems);
				Message msg = new Message();
				msg.what = HTTP_REQUEST_ERROR;
				// A null result throws on this compare; the catch below then sends an error
				// message.
				if (result.compareTo("") == 0) {
					msg.obj = "网络链接失败";
				}
				if (!TextUtils.isEmpty(result)) {
					JSONObject ob = new JSONObject(result);
					if (ob != null && ob.has("result")) {
						JSONArray array = ob.getJSONArray("result");
						if (array != null && array.length() > 0) {
							// For "Down", the array is walked backwards and each row is inserted
							// at the front, which keeps the server order. E.g. existing [A] and
							// array [x,y,z]: z gives [z,A], y gives [y,z,A], x gives [x,y,z,A].
							for (int i = 0; i < array.length(); i++) {
								Article item = new Article();
								if (SortBy!=null && SortBy.equals("Down")) {
									item.jsonToStr(array.getJSONObject(array
											.length() - i - 1));
									rows.add(0, item);
								} else {
									item.jsonToStr(array.getJSONObject(i));
									rows.add(item);
								}
								
								// The message is upgraded to what 2 only inside the loop, so an
								// empty or missing "result" array leaves it as an error and the
								// list is unchanged.
								if (rows.size() > 0) {
									msg.what = 2;
									msg.obj = rows;
								}
							}
						}
					}
				}
				
				issueItems.size();
				// Nothing in run checks the interrupt flag, so after stop() a completed request
				// still posts its message.
				handler.sendMessage(msg);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(HTTP_REQUEST_ERROR);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}

		/**
		 * Shared by the back-key listener: it closes the dialog and interrupts the worker thread.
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
	
	
	
	//点赞
	class PraiseSNSThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int Type;
		int ID;
		Article item;
		public PraiseSNSThread(Article item,int Type) {
			try {
				this.item = item;
				ID = item.getID();
				this.Type = Type;
				// Unlike the list loader, this dialog is attached to this activity.
				progressDialog = ProgressDialog.show(HomePersonIssueInner.this,
						null, "正在加载...", true);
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

		@Override
		public void run() {
			try {
				// Type is the action code sent to the server; the like button always passes 1.
				String result = HttpUtils.PraiseSNS(ID, Type, HLApplication
						.getInstance().getUserId());
				Dbg.debug("动态点赞返回结果 == " + result);
				Message msg = new Message();
				msg.what = 3;
				
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					
					if (jb != null) {
						// The "result" field holds a JSON string that is parsed again to get the
						// nested "result" flag and "Message".
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							
							
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result")) {
								msg.obj = "点赞成功";
							
								// The count and flag are changed on the shared Article from this
								// worker thread; the handler's notifyDataSetChanged then redraws
								// them.
								item.setPraiseCount(item.getPraiseCount()+1);
								item.IsPraise = 1;
								
							}else if(ob.getString("Message").equals("积分异常！")){
								msg.obj = "不能重复点赞";
							}else{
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
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Any exception, including JSON parse errors, ends with the failure toast.
				handler.obtainMessage(3, "点赞失败").sendToTarget();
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

}
