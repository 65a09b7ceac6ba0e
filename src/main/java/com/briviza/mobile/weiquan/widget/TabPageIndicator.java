/*
 * Horizontal strip of page titles tied to a ViewPager. setViewPager registers this as the
 * page-change listener and builds one tab per adapter page, with each tab's tag set to its page
 * index. Tapping a tab moves the pager, which calls back onPageSelected to color the chosen tab
 * and scroll it toward the middle. Tabs are rebuilt only by notifyDataSetChanged, so call it again
 * when the adapter's pages change.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.mobile.weiquan.util.DisplayUtils;
import com.eldemex.app.R;

/**
 * 标签页标题条: 每页一个标题(getPageTitle), 点击切页, 当前页高亮
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private LinearLayout tabLayout;
	private ViewPager viewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// setOnPageChangeListener replaces any listener already set on the pager.
		viewPager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// A pager with no adapter gets no tabs.
		int count = adapter == null ? 0 : adapter.getCount();
		int padding = DisplayUtils.dpToPx(getContext(), 12f);
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setText(adapter.getPageTitle(i));
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
		}
		// Marks the pager's current page right after the rebuild.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		// The tag is the boxed page index stored when the tab was built.
		viewPager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(getResources().getColor(i == position ? R.color.color_quan_topic
					: R.color.weiquan_text_color));
			if (i == position) {
				// Centers the tab; for example, a tab at left 300 and width 100 in a 500-wide
				// strip scrolls to 300 - (500 - 100) / 2 = 100.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
