/*
 * Shows the current user's visitor list in a pull-to-load XListView, fetching pages of pageSize
 * records from MyFangkeNetService. The first request comes from initView with an empty sort and -1
 * as the cursor. Each later page is requested by onLoadMore with "Up" and the Id of the last
 * loaded record. Replies arrive on handler, which appends new records to datas, the same list the
 * adapter displays, and re-arms isReset so only one load-more request is outstanding at a time.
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
import android.widget.ImageButton;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.adapter.MyFangkeAdapter;
import com.eldemex.app.data.MyFangkeData;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的访客
 */
@SuppressLint("HandlerLeak")
public class MyFangKeAc extends BaseHLActivity implements
        android.view.View.OnClickListener, XListView.IXListViewListener {
    /** 这个activity的标识 */
    private static final String TAG = MyFangKeAc.class.getSimpleName();

    /** 返回按钮 */
    private ImageButton btn_back;

    /** 上下文对象 */
    private Context mContext = null;
    /** 我的访客控件 */
    private XListView xlv_my_fk;

    /** 请求下拉 */
    private String DOWN = "Down";
    /** 请求上拉 */
    private String UP = "Up";
    /** 请求当前的id */
    private long pageIndex = 0;
    /** 请求当前一页的数据个数 */
    private int pageSize = 10;
    /** 当前页的数据集合 */
    private List<MyFangkeData> datas = new ArrayList<MyFangkeData>();

    private MyFangkeAdapter adapter = null;

    private Intent mIntent = null;

    /**
     * Set after a successful reply unless both the loaded list and the reply were empty;
     * onLoadMore clears it before requesting, which blocks a second request until the handler
     * answers.
     */
    private boolean isReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fangke_ac);
        mContext = this;
        initView();
    }

    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_myfk_back);
        xlv_my_fk = (XListView) findViewById(R.id.lv_my_fk);
        // 设置btnback监听
        btn_back.setOnClickListener(this);
        xlv_my_fk.setPullLoadEnable(true);
        xlv_my_fk.setXListViewListener(this);
        // The handler runs on the main thread only after onCreate returns, so the adapter created
        // on the next lines is in place before any reply is applied.
        getData("", -1);
        adapter = new MyFangkeAdapter(this, datas);
        xlv_my_fk.setAdapter(adapter);
    }

    /**
     * 获取网络数据
     * */
    private void getData(String SortBy, long pageIndex) {
        // 首次加载时显示进度框
        if (-1 == pageIndex) {
            showPd();
        }
        MyFangkeNetService.getInstance()
                .getMyFangkeList(
                        handler,
                        HLApplication.getInstance().getUserId(),
                        HLApplication.getInstance().getUserId(),
                        pageSize, pageIndex, SortBy);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
            case 0:
                // 错误加载
                dismissPd();
                // A failed request turns off both pull gestures, so the list cannot trigger
                // further requests after an error.
                xlv_my_fk.setPullRefreshEnable(false);
                xlv_my_fk.setPullLoadEnable(false);
                showToast(msg.obj.toString());
                break;
            case 1:
                // 成功加载
                dismissPd();
                List<MyFangkeData> tempdatas = (List<MyFangkeData>) msg.obj;
                // Nothing has been loaded yet and the reply is empty; isReset stays false here, so
                // onLoadMore does nothing afterwards.
                if (datas.size() == 0 && tempdatas.size() == 0) {
                    showToast("暂无访客记录");
                    Tools.canGetmore(xlv_my_fk, false);                     
                } else {
                    if (tempdatas.size() == 0) {
                        showToast("没有更多了");
                        xlv_my_fk.setPullLoadEnable(false);
                    } else {
                        Tools.canGetmore(xlv_my_fk, true);
                        datas.addAll(tempdatas);
                        Log.i(TAG, "最后一个时间戳=======" + Tools.getLongTime(tempdatas.get(tempdatas.size()-1).getVisitTime()));
                        // Stores in HLApplication the VisitTime of this page's last record, as
                        // converted by Tools.getLongTime.
                        HLApplication.setPage(Tools.getLongTime(tempdatas.get(tempdatas.size()-1).getVisitTime()));
                        adapter.notifyDataSetChanged();
                    }
                    isReset = true;
                }
                // Both indicators are stopped after every successful reply, whichever gesture
                // started the request.
                xlv_my_fk.stopRefresh();
                xlv_my_fk.stopLoadMore();
                break;
            }
        };
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_myfk_back:
            this.finishAcMove();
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

    @Override
    public void onRefresh() {
        // Pull-down refresh only stops the indicators; it sends no request and does not reload
        // datas.
        xlv_my_fk.stopRefresh();
        xlv_my_fk.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        if (isReset) {
            isReset = false;
            // datas is never empty when isReset is true, because isReset is only set once the list
            // or the reply held records. For example, if the last loaded visitor has Id 57, the
            // next request sends CurrentId 57 with SortBy "Up".
            pageIndex = datas.get(datas.size() - 1).getId();
            getData(UP, pageIndex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            this.finishAcMove();
            break;

        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
