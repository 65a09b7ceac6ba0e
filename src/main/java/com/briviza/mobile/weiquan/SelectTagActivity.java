/*
 * Lets the user tick several tags from the list passed in the intent and returns their ids. The
 * row texts come from each QuanType's getText in list order, so a checked row position is also an
 * index into types. The toolbar button collects the checked positions, parses each matching id as
 * a long and finishes with RESULT_OK.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.QuanType;
import com.briviza.mobile.weiquan.widget.UIToolBar;
import com.eldemex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表时选标签: 收到"modelType"(标签列表), 返回选中标签的id "tags"(long[])
 */
public class SelectTagActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private List<QuanType> types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_select_tag_layout);
		types = (List<QuanType>) getIntent().getSerializableExtra("modelType");
		// A missing extra becomes an empty list, so no rows are shown and confirming returns an
		// empty tags array.
		if (types == null) {
			types = new ArrayList<QuanType>();
		}

		UIToolBar toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(getTitle());
		toolBar.setButtonText(R.string.weiquan_select_tag_ok);
		toolBar.setOtherButtonVisible(true);
		toolBar.setOtherClickListener(this);

		List<String> texts = new ArrayList<String>();
		for (QuanType type : types) {
			texts.add(type.getText());
		}
		listView = (ListView) findViewById(R.id.select_tag_list);
		// Multiple-choice mode makes the list keep the checked states that onClick reads back.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, texts));
	}

	@Override
	public void onClick(View v) {
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < types.size(); i++) {
			// Positions never touched are absent from the SparseBooleanArray and read as false.
			if (checked.get(i)) {
				// Long.parseLong throws NumberFormatException when an id is not a decimal number.
				ids.add(Long.parseLong(types.get(i).getId()));
			}
		}
		// Unboxed into a primitive long[] for the result extra; checked ids 12 and 40 give {12,
		// 40} in list order.
		long[] tags = new long[ids.size()];
		for (int i = 0; i < tags.length; i++) {
			tags[i] = ids.get(i);
		}
		setResult(RESULT_OK, new Intent().putExtra("tags", tags));
		finish();
	}
}
