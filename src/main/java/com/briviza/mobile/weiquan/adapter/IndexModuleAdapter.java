/*
 * Home page module list. Each row shows the module title, a UISayDataView fed with says gathered
 * from several lists, and a row of name labels built from the module's other item lists. setItems
 * copies the modules into the adapter's own list and redraws.
 */
package com.briviza.mobile.weiquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.mobile.weiquan.bean.MarketBean;
import com.briviza.mobile.weiquan.bean.QuanItemModel;
import com.briviza.mobile.weiquan.bean.QuanMaster;
import com.briviza.mobile.weiquan.bean.QuanNewItem;
import com.briviza.mobile.weiquan.bean.QuanNewModel;
import com.briviza.mobile.weiquan.widget.UISayDataView;
import com.eldemex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块: 标题, 说列表(UISayDataView), 其他模块的项名字
 */
public class IndexModuleAdapter extends BaseAdapter {
	private Context context;
	private List<QuanNewModel> items = new ArrayList<QuanNewModel>();

	public IndexModuleAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<QuanNewModel> modules) {
		// Copying into the adapter's own list means later changes to the caller's list do not
		// reach the rows; null simply clears.
		items.clear();
		if (modules != null) {
			items.addAll(modules);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public QuanNewModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Joins the four say lists in the order of these calls; null lists are skipped.
	 */
	private List<QuanItemModel> says(QuanNewModel model) {
		List<QuanItemModel> says = new ArrayList<QuanItemModel>();
		if (model.getmNewSay() != null) says.addAll(model.getmNewSay());
		if (model.getmSayTitle() != null) says.addAll(model.getmSayTitle());
		if (model.getmSayMoreImg() != null) says.addAll(model.getmSayMoreImg());
		if (model.getmMusicScore() != null) says.addAll(model.getmMusicScore());
		return says;
	}

	/**
	 * Gives one label per item across the six QuanNewItem lists, then the masters' nicknames, then
	 * the market items' names; null lists are skipped.
	 */
	private List<String> names(QuanNewModel model) {
		List<String> names = new ArrayList<String>();
		List<List<QuanNewItem>> lists = new ArrayList<List<QuanNewItem>>();
		lists.add(model.getmTopBanners());
		lists.add(model.getmVquans());
		lists.add(model.getmTodayHots());
		lists.add(model.getmTypeLists());
		lists.add(model.getmSayBigImg());
		lists.add(model.getmSayVideo());
		for (List<QuanNewItem> list : lists) {
			if (list != null) {
				for (QuanNewItem item : list) {
					// The name is used when present; otherwise the text.
					names.add(item.getName() != null ? item.getName() : item.getText());
				}
			}
		}
		if (model.getmMaster() != null) {
			for (QuanMaster master : model.getmMaster()) {
				names.add(master.getNick_name());
			}
		}
		if (model.getmTall() != null) {
			for (MarketBean bean : model.getmTall()) {
				names.add(bean.getName());
			}
		}
		return names;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.weiquan_index_module_item, null);
		}
		QuanNewModel model = items.get(position);
		((TextView) convertView.findViewById(R.id.index_module_title)).setText(model.getTitle());
		((UISayDataView) convertView.findViewById(R.id.index_module_says)).setData(says(model), position < getCount() - 1);
		LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.index_module_items);
		// Recycled rows still hold the old labels, so they are removed before new ones are added.
		itemLayout.removeAllViews();
		for (String name : names(model)) {
			TextView textView = (TextView) View.inflate(context, R.layout.weiquan_index_module_name, null);
			textView.setText(name);
			itemLayout.addView(textView);
		}
		return convertView;
	}
}
