/*
 * A tabbed screen with one HomePersonIssueInner page for each stored tag of type 1. Each page is
 * labeled with the tag name and receives it as the "key" extra. If TagsManager returns null,
 * showPages still runs with no pages.
 */
package com.eldemex.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldemex.app.R;
import com.eldemex.app.activity.NavPagerActivity;
import com.eldemex.app.manager.TagsManager;
import com.eldemex.app.model.Tag;

import java.util.List;

/**
 * 饭友发帖：每个明星标签一页 HomePersonIssueInner，与 Home 承载 HomePageInner 的方式相同
 */
public class HomePersonIssue extends NavPagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_person_issue);
		initPager(savedInstanceState, R.id.homePersonIssueNav, R.id.homePersonIssueViewPager);

		List<Tag> tags = new TagsManager(this).getTags();
		if (tags != null) {
			for (int i = 0; i < tags.size(); i++) {
				Tag tag = tags.get(i);
				if (tag != null && tag.getTagType() == 1) {
					Intent intent = new Intent(this, HomePersonIssueInner.class);
					intent.putExtra("key", tag.getTagName());
					addPage(tag.getTagName(), intent);
				}
			}
		}
		showPages();
	}

	/**
	 * Finishes without animation; its signature matches an onClick handler named in a layout.
	 */
	public void back(View view) {
		finish();
	}
}
