/*
 * Loads live video entries over HTTP on a worker thread and shows them in an expandable list that
 * supports pull-to-load-more. onCreate posts message 1, and the handler starts a GetLiveThread for
 * 10 rows. The thread parses the JSON reply with Gson into a TVStation, stores its total in the
 * static count, and appends the rows to a copy of ALLvideoList. It then posts message 2 with that
 * copy, and the handler swaps the copy in and rebuilds the adapter through init. onLoadMore
 * repeats the request from the last row's order number until the list size reaches count.
 */
package com.eldemex.app.activity.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldemex.app.R;
import com.eldemex.app.adapter.LiveAdapter;
import com.eldemex.app.http.SquareHttpUtil;
import com.eldemex.app.model.TVStation;
import com.eldemex.app.model.VideoListBean;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.XListView;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows a list of live entries. A background thread fills a copy of ALLvideoList, and the handler
 * swaps it in.
 */
public class LiveActivity extends Activity implements XListView.IXListViewListener,View.OnClickListener{
	Intent mIntent;
	public  ArrayList<TVStation> homePageItems = new ArrayList<TVStation>();
	public ArrayList<VideoListBean> ALLvideoList= new ArrayList<VideoListBean>(); 
    private ActionSlideExpandableListView live_listview;
    ImageButton btn_back;
    /**
     * Read from the "Live_title" extra. Only the value 1 makes the title bar visible; a missing
     * extra gives 0 and leaves the layout's own visibility.
     */
    int title_visible;
    /**
     * Total row count from the latest server reply, written on the worker thread. It is static, so
     * every instance shares it, and onLoadMore compares the list size against it.
     */
    public static int count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.live_activity);
    	RelativeLayout layout = (RelativeLayout)findViewById(R.id.live_title);
    	btn_back = (ImageButton)findViewById(R.id.live_back);
    	btn_back.setOnClickListener(this);
    	mIntent = getIntent();
    	if(mIntent!=null){
    		title_visible = mIntent.getIntExtra("Live_title", 0);
    		if(title_visible==1){
    			layout.setVisibility(View.VISIBLE);
    		}
    	}
    	// The first fetch goes through the handler, where message 1 builds a GetLiveThread that
    	// starts itself, so the object is not kept.
    	handler.sendEmptyMessage(1);
    }
    
    /**
     * Created during field initialisation on the UI thread, so handleMessage runs there. Message 1
     * starts a 10-row fetch and message 2 carries the merged list. A message with what 0 falls
     * through the switch and changes nothing.
     */
    Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
    		case 1:
    			GetLiveThread Livethread = new GetLiveThread(10);
    			break;
    		case 2:
    			// The cast holds because the worker only sets obj, to an ArrayList<VideoListBean>,
    			// when what is 2.
    			ALLvideoList = (ArrayList<VideoListBean>) msg.obj;
    			init();
    			break;

    		}
    	}
    };
    /**
     * Each call sets a new LiveAdapter over the current ALLvideoList, so after a load-more the
     * whole adapter is replaced. The item action listener on trailer_txt has an empty body.
     */
    public  void init(){
    	 live_listview =  (ActionSlideExpandableListView) findViewById(R.id.live_listview);
	   	 live_listview.setPullLoadEnable(true);
	     live_listview.setXListViewListener(this);
	   	 LiveAdapter adapter = new LiveAdapter(LiveActivity.this, ALLvideoList);
	   	 live_listview.setAdapter(adapter);
	   	live_listview.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {
				
				@Override
				public void onClick(final View listView, View buttonview,final int position) {
				}
			}, R.id.trailer_txt);
    }


	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		 // With count 25 and 20 rows, the next 10 are requested after the last row's OrderNo. With
		 // 25 rows, loading more is switched off. If size exceeds count, neither branch runs.
		 if(ALLvideoList.size() < count)
	     {
	   	  VideoListBean bbsItem = ALLvideoList.get(ALLvideoList.size() - 1);
	   	  // The last item's order number is sent as OrderNo, which getSequareLive takes from SortBy.
	   	  GetLiveThread threaddata = new GetLiveThread(String.valueOf(bbsItem.getOrderNo()), 10);
	     }
		 else if(ALLvideoList.size() == count)
		 {
			 Tools.canGetmore(live_listview, false);
		 }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.live_back:
			LiveActivity.this.finish();
			// Called after finish so the exit uses the alpha_in and push_right_out animations.
			overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Runnable that starts its own thread. Only Count and optionally SortBy are set, so the
	 * other request fields keep their defaults, 0 or null.
	 */
	class GetLiveThread implements Runnable {
		/**
		 * The thread that runs this object; stop() interrupts it.
		 */
		private Thread mThread = null;
		int Count;
		int  CategoryId;
		int  CurrentId;
		String  SortBy;
		int UserID;
		String  FocusPicSize;
		String  ListPicSize;
		
		/**
		 * The thread starts inside the constructor, so Count must be assigned before start, as it
		 * is here.
		 */
		public GetLiveThread(int Count) {
			try {
				this.Count = Count;
				mThread = new Thread(this);
				System.out.println("===thisthis===" + this.getClass().getName());
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public GetLiveThread(String SortBy, int Count) {
			this.SortBy = SortBy;
			this.Count = Count;
			mThread = new Thread(this);
			mThread.start();
		}

		@Override
		public void run() {
			try {
				// A blocking network call, kept off the UI thread by running in run().
				String result = SquareHttpUtil.getSequareLive(
						CategoryId, CurrentId, SortBy, Count,UserID,FocusPicSize,ListPicSize);
				System.out.println("sequaer===="+result);
				// The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
				ArrayList<VideoListBean> rows = new ArrayList<VideoListBean>(ALLvideoList);
				Message msg = new Message();
				// what stays 0 if the reply is empty, has no "result" key or brings an empty video
				// list. The handler ignores it, so the shown list keeps its old rows.
				msg.what = 0;
				if (!TextUtils.isEmpty(result)) {
					JSONObject ob = new JSONObject(result);
					if (ob != null && ob.has("result")) {
						Gson gson = new Gson();
						// The whole reply is read as a map of TVStation values, and only the
						// "result" entry is used for the total and the rows.
						Map<Object, TVStation> ids = gson.fromJson(result,
								new TypeToken<Map<Object, TVStation>>() {
								}.getType());
						TVStation resultBean = ids.get("result");
						count = resultBean.getTotalCount();
						List<com.eldemex.app.model.VideoListBean>VideoList = resultBean.getVideoList();
						for (int i = 0;i<VideoList.size();i++) {
							// Six fields are copied from each parsed row into a new bean.
							VideoListBean bean = new VideoListBean();
						     	bean.setTitle(VideoList.get(i).getTitle());
						     	bean.setType(VideoList.get(i).getType());
						     	bean.setResourceUrl(VideoList.get(i).getResourceUrl());
						     	bean.setOrderNo(VideoList.get(i).getOrderNo());
						     	bean.setIconUrl(VideoList.get(i).getIconUrl());
						     	bean.setDesc(VideoList.get(i).getDesc());
						    	 rows.add(bean);
							// Set inside the loop, so at least one row is needed for the handler
							// to swap the list.
							msg.what = 2;
							msg.obj = rows;
						}
						
					}
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * run() never checks the interrupt flag itself.
		 */
		public void stop() {
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

}
