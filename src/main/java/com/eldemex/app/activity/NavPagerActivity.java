/*
 * A base for screens made of a RadioGroup of tab buttons over a ViewPager. Each page is the decor
 * view of a child activity run by a LocalActivityManager. Subclasses call initPager after
 * setContentView, then addPage once per tab, then showPages. Each button's id equals its page
 * index, so checking a button selects that page and paging checks the matching button. The manager
 * receives resume, pause and destroy, so the child activities follow this one's lifecycle.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldemex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排标签按钮和一个 ViewPager：每个标签一页，页是 LocalActivityManager 启动的界面，按钮 id 与页序号相同
 */
public abstract class NavPagerActivity extends Activity {

	private RadioGroup rg_nav_content;
	private ViewPager vpViewPager;
	private List<View> views = new ArrayList<View>();
	public LocalActivityManager manager = null;

	/** setContentView 之后调用：按钮与页互相跟随 */
	protected void initPager(Bundle savedInstanceState, int navId, int pagerId) {
		// With single mode set to true, only one child activity is resumed at a time.
		manager = new LocalActivityManager(this, true);
		// Restores the child activities' saved state from savedInstanceState before any page is
		// started.
		manager.dispatchCreate(savedInstanceState);
		rg_nav_content = (RadioGroup) findViewById(navId);
		vpViewPager = (ViewPager) findViewById(pagerId);
		vpViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// check fires onCheckedChanged, which sets the page that is already current, so
				// the round trip ends there.
				rg_nav_content.check(index);
			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				vpViewPager.setCurrentItem(checkedId);
			}
		});
	}

	protected void addPage(String label, Intent intent) {
		int index = views.size();
		RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.nav_radiogroup_item, null);
		// Ids run 0, 1, 2 and so on, matching the page indexes; onCheckedChanged relies on this
		// when it passes the id straight to setCurrentItem.
		rb.setId(index);
		rb.setText(label);
		rg_nav_content.addView(rb);
		// The child activity starts at once under its index as an id string, for example "0" for
		// the first page, and its decor view is kept as the page.
		views.add(manager.startActivity("" + index, intent).getDecorView());
	}

	/** 页都加好之后调用：显示第一页 */
	protected void showPages() {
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
				// Pages stay in views, so destroying one only detaches it, and instantiateItem
				// later re-adds the same view.
				container.removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}
		});
		// Checking button 0 selects the first page through the RadioGroup listener.
		rg_nav_content.check(0);
	}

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
