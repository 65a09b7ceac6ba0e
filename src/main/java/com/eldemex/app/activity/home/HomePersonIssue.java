package com.eldemex.app.activity.home;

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
import com.eldemex.app.manager.TagsManager;
import com.eldemex.app.model.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 饭友发帖：每个明星标签一页 HomePersonIssueInner，与 Home 承载 HomePageInner 的方式相同
 */
public class HomePersonIssue extends Activity {

	private RadioGroup rg_nav_content;
	private ViewPager vpViewPager;
	private List<View> views = new ArrayList<View>();
	LocalActivityManager manager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_person_issue);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		rg_nav_content = (RadioGroup) findViewById(R.id.homePersonIssueNav);
		vpViewPager = (ViewPager) findViewById(R.id.homePersonIssueViewPager);

		List<Tag> tags = new TagsManager(this).getTags();
		if (tags != null) {
			int index = 0;
			for (int i = 0; i < tags.size(); i++) {
				Tag tag = tags.get(i);
				if (tag != null && tag.getTagType() == 1) {
					RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.nav_radiogroup_item, null);
					rb.setId(index);
					rb.setText(tag.getTagName());
					rg_nav_content.addView(rb);
					Intent intent = new Intent(this, HomePersonIssueInner.class);
					intent.putExtra("key", tag.getTagName());
					views.add(manager.startActivity("" + index, intent).getDecorView());
					index++;
				}
			}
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
		rg_nav_content.check(0);
	}

	public void back(View view) {
		finish();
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
