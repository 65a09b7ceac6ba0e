/*
 * Shows one category's square posts in a pull-to-refresh list, loads them on worker threads, and
 * lets the user open, like, comment on or share each post. The category id comes from the
 * launching intent's "key" extra; onCreate posts message 1 to the shared handler, which picks a
 * picture size from the screen width and starts a GetLanMuNewsListMoreThread. Each loader parses
 * the JSON reply into a copy of homePageItems and posts it back as message 2, where the handler
 * swaps the list in and creates or refreshes SequareNewListAdapter. Likes run on PraiseBBSThread,
 * which updates the post object in place and reports through message 3.
 */
package com.eldemex.app.activity.square;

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
import com.eldemex.app.activity.home.HomeFastComment;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.data.FoucsNewsData;
import com.eldemex.app.data.NewsListData;
import com.eldemex.app.data.SequareArtTagsData;
import com.eldemex.app.data.SequareListData;
import com.eldemex.app.data.SequarePictureData;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.http.SquareHttpUtil;
import com.eldemex.app.model.Tag;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.ActiveXShowOrHide;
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

public class SquareItemActivity extends Activity {

	
	
	/**
	 * Handler code 0 means a load failed or produced no rows; the handler then only ends the
	 * refresh animation and leaves the list as it was.
	 */
	public static final int HTTP_REQUEST_ERROR = 0;
	public static final int HTTP_REQUEST_SUCCESS = -1;
	private int Result;
	private int requestCode = 110;
	private int ResultCode = 120;
	
	
	/**
	 * Rows the adapter shows. Handler case 2 replaces the whole list; apart from that, only
	 * PraiseBBSThread changes it, by setting the praise fields of one item.
	 */
	public ArrayList<SequareListData> homePageItems = new ArrayList<SequareListData>();
	public ArrayList<NewsListData> listData = new ArrayList<NewsListData>();
	public ArrayList<FoucsNewsData> foucsListData = new ArrayList<FoucsNewsData>();
	public boolean isRefreshDown = false;
	public  ArrayList<SequareArtTagsData> artTab= new ArrayList<SequareArtTagsData>();
	public  ArrayList<SequarePictureData> artPicture= new ArrayList<SequarePictureData>();
	public  ArrayList<SequareArtTagsData> artta= new ArrayList<SequareArtTagsData>();
	private PullToRefreshListView ptrlvHeadLineNews = null;
	private SequareNewListAdapter newAdapter=null;
	/**
	 * While this stays -1 no category was given, and handler case 1 starts no load.
	 */
	public int currentId=-1;//后台取栏目ID，传递
	public int currentStep=20;
	public final int STEP=20;
	public int screenW =0;//屏幕宽度
	public int screenH =0;//屏幕高度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_lines);
		// Read before message 1 is posted at the end of onCreate, because handler case 1 picks the
		// picture size from screenW.
		screenW = getWindowManager().getDefaultDisplay().getWidth();  
		screenH = getWindowManager().getDefaultDisplay().getHeight();
		ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.ptrlvHeadLineNews);
		ptrlvHeadLineNews.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
			    // One is subtracted from the list position, so position 1 maps to homePageItems
			    // index 0.
			    SequareListData item = homePageItems.get(position-1);
				Intent intent = new Intent(SquareItemActivity.this,
						SequareTabDetailActivityTest.class);
				intent.putExtra("Title", item.Title);
				intent.putExtra("Comment", item.Comment);
				intent.putExtra("CreateDate", item.CreateDate);
				intent.putExtra("PraiseCount", item.PraiseCount);
				intent.putExtra("ReplyCount", item.ReplyCount);
				intent.putExtra("Content", item.Content);
				intent.putExtra("ID", item.ID);//文章ID
				intent.putExtra("IsPraise", item.IsPraise);//是否点赞
				intent.putExtra("UserID", item.UserID);
			    // A picture extra is added only when the post's first picture has FileType 2;
			    // otherwise the detail screen gets no "PictureUrl" extra at all.
			    if(item.PictureInfo!=null &&item.PictureInfo.size()>0){
			    	if(item.PictureInfo.get(0).FileType==2){
			    		intent.putExtra("PictureUrl",item.getPictureInfo());
			    	}
			    }
				
				// Request code 2 is the only one that onActivityResult acts on.
				startActivityForResult(intent,2);	
			}
		});
		
		
		  // Any exception while reading the intent is swallowed; currentId then stays -1 and
		  // nothing loads.
		  try{
			  Intent intent = getIntent();
			  if( intent.hasExtra("key") ){
				  currentId = intent.getIntExtra("key", -1);
				  System.out.println("tagcurrentId====="+currentId);
				  // Starts the first load through the handler rather than directly, so it runs
				  // after onCreate returns.
				  handler.sendEmptyMessage(1);
			  }}catch(Exception e){
				  
			  }
		  
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    System.out.println("onActivityResult====");
	    // The parameter requestCode hides the field of the same name, so this compares against 2,
	    // not 110. A result of 44 only prints its "remsg" extra and changes no list state.
	    if (requestCode == 2) {
	         if (resultCode == 44) {
	            String result = data.getStringExtra("remsg");
	            System.out.println(result+"====resukt ====");
	            
	        }
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Called once, when the first successful load creates the adapter. Until then the list has no
	 * refresh listener and pulls trigger no load.
	 */
	public void initPullToRefreshListView(PullToRefreshListView rtflv,
			SequareNewListAdapter adapter) {
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);// 上拉下拉都开启
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);
	}

	class MyOnRefreshListener2 implements
			PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// The list acts as a cursor: pulling down passes the first row's InsertTime with
			// "Down" to ask for 10 posts beyond it, and pulling up passes the last row's
			// InsertTime with "Up".
			if(homePageItems.size()>0){
				SequareListData item = homePageItems.get(0);
				new GetLanMuNewsListMoreThread(currentId,item.InsertTime,"Down",10,HLApplication.getInstance().getUserId(),"","");
			}else{
				// With no rows yet there is no cursor, so this repeats the initial request: the
				// category id also goes in the position argument, with an empty sort order.
				new GetLanMuNewsListMoreThread(currentId,currentId,"",10,HLApplication.getInstance().getUserId(),"","");
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(homePageItems.size()>0){
				SequareListData item = homePageItems.get(homePageItems.size() - 1);
				new GetLanMuNewsListMoreThread(currentId,item.InsertTime,"Up",10,HLApplication.getInstance().getUserId(),"","");
			}else{
				new GetLanMuNewsListMoreThread(currentId,currentId,"",10,HLApplication.getInstance().getUserId(),"","");
			}
		}

	}
	
	public Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Codes used: 0 failure, 1 start first load, 2 new row list in msg.obj, 3 praise
			// result text in msg.obj.
			switch(msg.what){
			case HTTP_REQUEST_ERROR:
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 1:

				if(currentId!=-1){
					Dbg.debug("key= "+ currentId);
					String  foucsPic = "w720x450";
					String listPic="";
					// Width picks the focus picture size, for example 480 gives "w480x300", 600
					// gives "w720x450" and 1080 gives "w1080x675".
					if (screenW<=480)
					{
						foucsPic = "w480x300";
					}
					else if (screenW>480 && screenW<=900)
					{
						foucsPic = "w720x450";
					}
					else if (screenW>900)
					{
						foucsPic = "w1080x675";
					}
					// Unlike the refresh requests, only this first request passes a focus picture
					// size; the list picture size is an empty string here too.
					new GetLanMuNewsListMoreThread(currentId,currentId,"",10,HLApplication.getInstance().getUserId(),foucsPic+"",listPic+"");
				}
				break;
			case 2:
				// Swapping the reference is enough, because the adapter reads homePageItems on
				// each call instead of keeping its own copy.
				homePageItems = (ArrayList<SequareListData>) msg.obj;
				if(newAdapter==null){
					newAdapter = new SequareNewListAdapter(SquareItemActivity.this);
					 initPullToRefreshListView(ptrlvHeadLineNews,newAdapter);
				}else{
					newAdapter.notifyDataSetChanged();
					ptrlvHeadLineNews.refreshDrawableState();
				}
				// Runs after both branches, so the pull indicator stops whether the adapter was
				// just created or only notified.
				ptrlvHeadLineNews.onRefreshComplete();
				ptrlvHeadLineNews.refreshDrawableState();
				break;
			case 3:
				
				String text=(String)msg.obj;
				if(text!=null){
					Tools.showToast(SquareItemActivity.this, text);
					// Only the success text triggers a redraw, which shows the raised count and
					// the selected like icon that the worker already set on the item.
					if(text.compareTo("点赞成功")==0){
						newAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Sends one praise request for a post on its own thread. Creating the object shows a blocking
	 * dialog and starts the thread at once, so it has to be constructed on the UI thread.
	 */
	class PraiseBBSThread implements Runnable{
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
	    SequareListData item;
	    int Type;
		public PraiseBBSThread(SequareListData item,int Type){
			try {
				  this.item = item;
				  this.Type = Type;
				  
				  // The dialog is attached to the activity returned by getParent(), not to this
				  // activity.
				  progressDialog = ProgressDialog.show(getParent(),null,"正在加载...",true);
			      progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// A released back key on the dialog dismisses it and interrupts the worker; returning
						// false leaves the key to its normal handling.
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
				// The like button always passes Type 1.
				String result = HttpUtils.PraiseBBS(item.ID, Type, HLApplication.getInstance().getUserId());
				Dbg.debug("动态点赞返回结果 == " + result);
				Message msg = new Message();
				msg.what = 3;
				if(!TextUtils.isEmpty(result)){
				   // The reply's "result" field is itself a JSON string; the inner object's
				   // boolean "result" decides success, and its "Message" explains a failure.
				   JSONObject jb = new JSONObject(result);
				   if(jb!=null){
					   String res = jb.getString("result");
					   if(!TextUtils.isEmpty(res)){
						   JSONObject ob = new JSONObject(res);
						   if(ob.getBoolean("result")){
							   msg.obj = "点赞成功";
							   item.PraiseCount = item.PraiseCount + 1;
							   item.IsPraise = 1;
						   }else{
							   // On this exact server message the post is marked liked, but
							   // msg.obj stays null, so handler case 3 shows no toast and does not
							   // redraw.
							   if(ob.getString("Message").equals("积分异常！")){
								   item.PraiseCount = item.PraiseCount + 1; //积分异常时仍记为已点赞
								   item.IsPraise = 1;
								   
							   }else{
								   msg.obj = "点赞失败";
							   }
						   }
					   }
				   }
				}
				// The dialog is dismissed before the result is posted, so the toast appears with
				// no dialog over it.
				if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				Message msg = new Message();
				msg.what = 3;
				msg.obj = "点赞失败";
				handler.sendMessage(msg);
			}
		 }	
			/**
			 * Called when the back key is released on the dialog; closes the dialog and interrupts
			 * the worker thread.
			 */
			public void stop()
			{
				if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				if(mThread != null){
					mThread.interrupt();
				}
			}
	}
	
	/**
	 * Loads one page of posts for a category on its own thread and posts the merged list to the
	 * handler. Like PraiseBBSThread, it shows its dialog and starts in the constructor.
	 */
	class GetLanMuNewsListMoreThread implements Runnable{
		private Thread mThread = null;
		    String SortBy;
		    int CurrentId;
		    int CategoryId;
			int  Count;
			int  UserID;
		    String FocusPicSize;
		    String ListPicSize;
		    private ProgressDialog progressDialog = null;
		
			/**
			 * CategoryId comes first and the position cursor second; every caller passes currentId
			 * as the category.
			 */
			public GetLanMuNewsListMoreThread( int CategoryId,int CurrentId,String SortBy,int Count,int UserID,String FocusPicSize,String ListPicSize){
				try {
				    this.CategoryId=CategoryId;
					this.CurrentId = CurrentId;
					this.SortBy=SortBy;
					this.Count=Count;
					this.UserID=UserID;
					this.FocusPicSize=FocusPicSize;
					this.ListPicSize=ListPicSize;
					progressDialog = ProgressDialog.show(getParent(),null,"正在加载...",true);
				     progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
	
		@Override
		public void run() {
			try {
				//获取某个栏目的新闻列表
				System.out.println(CurrentId+"====当前ID");
				String result = SquareHttpUtil.getLanMuNewsListThread(CategoryId,CurrentId,SortBy,Count,UserID,FocusPicSize,ListPicSize);
				System.out.println("当前"+result+"====当前IDresult");
		    	// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
		    	ArrayList<SequareListData> rows = new ArrayList<SequareListData>(homePageItems);
		    	Message msg = new Message(); 
		    	// Stays 0 unless at least one row parses, so an empty or missing "result" array
		    	// only ends the refresh.
		    	msg.what = HTTP_REQUEST_ERROR;
		    	if (!TextUtils.isEmpty(result)) {
					JSONObject ob = new JSONObject(result);
					if(ob!=null&&ob.has("result")){
						JSONArray array = ob.getJSONArray("result");
						if(array!=null){
							if(array.length()>0){
								for(int i=0;i<array.length();i++)
		                			{
		                				SequareListData item = new SequareListData();
		                				// For "Down" the array is walked from its end, and each
		                				// row goes to the front. For example, [a,b,c] inserts c,
		                				// then b, then a, leaving a,b,c ahead of the old rows.
		                				// Every other sort order appends.
		                				if(SortBy!=null&&SortBy.equals("Down")){
		                					item.jsonToStr(array.getJSONObject(array.length() - i - 1));
			                				rows.add(0,item);
		                				}else{
		                					item.jsonToStr(array.getJSONObject(i));
			                				rows.add(item);
		                				}
		                				// Set inside the loop, so a single parsed row turns the
		                				// message into case 2, which carries the whole merged
		                				// list.
		                				if(rows.size()>0){
		                					msg.what=2;
		                					msg.obj = rows;
		                				}
		                			}
							}
						}
					}
				}
		    	// The message is queued before the dialog is dismissed. The handler runs later on
		    	// the UI thread, so the rows are swapped in after this method returns.
		    	handler.sendMessage(msg);
		    	if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
		    
		    	
			} catch (Exception e) {
				e.printStackTrace();
				// A failure keeps the current rows; the handler only stops the refresh indicator.
				handler.sendEmptyMessage(HTTP_REQUEST_ERROR);
				if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}
		public void stop()
		{
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(mThread != null){
				mThread.interrupt();
			}
		}
	}
	
	/**
	 * Binds homePageItems rows to the home_page_item layout. It attaches the like, comment and
	 * share actions to each bound row.
	 */
	class SequareNewListAdapter extends BaseAdapter {
		private Context context;
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;
		public SequareNewListAdapter(Context context) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// The image loader singleton is set up with default settings when the adapter is
			// created; displayImage depends on this having run.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(Color.BLACK, 10)).cacheInMemory().cacheOnDisc().build();
		}

		@Override
		public int getCount() {
			return homePageItems.size();
		}

		@Override
		public SequareListData getItem(int position) {
			return homePageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position itself, so ids are not stable when "Down" inserts rows at
			// the front.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			 // Rebuilt on each call from the holder, always in the order tag1 to tag4, so index i
			 // matches ArtTags index i.
			 ArrayList<Button> BtnTags=new ArrayList<Button>();
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.home_page_item, null);
				holder = new ViewHolder();
				holder.homePageItemTag1 = (Button) convertView.findViewById(R.id.homePageItemTag1);
				holder.homePageItemTag2 = (Button) convertView.findViewById(R.id.homePageItemTag2);
				holder.homePageItemTag3 = (Button) convertView.findViewById(R.id.homePageItemTag3);
				holder.homePageItemTag4 = (Button) convertView.findViewById(R.id.homePageItemTag4);
				BtnTags.add(holder.homePageItemTag1);
				BtnTags.add(holder.homePageItemTag2);
				BtnTags.add(holder.homePageItemTag3);
				BtnTags.add(holder.homePageItemTag4);
				holder.homePageImage = (ImageView) convertView.findViewById(R.id.homePageImage);
				holder.homepageImageTitle = (TextView) convertView.findViewById(R.id.homepageImageTitle);
				holder.homepageImageContent = (TextView) convertView.findViewById(R.id.homepageImageContent);
				holder.homePageLike = (Button) convertView.findViewById(R.id.homePageLike);
				holder.homePageComment = (Button) convertView.findViewById(R.id.homePageComment);
				holder.homePageShare = (Button) convertView.findViewById(R.id.homePageShare);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				BtnTags.add(holder.homePageItemTag1);
				BtnTags.add(holder.homePageItemTag2);
				BtnTags.add(holder.homePageItemTag3);
				BtnTags.add(holder.homePageItemTag4);
			}
			final SequareListData item = homePageItems.get(position);
			if(item!=null){
				// Only the first picture is shown; a post with no pictures passes null so a
				// recycled view does not keep an old image.
				if(item.PictureInfo!=null&&item.PictureInfo.size()>0){
					Tools.loadImageFromURL(holder.homePageImage,item.PictureInfo.get(0).PictureUrl);
				}else{
					Tools.loadImageFromURL(holder.homePageImage,null);
				}
				holder.homepageImageTitle.setText(item.Title);
				holder.homepageImageContent.setText(item.Content);
				holder.homePageLike.setText(item.PraiseCount + "");
				holder.homePageComment.setText(item.ReplyCount + "");
				// IsPraise 0 shows the plain like icon and passes true to
				// ActiveXShowOrHide.setButtonShow; any other value shows the selected icon and
				// passes false.
				if(item.IsPraise == 0){
					Drawable homepagelike = getResources().getDrawable(R.drawable.homepagelike);
					holder.homePageLike.setCompoundDrawablesWithIntrinsicBounds(homepagelike,null,null,null);
					ActiveXShowOrHide.setButtonShow(holder.homePageLike,true);
				}else{
					Drawable priase_select = getResources().getDrawable(R.drawable.priase_select);
					holder.homePageLike.setCompoundDrawablesWithIntrinsicBounds(priase_select,null,null,null);
					ActiveXShowOrHide.setButtonShow(holder.homePageLike,false);
				}
				 // At most four tags are shown: with six tags, the first four appear, and with two
				 // tags, buttons 3 and 4 are hidden. A tag with an empty name hides its button.
				 // Every button is set each time because recycled views keep their earlier
				 // visibility.
				 if(item.ArtTags!=null&& item.ArtTags.size()>0)
			    	{
			    	 for(int i=0;i<BtnTags.size();i++)
			    	  {
					 if(i<item.ArtTags.size()){
						 Tag tag=item.ArtTags.get(i);
						 if(!Tools.isEmpty(tag.TagName)){
						    BtnTags.get(i).setText(tag.TagName);
						    BtnTags.get(i).setVisibility(View.VISIBLE);
						 }else{
							 BtnTags.get(i).setVisibility(View.GONE);
						 }
					 }else{   //重置已加载数据节点
						 BtnTags.get(i).setVisibility(View.GONE);
					 }
			      }
			   }else{
				   for(int i=0;i<BtnTags.size();i++){
					   BtnTags.get(i).setVisibility(View.GONE);
				   }
			   }
			}
			// Listeners are set again on every bind, so a recycled row acts on the item it now
			// shows.
			holder.homePageLike.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// A user id of 0 or less counts as logged out and opens the login screen
					// instead.
					if(HLApplication.getInstance().getUserId() > 0){
						// A post with ID 0 or one already liked gets the repeat-like toast instead
						// of a request.
						if(item.ID != 0 && item.IsPraise==0){
						    //点赞
							new PraiseBBSThread(item, 1);
						}else{
							Tools.showToast(SquareItemActivity.this,"不能重复点赞");
						}
					}else {
						Tools.showToast(SquareItemActivity.this,"请先登录");						
						Intent intent = new Intent(SquareItemActivity.this, LoginAc.class);
						startActivity(intent);
					}
				}
				
			});
			holder.homePageShare.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Share share = new Share(SquareItemActivity.this);
        			// The post ID is passed as a string, together with the title, the content and
        			// type 1.
        			share.showShare(item.ID + "", item.Title, item.Content, 1);
				}
			});
			holder.homePageComment.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// Commenting requires a user id above 0; the reply count is passed as text.
					if(HLApplication.getInstance().getUserId() > 0){
						//启动评论页
						Intent intent = new Intent(SquareItemActivity.this,HomeFastComment.class);
						intent.putExtra("ArticleID", item.ID);
						intent.putExtra("ReplyCount", item.ReplyCount + "");
						startActivity(intent);
					}else {
						Tools.showToast(SquareItemActivity.this,"请先登录");
						Intent intent = new Intent(SquareItemActivity.this, LoginAc.class);
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views in the row's tag, so a recycled row skips findViewById.
		 */
		class ViewHolder {
			Button homePageItemTag1;
			Button homePageItemTag2;
			Button homePageItemTag3;
			Button homePageItemTag4;
			ImageView homePageImage;
			TextView homepageImageTitle;
			TextView homepageImageContent;
			Button homePageLike;
			Button homePageComment;
			Button homePageShare;
		}
	}
	
	/**
	 * Delegates to the image loader singleton, which must already have been set up by the
	 * adapter's constructor.
	 */
	public void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
