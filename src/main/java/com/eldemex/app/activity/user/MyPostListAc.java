/*
 * Shows one of three post lists (own posts, posts the user took part in, or friends' activity) in
 * a pull-to-refresh list, chosen by the post_type extra (33, 34 or 35). initView builds the
 * adapter over the shared datas list and starts the first load. getData and isTypeLoadNew turn
 * each load into a getMyPost call on MyPostListNetService, passing handler as the reply channel.
 * handler receives parsed pages on the main looper, appends them to datas and re-arms refresh
 * through isReset. Pull-down, pull-up and the view-all button feed back into getData, and a tap on
 * a row opens the post detail screen.
 */
package com.eldemex.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.adapter.MyPostListAdapter;
import com.eldemex.app.data.MyPostListData;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子列表
 * 
 */
public class MyPostListAc extends BaseHLActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private static final String TAG=MyPostListAc.class.getSimpleName();
	private Context mContext;
	private ImageButton btn_back;  //返回按钮
	private TextView tv_postl_title;  //我的帖子标题
	private XListView  xlv_post_list; //可下拉列表
	private Button btn_all;         //查看最新动态
	
	private Intent mIntent;
	/**
	 * These three values must match the post_type extra sent by the caller; they select both the
	 * title and the MyType (1, 2 or 3) sent to the server.
	 */
	public final int CODE_POST =33;    //我的帖子
	public final int CODE_POST_IN =34; //我参与的帖子
	public final int CODE_POST_CIR=35;  //饭友动态
	private int post_type = 0;    //判断当前帖子的类型
	private String num;           //我的帖子号
	private String cy_num;        //我参与帖子号
	/**
	 * Paging cursor: 0 on pull-down, otherwise the InsertTime of the last loaded row.
	 */
	private long pageIndex =0;     //加载位置标示
	private int  pageSize =10;    //每页数据量
	private String DOWN="Down";   //下拉刷新标示
	private String UP ="Up";    //上拉加载标示
	private MyPostListAdapter listAdapter=null;
	/**
	 * The adapter holds this same list, so appending to it and calling notifyDataSetChanged is
	 * enough to update the screen.
	 */
	private List<MyPostListData> datas=new ArrayList<MyPostListData>(); //帖子数据
	/**
	 * Collects tag lists sent by the service as arg1 4 messages, plus an empty tag for each tapped
	 * row that has none.
	 */
	private List<Tag> artTags =new ArrayList<Tag>();
	/**
	 * Starts false and is set true only by a reply in handler, so pull actions do nothing until
	 * the first load has answered; it also blocks a second request while one is pending.
	 */
	private boolean isReset;
	
	/**
	 * Passed as the server's OnlyNew flag; the view-all button resets it to "0".
	 */
	private String onlyNew = "0";   //最新动态参数
	
	public int screenW = 0;
	public int screenH = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_post_list_ac);
		mContext = this;
		
		// Only the width is used: it picks the picture size requested in isTypeLoadNew.
		screenW = getWindowManager().getDefaultDisplay().getWidth();
		screenH = getWindowManager().getDefaultDisplay().getHeight();
		
		// initView must run first because setTitle writes into the title view that initView looks
		// up.
		initView();
		setTitle();   //设置标题
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btn_back = (ImageButton)findViewById(R.id.btn_post_lback);
		tv_postl_title =(TextView)findViewById(R.id.tv_post_ltitle);
		xlv_post_list = (XListView)findViewById(R.id.xlv_post_list);
		btn_all = (Button)findViewById(R.id.btn_chakan_all);
		btn_back.setOnClickListener(this);
		btn_all.setOnClickListener(this);
		xlv_post_list.setOnItemClickListener(this);
		xlv_post_list.setPullLoadEnable(true);
		xlv_post_list.setXListViewListener(this);
		
		listAdapter = new MyPostListAdapter(MyPostListAc.this,datas);
		xlv_post_list.setAdapter(listAdapter);
		post_type = getIntent().getIntExtra("post_type", 0);
		num =getIntent().getStringExtra("num");
		cy_num =getIntent().getStringExtra("cy_num");
		Log.i(TAG, "myType======="+post_type+"===================num:"+num+"============="+"cy_num:"+cy_num);
		System.out.println("defalut"+onlyNew);
		// An empty SortBy marks the first load, which shows the progress dialog; 10 is sent as
		// CurrentId.
		getData("",10,onlyNew);
	}
	/**
	 * 根据类型获取不同数据
	 * @param SortBy       空字符串表示首次加载，Down下拉刷新，Up上拉加载
	 * @param CurrentId    上一页最后一条数据的标示
	 * @param NewIs        是否加载最新动态
	 */
	private void getData(String SortBy,long CurrentId,String NewIs) {
		
		// Only the first load shows the progress dialog; refresh and load-more rely on the list's
		// own header and footer indicators.
		if("".equals(SortBy)){
			showPd();
		}
		isTypeLoadNew(SortBy,CurrentId,NewIs);
	}
    /**
     * 根据类型获取最新数据
     * @param SortBy
     * @param CurrentId
     * @param NewIs
     */
	private  void isTypeLoadNew(String SortBy,long CurrentId,String NewIs) {
		// Maps screen width to a picture size; for example 480 gives "w480x300", 720 gives
		// "w720x450" and 1080 gives "w1080x675".
		String defaultSize = "w720x450";
		if (screenW<=480) {
			defaultSize = "w480x300";
		}else if(screenW>480 && screenW<=900) {
			defaultSize = "w720x450";
		}else if (screenW>900) {
			defaultSize = "w1080x675";
		}
		
		// Any post_type other than the three codes sends no request, so handler gets no reply and
		// isReset stays as it was.
		switch (post_type) {
		case CODE_POST: //我的帖子
			// With a post number in the extras the current onlyNew flag is sent; without one "0"
			// is sent.
			if(!Tools.isNull(num)){
				MyPostListNetService.getInstance().getMyPost(
						handler,
						HLApplication.getInstance().getUserId(),
						HLApplication.getInstance().getUserId(),"",1,3,"",onlyNew,CurrentId,SortBy,defaultSize);
			}else{
				MyPostListNetService.getInstance().getMyPost(
						handler,
						HLApplication.getInstance().getUserId(),
						HLApplication.getInstance().getUserId(),"",1,3,"","0",CurrentId,SortBy,defaultSize);
			}
			break;
		case CODE_POST_IN: //我参与的帖子
			if(!Tools.isNull(cy_num))
			MyPostListNetService.getInstance().getMyPost(
					handler,
					HLApplication.getInstance().getUserId(),
					HLApplication.getInstance().getUserId(),""
					,2,3,"",onlyNew,CurrentId,SortBy,defaultSize);
			else {
				MyPostListNetService.getInstance().getMyPost(
						handler,
						HLApplication.getInstance().getUserId(),
						HLApplication.getInstance().getUserId(),""
						,2,3,"","0",CurrentId,SortBy,defaultSize);
			}
			break;
		// Unlike the other two cases, this one sends the NewIs argument rather than the onlyNew
		// field.
		case CODE_POST_CIR: //饭友动态
			MyPostListNetService.getInstance().getMyPost(
					handler,
					HLApplication.getInstance().getUserId(),
					HLApplication.getInstance().getUserId(),
					"",
					3,
					3,
					"",
					NewIs,
					CurrentId,
					SortBy,
					defaultSize);
			break;
		default:
			break;
		}
		
		
	}
	
	/**
	 * 设置标题
	 */
	private void setTitle() {
		
		mIntent =getIntent();       //获取Intent
		// 33 gives the own-posts title and 34 the joined-posts title; any other non-zero value
		// gives the friends' activity title.
		post_type=mIntent.getExtras().getInt("post_type"); //获取数据
		if (post_type!=0) { //此时已经获取到数据
			if(post_type==CODE_POST){
				tv_postl_title.setText("我的帖子");
			}else if (post_type ==CODE_POST_IN) {
				tv_postl_title.setText("我参与的帖子");
			}else{
				tv_postl_title.setText("饭友动态");
			}
		}
	}
	/**
	 * 处理按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_post_lback:
			finishAcMove();
			break;
		// Clears the only-new filter, hides the button and reloads as a pull-down from the current
		// pageIndex.
		case R.id.btn_chakan_all: //查看全部
			onlyNew = "0";
			btn_all.setVisibility(View.GONE);
			System.out.println("click"+onlyNew);
			getData(DOWN,pageIndex,onlyNew);
			break;

		default:
			break;
		}

	}

	@Override
	public void onSucessCallBack() {

	}

	@Override
	public void onErrorCallBack() {

	}
	/**
	 * item 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// List positions are one ahead of datas indexes, so position 1 opens datas[0].
		MyPostListData item=datas.get(arg2-1);
		mIntent = new Intent(mContext,MyPostAc.class);
		// Type 1 rows open with the BBS comment request; every other type opens with the SNS one.
		if(item.getType()==1){
			//跳转到详情页面
			mIntent.putExtra("Title", item.getTitle());
			mIntent.putExtra("ID", item.getID());
			mIntent.putExtra("Content", item.getContent());
			mIntent.putExtra("NickName", item.getNickName());
			mIntent.putExtra("UserPhoto", item.getUserPhoto());
			mIntent.putExtra("CreateDate", item.getCreateDate());
			mIntent.putExtra("IsPraise", item.getIsPraise());
			mIntent.putExtra("PictureUrl", item.getPictureUrl());
			mIntent.putExtra("PraiseCount", item.getPraiseCount());
			mIntent.putExtra("ReplyCount", item.getReplyCount());
			mIntent.putExtra("TagName", item.getTagName());
			// The visible title text, not the numeric code, is what the detail screen receives as
			// post_type.
			mIntent.putExtra("post_type", tv_postl_title.getText().toString());
			mIntent.putExtra("requestype", "HanTong.BBS.CommentList");
			mIntent.putExtra("url", "http://service2.1.0.api.example/BBS.asmx/BBSMain");
			mIntent.putExtra("picture", item);
			// When a row has no tags, no "tags" extra is sent; the empty tag goes only into this
			// screen's artTags.
			if (item.getArtTags2()!=null) {
				mIntent.putExtra("tags", (Serializable)item.getArtTags2());
			}else {
				Tag tag = new Tag();
				tag.setTagName("");
				artTags.add(tag);
			}
			Log.i(TAG, new StringBuilder(String.valueOf(artTags.size())).toString());
			startAcMove(mIntent);
		}else{
			mIntent.putExtra("Title", item.getTitle());
			mIntent.putExtra("ID", item.getID());
			mIntent.putExtra("Content", item.getContent());
			mIntent.putExtra("NickName", item.getNickName());
			mIntent.putExtra("UserPhoto", item.getUserPhoto());
			mIntent.putExtra("CreateDate", item.getCreateDate());
			mIntent.putExtra("IsPraise", item.getIsPraise());
			mIntent.putExtra("PictureUrl", item.getPictureUrl());
			mIntent.putExtra("PraiseCount", item.getPraiseCount());
			mIntent.putExtra("ReplyCount", item.getReplyCount());
			mIntent.putExtra("TagName", item.getTagName());
			mIntent.putExtra("post_type", tv_postl_title.getText().toString());
			mIntent.putExtra("requestype", "HanTong.SNS.CommentList");
			mIntent.putExtra("url", "http://service2.1.0.api.example/SNS.asmx/SNSMain");
			mIntent.putExtra("picture", item);
			if (item.getArtTags2()!=null) {
				mIntent.putExtra("tags", (Serializable)item.getArtTags2());
			}else {
				Tag tag = new Tag();
				tag.setTagName("");
				artTags.add(tag);
			}
			Log.i(TAG, new StringBuilder(String.valueOf(artTags.size())).toString());
			startAcMove(mIntent);
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// arg1 gives the reply kind from MyPostListNetService: 0 is an error with a message, 1
			// is a page, and 4 is a tag list. Other kinds, including 5, are ignored.
			switch (msg.arg1) {
			case 0:
				dismissPd();
				showToast(msg.obj.toString());
				isReset = true;
				xlv_post_list.stopRefresh();
				xlv_post_list.stopLoadMore();
				break;
			case 1:
				dismissPd();
				List<MyPostListData> list = (List<MyPostListData>) msg.obj;
				
				// With nothing loaded and an empty reply, the screen shows "no posts" and turns
				// off load-more.
				if (datas.size()==0 && list.size()==0) {
					showToast("暂无帖子");
					Tools.canGetmore(xlv_post_list,false);
					isReset = true;
				}else{
					if (list.size()==0) {
						showToast("没有更多了");
						xlv_post_list.setPullLoadEnable(false);
					}else{
						// A pull-down reply (arg2 2) is not appended; only its last InsertTime is
						// stored and the adapter refreshed.
						if(msg.arg2!=2){
							Tools.canGetmore(xlv_post_list,true);
							datas.addAll(list);
						}
						  Log.i(TAG, "最后一个======="+list.get(list.size()-1).getInsertTime());
						  // Stores the last row's InsertTime application-wide as the paging mark.
						  HLApplication.setPage(list.get(list.size()-1).getInsertTime());
						  listAdapter.notifyDataSetChanged();
					}
					isReset = true;
				}
				xlv_post_list.stopRefresh();
				xlv_post_list.stopLoadMore();
				break;
			// One message arrives per post that has an ArtTags array, so tags from every row pile
			// up here.
			case 4:
				Log.i(TAG,"标签长度:"+artTags.size());
				artTags.addAll((List<Tag>)msg.obj);
				break;
	
			default:
				break;
			}
			
			
		}
	};

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Restarts paging from 0 and always asks for all posts ("0"), whatever onlyNew holds.
		if(isReset){
			isReset = false;
			pageIndex = 0;
			getData(DOWN,pageIndex,"0");
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// Needs at least one loaded row, since the cursor is that row's InsertTime; for example, a
		// last row with InsertTime 1234 sends CurrentId 1234 with "Up".
		if(isReset && datas.size()>0){
			isReset = false;
			pageIndex = datas.get(datas.size()-1).getInsertTime();
			getData(UP,pageIndex,onlyNew);
		}
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// The back key runs the same finishing path as the back button, then still passes the
	    	// event to the base class.
	    	if(keyCode == KeyEvent.KEYCODE_BACK){
	    		finishAcMove();
	    	}
	    	return super.onKeyDown(keyCode, event);
	    }
	
}
