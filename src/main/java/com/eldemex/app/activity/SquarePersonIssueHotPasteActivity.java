/*
 * Shows a pull-to-refresh list of hot posts and lets the user like a post, follow its author, open
 * its comments or open its detail page. Each load runs on a worker thread that calls an HTTP
 * helper, builds the new row list as a copy of homePageItems and posts it to handler. On the UI
 * thread, handler swaps that list in and either creates the adapter or notifies it, and the
 * adapter reads homePageItems for every row. onCreate finds the list view before sending the first
 * message, because handler uses ptrlvHeadLineNews in every list case. Follow and like workers
 * report back as message 3, carrying the text to toast.
 */
package com.eldemex.app.activity;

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
import com.eldemex.app.view.AdvViewPager;
import com.eldemex.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The handler is an anonymous inner class, so it holds a reference to this activity; the
 * annotation silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class SquarePersonIssueHotPasteActivity extends Activity {

    /**
     * Rows shown by the adapter, oldest position last. It is only reassigned in handler case 2 on
     * the UI thread. Workers copy it and do not add to it, though PraiseSNSThread changes fields
     * of an item that is in it.
     */
    public ArrayList<SequarePersonHotData> homePageItems = new ArrayList<SequarePersonHotData>();

    /**
     * Appended to by GetLanMuNewsListLatestThread; the adapter does not read it.
     */
    public ArrayList<NewsListData> listData = new ArrayList<NewsListData>();

    /**
     * Replaced by GetLanMuNewsListLatestThread whenever a non-empty Focus array arrives.
     */
    public ArrayList<FoucsNewsData> foucsListData = new ArrayList<FoucsNewsData>();

    private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
    public boolean isRefreshDown = false;
    private PullToRefreshListView ptrlvHeadLineNews = null;
    private NewListAdapter newAdapter = null;
    private AdvViewPager vpAdv = null;
    private ViewGroup vg = null;
    private ImageView[] imageViews = null;
    private List<View> advs = null;
    /**
     * -1 means no category is chosen, and handler case 1 then does nothing. onCreate sets it to 1,
     * and it is passed as both the category id and the starting cursor of a fresh load.
     */
    public int currentId = -1;
    public int currentStep = 20;
    public final int STEP = 20;
    /**
     * Filled in onCreate; screenW picks the picture size string sent with the first load.
     */
    public int screenW = 0, screenH = 0;
    
    /**
     * Message codes for handler. 0 stops the refresh spinner without touching the list, which is
     * what a failed or empty load posts.
     */
    public static final int HTTP_REQUEST_ERROR = 0;
    public static final int HTTP_REQUEST_SUCCESS = -1;

    /**
     * Created on the thread that builds the activity, so every message from the worker threads is
     * handled on the UI thread. That makes it the one place where homePageItems is replaced and
     * the adapter is notified.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A failed request or an empty result array ends here. The pull-to-refresh header
                // is closed and the current rows stay as they are.
                case HTTP_REQUEST_ERROR:
                    ptrlvHeadLineNews.onRefreshComplete();
                    ptrlvHeadLineNews.refreshDrawableState();
                    break;
                // Starts a full load of the current category with ten rows and no sort direction.
                case 1://获取列表
                    if (currentId != -1) {
                        Dbg.debug("key= " + currentId);
                        String focus = "w720x450";
                        String list = "";
                        // Picks the picture size tier from the screen width. For example, a 720 px
                        // wide screen is above 480 and at most 900, so it gets w720x450; a 1080 px
                        // screen gets w1080x675.
                        if (screenW <= 480) {
                            focus = "w480x300";
                        } else if (screenW > 480 && screenW <= 900) {
                            focus = "w720x450";
                        } else if (screenW > 900) {
                            focus = "w1080x675";
                        }
                        // The constructor shows the dialog and starts its own thread, so nothing
                        // else is needed here. The list size argument stays empty.
                        new GetLanMuNewsListMoreThread(currentId, currentId, "",
                                10, HLApplication.getInstance().getUserId(),
                                "" + focus, "" + list);

                    }
                    break;
                case 2: // 刷新列表 
                    // GetLanMuNewsListLatestThread also sends 2, without rows; that keeps the list.
                    if (msg.obj != null)
                        homePageItems = (ArrayList<SequarePersonHotData>) msg.obj;
                    // The adapter and the pull listeners are set up only when the first result
                    // arrives. Later results just notify the adapter, which then rereads the newly
                    // assigned homePageItems.
                    if (newAdapter == null) {
                        newAdapter = new NewListAdapter(
                                SquarePersonIssueHotPasteActivity.this);
                        initPullToRefreshListView(ptrlvHeadLineNews, newAdapter);
                    } else {
                        newAdapter.notifyDataSetChanged();
                        ptrlvHeadLineNews.refreshDrawableState();
                    }
                    // Runs for every case 2 message, so both pull directions and the first load
                    // end with the header or footer closed.
                    ptrlvHeadLineNews.onRefreshComplete();
                    ptrlvHeadLineNews.refreshDrawableState();
                    break;
                // Results from FollowOther and PraiseSNSThread. A null text, which comes from an
                // empty server reply, is ignored entirely.
                case 3:
                    String str = (String) msg.obj;
                    if (str != null) {
                        Tools.showToast(SquarePersonIssueHotPasteActivity.this,
                                str);
                        // Only these texts redraw the list, so a like that PraiseSNSThread already
                        // applied to its item shows up. The other texts are only toasted.
                        if (str.compareTo("点赞成功") == 0) {
                            newAdapter.notifyDataSetChanged();
                        } else if (str.compareTo("关注成功") == 0) {
                            newAdapter.notifyDataSetChanged();
                        } else if (str.compareTo("关注失败") == 0) {
                            newAdapter.notifyDataSetChanged();
                        }

                    }
                    break;
                // Shows the message text as a toast without changing the list.
                case 4:
                    Tools.showToast(SquarePersonIssueHotPasteActivity.this,
                            (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_person_issue_hot_paste);

        // getWidth and getHeight of the default display are in pixels; only the width is read
        // afterwards.
        screenW = getWindowManager().getDefaultDisplay().getWidth();
        screenH = getWindowManager().getDefaultDisplay().getHeight();

        ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.SquarePersonIssueHotPtrlvHeadLineNews);
        // Category 1 is loaded first; handler case 1 uses it for both the category and the cursor
        // arguments.
        currentId = 1;
        handler.sendEmptyMessage(1);// 初始进来就为刷新列表，而非刷新头条
    }

    /**
     * 统一的刷新，加载处理listview listener
     */
    class MyOnRefreshListener2 implements
            PullToRefreshBase.OnRefreshListener2<ListView> {
        private PullToRefreshListView mPtflv;

        public MyOnRefreshListener2(PullToRefreshListView ptflv) {
            this.mPtflv = ptflv;
        }

        /**
         * Pull down asks for rows newer than the first row. The header label is set to the current
         * date and time in abbreviated form before the request starts.
         */
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {

            String label = DateUtils.formatDateTime(
                    getApplicationContext(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    label);
            // The first row's InsertTime is the cursor and "Down" the direction. The worker puts
            // the returned rows before the existing ones.
            if (homePageItems.size() > 0) {
                SequarePersonHotData listData1 = homePageItems.get(0);
                new GetLanMuNewsListMoreThread(currentId,
                        listData1.InsertTime, "Down", 10,
                        HLApplication.getInstance().getUserId(), "", "");
            } else {
                // With no rows yet there is no cursor, so this repeats the initial load, but
                // without picture size strings.
                new GetLanMuNewsListMoreThread(currentId, currentId, "",
                        10, HLApplication.getInstance().getUserId(), "",
                        "");
            }
        }

        /**
         * Pull up asks for rows older than the last row. The worker appends them after the
         * existing rows.
         */
        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {

            // The last row's InsertTime is the cursor. An empty list falls back to the same full
            // load as pull down.
            if (homePageItems.size() > 0) {
                SequarePersonHotData listData1 = homePageItems.get(homePageItems
                        .size() - 1);
                new GetLanMuNewsListMoreThread(currentId,
                        listData1.InsertTime, "Up", 10,
                        HLApplication.getInstance().getUserId(), "", "");
            } else {
                new GetLanMuNewsListMoreThread(currentId, currentId, "",
                        10, HLApplication.getInstance().getUserId(), "",
                        "");
            }

        }
    }

    /**
     * Mode.BOTH enables both the pull-down and pull-up gestures. It is called once, from handler
     * case 2, when the adapter is first created.
     */
    public void initPullToRefreshListView(PullToRefreshListView rtflv,
            NewListAdapter adapter) {
        rtflv.setMode(PullToRefreshBase.Mode.BOTH);
        rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
        rtflv.setAdapter(adapter);
    }

    /*
     * 请求服务器获取热门帖子列表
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

        /**
         * Loads one page of hot posts on its own thread. Building an instance is enough to start
         * the request and show a loading dialog. Any exception during setup is only printed, and
         * then no thread is started.
         */
        public GetLanMuNewsListMoreThread(int CategoryId, int CurrentId,
                String SortBy, int Count, int UserID, String FocusPicSize,
                String ListPicSize) {

            try {

                this.CategoryId = CategoryId;
                this.CurrentId = CurrentId;
                this.SortBy = SortBy;
                this.Count = Count;
                this.UserID = UserID;
                this.FocusPicSize = FocusPicSize;
                this.ListPicSize = ListPicSize;

                // The dialog is attached to the activity returned by getParent(), the one hosting
                // this activity, rather than to this activity itself.
                progressDialog = ProgressDialog.show(
                        SquarePersonIssueHotPasteActivity.this.getParent(),
                        null, "正在加载...", true);
                // A released back key on the dialog dismisses it and interrupts the worker.
                // Returning false still lets the dialog handle the key itself.
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                        	stop();
                        return false;
                    }
                });
                // The thread starts after all fields and the dialog are set, since run reads them
                // at once.
                mThread = new Thread(this);
                mThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Fetches the page and parses the result array into a copy of homePageItems. It posts code
         * 2 with that copy only when at least one row was parsed; an empty reply or an empty array
         * posts code 0.
         */
        @Override
        public void run() {

            try {
                String result = SquareHttpUtil.getHotListThread_hot(CategoryId,  CurrentId,  SortBy,  Count,  UserID, FocusPicSize, ListPicSize);
               
                Dbg.debug("获取最新帖子 result " + result);
                // The rows go into a copy; the handler swaps it in, so the list never changes off the UI thread.
                ArrayList<SequarePersonHotData> rows = new ArrayList<SequarePersonHotData>(homePageItems);
                Message msg = new Message();
                // Stays 0 unless the loop below adds a row, so the handler then only closes the
                // refresh spinner.
                msg.what = HTTP_REQUEST_ERROR;
                if (!TextUtils.isEmpty(result)) {
                    JSONObject ob = new JSONObject(result);
                    if (ob != null && ob.has("result")) {
                        JSONArray array = ob.getJSONArray("result");// 有序的类型数组
                        if (null != array && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                SequarePersonHotData item = new SequarePersonHotData();
                                // For Down, elements are read from last to first and each goes to
                                // index 0, which keeps the server order at the front. For example,
                                // rows [X] and array [A,B,C] give [C,X], then [B,C,X], then
                                // [A,B,C,X]. Other sort values append in array order.
                                if (SortBy != null && SortBy.equals("Down")) {
                                    item.jsonToStr(array.getJSONObject(array.length()-i-1));
                                    rows.add(0, item);
                                } else {
                                    item.jsonToStr(array.getJSONObject(i));
                                    rows.add(item);
                                }
                                // After an add, rows is never empty, so the first parsed element
                                // already switches the message to code 2 with the copy attached.
                                if (rows.size() > 0) {
                                    msg.what = 2;
                                    msg.obj = rows;
                                }
                                    
                            }
                        }
                       
                       
                    }
                }
                
                // 刷新列表
                handler.sendMessage(msg);
                {
                    // The dialog is closed after the message is posted, on both the success and
                    // the empty-result paths.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

            } catch (Exception e) {
                // A network or JSON error posts code 0, so the spinner still closes and the shown
                // list is kept.
                e.printStackTrace();
                handler.sendEmptyMessage(HTTP_REQUEST_ERROR);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }

        /**
         * Called when back is released on the dialog. It closes the dialog and sets the worker's
         * interrupt flag; run itself does not check that flag.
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
    
  /*
     * 请求服务器获取头条新闻列表
     */
    class GetLanMuNewsListLatestThread implements Runnable {
        /**
         * Declared like the other workers, but the constructor shows no dialog, so progressDialog
         * stays null in this class.
         */
        private Thread mThread = null;
        private ProgressDialog progressDialog = null;

        int CategoryId;
        int CurrentId;
        String SortBy;
        int Count;
        int UserID;
        String FocusPicSize;
        String ListPicSize;

        /**
         * Loads the latest articles and focus items on its own thread without a dialog. Setup
         * errors are only printed.
         */
        public GetLanMuNewsListLatestThread(int CategoryId, int CurrentId,
                String SortBy, int Count, int UserID, String FocusPicSize,
                String ListPicSize) {

            try {
                this.CategoryId = CategoryId;
                this.CurrentId = CurrentId;
                this.SortBy = SortBy;
                this.Count = Count;
                // The UserID argument is ignored; the request always sends -1.
                this.UserID = -1;
                this.FocusPicSize = FocusPicSize;
                this.ListPicSize = ListPicSize;

                mThread = new Thread(this);
                mThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Parses an object with optional Focus and Articles arrays into foucsListData and
         * listData, then posts code 2 with no rows attached. Handler case 2 therefore keeps
         * homePageItems and only redraws and closes the refresh state.
         */
        @Override
        public void run() {

            try {
                String result = HttpUtils.getLanMuNewsListThread(CategoryId,
                        CurrentId, SortBy, Count, UserID, FocusPicSize,
                        ListPicSize);
                Dbg.debug("key=获取最新栏目新闻列表返回结果 == " + result);
                Message msg = new Message();
                // Set to 2 before parsing, so an empty reply still ends the refresh.
                msg.what = 2;
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object1 = new JSONObject(result);
                    if (object1 != null) {
                        if (object1.has("result")) {
                            JSONObject object2 = object1.getJSONObject("result");
                            if (object2 != null) {
                                // A key whose value reads as the text null is skipped, the same as
                                // a missing key.
                                if (object2.has("Focus")) {
                                    if (object2.getString("Focus") != null
                                            && object2.getString("Focus")
                                                    .compareTo("null") != 0) {
                                        JSONArray focusArray = object2
                                                .getJSONArray("Focus");
                                        Dbg.debug(" focusArray's size === "
                                                + focusArray.length());

                                        if (focusArray != null
                                                && focusArray.length() > 0) {
                                            // Old focus items are cleared only when a non-empty
                                            // array arrives, so an empty or null Focus keeps the
                                            // previous ones.
                                            if (foucsListData != null
                                                    && foucsListData.size() > 0) {
                                                foucsListData.clear();
                                            }
                                            for (int i = 0; i < focusArray
                                                    .length(); i++) {
                                                JSONObject ob = focusArray
                                                        .getJSONObject(i);
                                                if (ob != null) {
                                                    FoucsNewsData data = new FoucsNewsData();
                                                    data.jsonToStr(ob);
                                                    foucsListData.add(data);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Each article is inserted at index i, so the new batch goes
                                // before older entries in server order. For example, listData [Z]
                                // with articles [A,B] becomes [A,Z], then [A,B,Z].
                                if (object2.has("Articles")) {
                                    if (object2.getString("Articles") != null
                                            && object2.getString("Articles")
                                                    .compareTo("null") != 0) {
                                        JSONArray array = object2
                                                .getJSONArray("Articles");
                                        if (null != array && array.length() > 0) {
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject ob = array
                                                        .getJSONObject(i);
                                                if (ob != null) {
                                                    NewsListData data = new NewsListData();
                                                    data.jsonToString(ob);
                                                    listData.add(i, data);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // 刷新列表
                handler.sendMessage(msg);
                {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

            } catch (Exception e) {
                // Any exception is only printed; nothing is posted to the handler in that case.
                e.printStackTrace();
            }

        }

        /**
         * Closes the dialog, if there is one, and interrupts the worker thread.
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
    
    
    
    /*
    *关注她
    */
    class FollowOther implements Runnable{

        private Thread mThread = null;
        private ProgressDialog progressDialog = null;

        int FollowUserID;
        String Option;

        /**
         * Sends a follow request for FollowUserID with the given option and shows a loading dialog
         * on this activity while it runs. Releasing back on the dialog calls stop().
         */
        public FollowOther(String Option, int FollowUserID) {
            try {
                this.FollowUserID = FollowUserID;
                this.Option = Option;
                progressDialog = ProgressDialog.show(
                        SquarePersonIssueHotPasteActivity.this, null,
                        "正在加载...", true);
                progressDialog
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog,
                                    int keyCode, KeyEvent event) {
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
                // The list item passes "add" as the option and the post author's UserID.
                String result = HttpUtils.FollowOther(FollowUserID, Option);
                Message msg = new Message();
                // Code 3 with a null text if the reply is empty, which the handler ignores.
                msg.what = 3;
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jb = new JSONObject(result);
                    if (jb != null) {
                        // The outer result value is itself a JSON string, parsed again for its
                        // boolean result. False means the author was already followed.
                        String res = jb.getString("result");
                        if (!TextUtils.isEmpty(res)) {
                            JSONObject ob = new JSONObject(res);
                            Boolean tmpBool = ob.getBoolean("result");
                            if (tmpBool) {
                                msg.obj = "关注成功";
                            } else {
                                msg.obj = "已经关注过了";
                            }
                        
                        }
                    }
                }
                
                // The dialog is closed before the message is posted, so the toast appears after it
                // has gone.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                handler.sendMessage(msg);
            } catch (Exception e) {
                // A failure is only printed; no message reaches the handler.
                e.printStackTrace();
            }
        
        }
        
        /**
         * Closes the dialog and interrupts the worker; the adapter's button text has already
         * changed at this point.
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
    
/***
 * 朋友圈点赞操作
 */
class PraiseSNSThread implements Runnable {

    private Thread mThread = null;
    private ProgressDialog progressDialog = null;

    int ID;
    int Type;
    SequarePersonHotData item;

    /**
     * Sends a like for one post on its own thread, with the current user id, and shows a loading
     * dialog. It keeps the item so that a success can update the row in place.
     */
    public PraiseSNSThread(SequarePersonHotData item, int Type) {
        try {
            this.item = item;
            this.ID = item.getID();
            this.Type = Type;
            progressDialog = ProgressDialog.show(
                    SquarePersonIssueHotPasteActivity.this, null,
                    "正在加载...", true);
            progressDialog
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        public boolean onKey(DialogInterface dialog,
                                int keyCode, KeyEvent event) {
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
            // Type 1 is what the adapter's like button passes; the server reply nests a JSON
            // string under result, as in FollowOther.
            String result = HttpUtils.PraiseSNS(ID, Type, HLApplication
                    .getInstance().getUserId());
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
                            // The item is the same object held in homePageItems. The count and
                            // flag change here, and the handler's notifyDataSetChanged for 点赞成功
                            // redraws the row with the filled icon.
                            item.setPraiseCount(item.getPraiseCount() + 1);
                            item.IsPraise = 1;
                        } else {
                            
                                // A refusal whose Message is exactly 积分异常！ is shown as a repeated
                                // like; any other refusal becomes a plain failure.
                                if(ob.getString("Message").equals("积分异常！"))
                                {
                                   
                                    msg.obj = "不能重复点赞";
                                } else 
                                {
                                    msg.obj = "点赞失败";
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
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // On any exception the user still gets a failure toast, and the item is left
            // unchanged.
            handler.sendMessage(handler.obtainMessage(3, "点赞失败"));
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
     * Draws one row per entry of homePageItems and wires its follow, like, comment and row clicks
     * to the workers and screens above.
     */
    class NewListAdapter extends BaseAdapter {
        private ImageLoader imageLoader = null;
        private DisplayImageOptions options = null;

        public NewListAdapter(Context context) {
            this.context = context;

            // The image loader singleton is set up with the default configuration each time an
            // adapter is built, before any row asks it for an image.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(Color.BLACK, 10))
                    .cacheInMemory().cacheOnDisc().build();

        }

        private Context context;

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return homePageItems != null ? homePageItems.size() : 0;
        }

        @Override
        public SequarePersonHotData getItem(int position) {
            return homePageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when rows are added at the front.
            return position;
        }

        /**
         * Stored as a field and reassigned on every getView call, so it always points at the row
         * being bound.
         */
        ViewHolder holder = null;

        /**
         * Inflates a row and caches its views in a ViewHolder tag, or reuses a recycled row
         * through that tag. It then sets every visible field from homePageItems at this position.
         */
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // Built fresh for each bind so that index i matches the i-th tag button of this row.
            ArrayList<Button> BtnTags = new ArrayList<Button>();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.person_tiezi_item, null);
                holder = new ViewHolder();
                holder.homePagePersonIssueIcon = (CircleImageView) convertView
                        .findViewById(R.id.homePagePersonIssueIcon);
                holder.homePagePersonIssueUserName = (TextView) convertView
                        .findViewById(R.id.homePagePersonIssueUserName);
                holder.homePagePersonIssueTime = (TextView) convertView
                        .findViewById(R.id.homePagePersonIssueTime);
                holder.homePagePersonIssueFollow = (Button) convertView
                        .findViewById(R.id.homePagePersonIssueFollow);
                holder.homePagePersonIssueTag1 = (Button) convertView
                        .findViewById(R.id.homePagePersonIssueTag1);
                holder.homePagePersonIssueTag2 = (Button) convertView
                        .findViewById(R.id.homePagePersonIssueTag2);
                holder.homePagePersonIssueTag3 = (Button) convertView
                        .findViewById(R.id.homePagePersonIssueTag3);
                holder.homePagePersonIssueTag4 = (Button) convertView
                        .findViewById(R.id.homePagePersonIssueTag4);
                holder.homePagePersonIssueImage = (ImageView) convertView
                        .findViewById(R.id.homePagePersonIssueImage);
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
            final SequarePersonHotData item = homePageItems.get(position);
            String content = item.Content;
            if (item != null) {
                ImageLoader.getInstance().displayImage(item.UserPhoto,
                        holder.homePagePersonIssueIcon);
            }
            holder.homePagePersonIssueUserName.setText(item.NickName);
            holder.homePagePersonIssueTime.setText(item.CreateDate);
            // IsPraise 0 shows the plain icon; any other value shows the selected one.
            if (item.IsPraise == 0) {
                Drawable homepagelike = getResources().getDrawable(
                        R.drawable.homepagelike);
                holder.homePagePersonIssueLike.setCompoundDrawablesWithIntrinsicBounds(
                        homepagelike, null, null, null);

            } else {
                Drawable priase_select = getResources().getDrawable(
                        R.drawable.priase_select);
                holder.homePagePersonIssueLike.setCompoundDrawablesWithIntrinsicBounds(
                        priase_select, null, null, null);
            }

            // Up to four tags are shown and the rest of the buttons are hidden. For example, two
            // tags give buttons 1 and 2 with names and buttons 3 and 4 gone; with no tags, all
            // four are gone.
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
                for (Button btnTag : BtnTags) {
                    btnTag.setVisibility(View.GONE);
                }
            }

            // The placeholder is set first so a recycled row does not keep the previous row's
            // picture while the first picture of this post loads.
            holder.homePagePersonIssueImage
                    .setImageResource(R.drawable.place_holder_image);
            if (item != null && item.PictureInfo != null
                    && item.PictureInfo.size() > 0) {
                Tools.loadImageFromURL(holder.homePagePersonIssueImage,
                        item.PictureInfo.get(0).PictureUrl);
            }

            holder.homePagePersonIssueContent.setText(content);
            holder.homePagePersonIssueLike.setText(item.PraiseCount + " ");
            holder.homePagePersonIssueComment.setText(item.ReplyCount + " ");
            // Holds the follow state for this bind only. It starts false on every getView call, so
            // it resets whenever the row is rebound.
            final boolean attention[] = new boolean[1];
            holder.homePagePersonIssueFollow
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                
                            // A second click only restores the label and sends nothing; the first
                            // click starts FollowOther with "add" and changes the label at once,
                            // before the reply arrives.
                            if (attention[0] == true) {
                                ((Button) arg0).setText("关注");
                                attention[0] = false;
                            } else {
                                
                                new FollowOther("add", item.UserID);
                                ((Button) arg0).setText("已关注");
                                attention[0] = true;
                            }

                        }
                    });
            holder.homePagePersonIssueLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts with ID 0 ignore the click. An already liked post toasts instead of
                    // sending, and the server also refuses repeats.
                    if (item.ID != 0) {
                        if (item.IsPraise == 0) {
                            new PraiseSNSThread(item, 1);
                        } else {

                            Tools.showToast(SquarePersonIssueHotPasteActivity.this,
                                    "不能重复点赞");
                        }

                    }
                }
            });

            holder.homePagePersonIssueComment
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Opens the comment screen with the reply count as a string and the
                            // post id as the article id.
                            Intent intent = new Intent(SquarePersonIssueHotPasteActivity.this,
                                    HomePersonIssueFastComment.class);
                            intent.putExtra("ReplyCount",
                                    item.ReplyCount + "");
                            intent.putExtra("ArticleID", item.ID);
                            startActivity(intent);
                        }
                    });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row is looked up again at click time, so the detail screen gets whatever
                    // homePageItems holds at this position when clicked.
                    SequarePersonHotData item = homePageItems.get(position);
                    Intent intent = new Intent(SquarePersonIssueHotPasteActivity.this,
                            SequarePersonNewDetailActivity.class);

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
                    // PictureUrl is added only when the post's first picture has FileType 2; the
                    // other fields are always sent.
                    if (item.PictureInfo != null
                            && item.PictureInfo.size() > 0
                            && item.PictureInfo.get(0).FileType == 2) {
                        intent.putExtra("PictureUrl",
                                item.PictureInfo.get(0).PictureUrl);

                    }

                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the views of one inflated row so that recycled rows skip findViewById.
         */
        class ViewHolder {
            CircleImageView homePagePersonIssueIcon;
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
}
