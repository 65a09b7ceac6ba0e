/*
 * Bottom-tab host: a subclass's initTabs calls addTab, which records position-to-tag pairs, and
 * tabWidget reports selections to onItemChanged. Each switch detaches the other tabs' fragments
 * and attaches or creates the chosen one, and onRestart rebuilds the current tab's view. onCreate
 * also fires a global configuration request handled by GlobalTaskListener.
 */
package com.briviza.mobile.weiquan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.b.f;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.request.GlobalRequest;
import com.briviza.mobile.weiquan.widget.OnTabChangedListener;
import com.briviza.mobile.weiquan.widget.UITabWidget;
import com.eldemex.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面: 底部tab, 每个tab一个Fragment; 子类在initTabs里addTab
 */
public abstract class MainActivity extends BaseActivity implements OnTabChangedListener {
	/** sns tab 显示的标签, 0 为全部圈子 */
	private static final String SNS_TAG_ID = "0";

	private UITabWidget tabWidget;
	/**
	 * Position to tag as given to addTab; each tag is also its fragment's tag in the
	 * FragmentManager.
	 */
	private Map<Integer, String> tabTags = new HashMap<Integer, String>();
	private String currentTag;

	protected abstract void initTabs();

	/**
	 * @param tag "index" 首页, "sns" 圈子, "mine" 我的
	 * @param position 位置, 按添加顺序
	 */
	protected void addTab(String tag, int position) {
		// Resources are found by name, e.g. tag "sns" looks up drawable weiquan_tab_sns and string
		// weiquan_tab_sns_text; getIdentifier gives 0 when a name is missing.
		int icon = getResources().getIdentifier("weiquan_tab_" + tag, "drawable", getPackageName());
		int text = getResources().getIdentifier("weiquan_tab_" + tag + "_text", "string", getPackageName());
		tabWidget.addTab(icon, text, position);
		tabTags.put(position, tag);
	}

	private Fragment createFragment(String tag) {
		if ("index".equals(tag)) {
			return Fragment.instantiate(this, IndexFragment.class.getName());
		} else if ("sns".equals(tag)) {
			return PlanetFragment.newInstance(SNS_TAG_ID);
		}
		// Any tag other than "index" or "sns" gets MineFragment, created by class name.
		return Fragment.instantiate(this, "com.briviza.mobile.weiquan.MineFragment");
	}

	@Override
	public void onItemChanged(int position) {
		String tag = tabTags.get(position);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Only fragments that already exist are detached; a tab never shown has none yet.
		for (String other : tabTags.values()) {
			Fragment fragment = fragmentManager.findFragmentByTag(other);
			if (fragment != null && !other.equals(tag)) {
				transaction.detach(fragment);
			}
		}
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			transaction.add(R.id.weiquan_main_content, createFragment(tag), tag);
		} else {
			// 重新attach时Fragment的界面重建, 按当前登录状态刷新
			transaction.attach(fragment);
		}
		// Lets the switch go through even after the activity state is saved.
		transaction.commitAllowingStateLoss();
		currentTag = tag;
	}

	/** 从登录, 设置等界面回来时, 重建当前tab的界面 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentTag);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_main_layout);
		tabWidget = (UITabWidget) findViewById(R.id.weiquan_main_tabbar);
		// Tabs are added and the listener set before tab 0 is checked, so position 0 already has a
		// tag when onItemChanged runs.
		initTabs();
		tabWidget.setOnItemChangedListener(this);
		tabWidget.setTabChecked(0, true);
		// 全局配置: 联系方式和热门搜索词
		f.a().b().a(new GlobalRequest(), new GlobalTaskListener());
	}
}
