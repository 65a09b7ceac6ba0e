/*
 * A tabbed square screen whose category list is fetched on a background thread and handed to the
 * UI thread through handler. A message with what 1 carries the parsed "result" JSONArray, and one
 * with what 0 carries a failure text that is shown as a toast. On success, each category becomes a
 * SquareItemActivity page with its CategoryId as the "key" extra. Two fixed pages, "最新" and "热门",
 * follow, and then showPages runs. The screen also registers itself with AppManager, so a global
 * quit finishes it.
 */
package com.eldemex.app.activity.square;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldemex.app.AppManager;
import com.eldemex.app.R;
import com.eldemex.app.activity.NavPagerActivity;
import com.eldemex.app.activity.SquarePersonIssueHotPasteActivity;
import com.eldemex.app.activity.SquarePersonIssueLatestActivity;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广场：每个栏目一页 SquareItemActivity，与 Home 承载 HomePageInner 的方式相同；最后是最新与热门帖子两页
 */
@SuppressLint("HandlerLeak")
public class SquareTab extends NavPagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_tab);
		AppManager.getAppManager().addActivity(this);
		initPager(savedInstanceState, R.id.squareTabNav, R.id.squareTabViewPager);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				// Failure is the default. Only a non-empty response whose "result" parses as an
				// array switches the message to what 1.
				msg.obj = "网络链接失败";
				String result = HttpUtils.getLanmu();
				try {
					if (!TextUtils.isEmpty(result)) {
						msg.obj = new JSONObject(result).getJSONArray("result");
						msg.what = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Pages are added only in handleMessage, on the UI thread, never on this worker
				// thread.
				handler.sendMessage(msg);
			}
		}).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Tools.showToast(SquareTab.this, msg.obj.toString());
				return;
			}
			// 每个栏目一个标签按钮和一页
			JSONArray array = (JSONArray) msg.obj;
			for (int i = 0; i < array.length(); i++) {
				JSONObject category = array.optJSONObject(i);
				Intent intent = new Intent(SquareTab.this, SquareItemActivity.class);
				// A missing CategoryId gives 0 and a missing Name gives an empty label, because
				// the opt getters do not throw.
				intent.putExtra("key", category.optInt("CategoryId"));
				addPage(category.optString("Name"), intent);
			}
			// 栏目之后是最新与热门的粉丝帖子
			addPage("最新", new Intent(SquareTab.this, SquarePersonIssueLatestActivity.class));
			addPage("热门", new Intent(SquareTab.this, SquarePersonIssueHotPasteActivity.class));
			showPages();
		}
	};
}
