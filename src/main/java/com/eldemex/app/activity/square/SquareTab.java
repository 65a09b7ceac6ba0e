package com.eldemex.app.activity.square;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldemex.app.AppManager;
import com.eldemex.app.R;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广场：每个栏目一页 SquareItemActivity，与 Home 承载 HomePageInner 的方式相同
 */
@SuppressLint("HandlerLeak")
public class SquareTab extends Activity {

	private RadioGroup rg_nav_content;
	private ViewPager vpViewPager;
	private List<View> views = new ArrayList<View>();
	LocalActivityManager manager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_tab);
		AppManager.getAppManager().addActivity(this);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		rg_nav_content = (RadioGroup) findViewById(R.id.squareTabNav);
		vpViewPager = (ViewPager) findViewById(R.id.squareTabViewPager);
		vpViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				rg_nav_content.check(index);
			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				vpViewPager.setCurrentItem(checkedId);
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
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
			// 每个栏目一个标签按钮和一页，按钮 id 与页序号相同
			JSONArray array = (JSONArray) msg.obj;
			for (int i = 0; i < array.length(); i++) {
				JSONObject category = array.optJSONObject(i);
				RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.nav_radiogroup_item, null);
				rb.setId(i);
				rb.setText(category.optString("Name"));
				rg_nav_content.addView(rb);
				Intent intent = new Intent(SquareTab.this, SquareItemActivity.class);
				intent.putExtra("key", category.optInt("CategoryId"));
				views.add(manager.startActivity("" + i, intent).getDecorView());
			}
			vpViewPager.setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return views.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView(views.get(position));
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					container.addView(views.get(position));
					return views.get(position);
				}
			});
			rg_nav_content.check(0);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}
}
