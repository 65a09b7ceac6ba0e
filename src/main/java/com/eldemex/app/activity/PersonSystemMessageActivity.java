/*
 * Shows a pull-to-refresh list of system messages, filled with generated sample rows rather than
 * fetched data. onCreate builds the adapter with ten rows, enables both pull directions and opens
 * the message detail screen when an item is tapped. Each pull starts a GetNewsTask, whose result
 * goes to onPostExecute. On success it passes ten more sample rows to the adapter, on error it
 * shows a toast, and in both cases it ends the refresh.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldemex.app.R;
import com.eldemex.app.adapter.PersonSystemMessageAdapter;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

//系统消息列表
public class PersonSystemMessageActivity extends Activity {

	/** 下拉刷新列表 **/
	private PullToRefreshListView ptrlvHeadLineNews;

	/** 资讯适配器 **/
	private PersonSystemMessageAdapter personFunsAdapter = null;

	// 请求网络的状态：-1、成功；0、失败
	public static final int HTTP_REQUEST_SUCCESS = -1;
	/**
	 * These two values are the only results doInBackground returns, and onPostExecute switches on
	 * them.
	 */
	public static final int HTTP_REQUEST_ERROR = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_system_message);
		
		// 初始化适配器
		personFunsAdapter = new PersonSystemMessageAdapter(PersonSystemMessageActivity.this,getSimulationNews(10));
		ptrlvHeadLineNews = (PullToRefreshListView) findViewById(R.id.personSystemMessageptrlvHeadLineNews);
		initPullToRefreshListView(ptrlvHeadLineNews, personFunsAdapter);
		ptrlvHeadLineNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//点击Item跳转到消息详情页面
				Intent intent=new Intent(PersonSystemMessageActivity.this,PersonMessageDetailActivity.class);
				// The tapped position is not passed on, so every item opens the same detail screen
				// with no extras.
				startActivity(intent);
			}
		});
	}

	/**
	 * 按钮点击回退指定Activity
	 * 
	 * @param view
	 *            返回Button控件
	 */
	public void backbtn(View view) {
		finish();
	}

	/**
	 * 得到模拟的资讯数据
	 * 
	 * @param n
	 *            组数据
	 * @return 模拟的资讯数据
	 */
	public ArrayList<HashMap<String, Object>> getSimulationNews(int n) {
		// Every row holds the same fixed strings under the keys time and content. An n of 10 gives
		// ten identical maps, and an n of 0 or less gives an empty list.
		ArrayList<HashMap<String, Object>> ret = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < n; i++) {
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("time", "2014 12月16日 11:32AM");
			hm.put("content", "今天加班今天加班今天加班今天加班今天加班今天加班今天加班今天加班今天加班今天加班今天加班");
			ret.add(hm);
		}
		return ret;
	}

	/**
	 * 初始化下拉刷新对象
	 * 
	 * @param rtflv
	 *            下拉刷新对象
	 */
	public void initPullToRefreshListView(PullToRefreshListView rtflv,
			PersonSystemMessageAdapter adapter) {
		// 设置既支持下拉也支持上拉
		rtflv.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置刷新监听事件
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		// 设置适配器
		rtflv.setAdapter(adapter);
	}

	/**
	 * Keeps the list view so each task it starts can call onRefreshComplete on it. Both pull
	 * directions start the same task.
	 */
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		/**
		 * 下拉刷新的回调
		 * 
		 * @param refreshView
		 *            实现刷新的对象
		 */
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Only a pull-down updates the last-updated label, which is set to the current date
			// and time in abbreviated form.
			String label = DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					label);

			new GetNewsTask(mPtflv)
					.execute(new String[] {});

		}

		/**
		 * 上拉加载更多的回调
		 * 
		 * @param refreshView
		 *            实现刷新的对象
		 */
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			new GetNewsTask(mPtflv)
					.execute(new String[] {});
		}
	}

	class GetNewsTask extends
			AsyncTask<String, Void, Integer> {
		private PullToRefreshListView mPtrlv;

		public GetNewsTask(PullToRefreshListView ptrlv) {
			mPtrlv = ptrlv;
		}

		// onPostExecute方法用于在执行完后台任务后更新UI,显示结果
		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			// 根据结果改变UI
			switch (result) {
			// Any other result would match neither case but still reach onRefreshComplete, which
			// stops the refresh indicator.
			case HTTP_REQUEST_SUCCESS:
				// Whichever direction was pulled, another ten sample rows go to addNews.
				personFunsAdapter.addNews(getSimulationNews(10));
				personFunsAdapter.notifyDataSetChanged();
				break;
			case HTTP_REQUEST_ERROR:
				Toast
						.makeText(PersonSystemMessageActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
				break;
			}
			// 下拉刷新完成
			mPtrlv.onRefreshComplete();
		}

		/**
		 * 执行刷新工作
		 */
		@Override
		protected Integer doInBackground(
				String... params) {
			// 模拟请求网络
			if(CommonUtil.isWifiConnected(PersonSystemMessageActivity.this)){
			// Success needs Wi-Fi. Without it the task returns HTTP_REQUEST_ERROR at once, and an
			// interrupted one-second sleep also falls through to the error result.
			try {
				Thread.sleep(1000);
				return HTTP_REQUEST_SUCCESS;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			}
			return HTTP_REQUEST_ERROR;
		}

	}
}
