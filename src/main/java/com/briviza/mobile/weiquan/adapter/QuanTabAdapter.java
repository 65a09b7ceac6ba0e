/*
 * Pager adapter for a circle page: one QuanSayListFragment per nav tab, built from the circle id,
 * the tab's id and the say list type. quanId and tabs should be set before the pager asks for
 * pages, followed by a notify. Every page is rebuilt on notify, so a changed id or type takes
 * effect.
 */
package com.briviza.mobile.weiquan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.briviza.mobile.weiquan.QuanSayListFragment;
import com.briviza.mobile.weiquan.bean.QuanType;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子页的标签页: 每个导航标签一页说列表
 */
public class QuanTabAdapter extends FragmentStatePagerAdapter {
	private List<QuanType> tabs = new ArrayList<QuanType>();
	private String quanId;
	private String sayListType;

	public QuanTabAdapter(FragmentManager manager, String sayListType) {
		super(manager);
		this.sayListType = sayListType;
	}

	public void setQuanId(String quanId) {
		this.quanId = quanId;
	}

	public void setTabs(List<QuanType> tabs) {
		this.tabs = tabs;
	}

	public void setSayListType(String sayListType) {
		// A null or empty type keeps the current one.
		if (sayListType != null && sayListType.length() > 0) {
			this.sayListType = sayListType;
		}
	}

	public boolean isEmpty() {
		return tabs.isEmpty();
	}

	@Override
	public Fragment getItem(int position) {
		return QuanSayListFragment.newInstance(quanId, tabs.get(position).getId(), sayListType);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate every page on each notify.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).getText();
	}
}
