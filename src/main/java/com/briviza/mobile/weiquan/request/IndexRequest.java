/*
 * Loads one page of home-screen modules from /quan/index. Each array element becomes a
 * QuanNewModel from its plain fields. Its list is then parsed into the element class that the
 * module type calls for and stored through that type's setter.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.MarketBean;
import com.briviza.mobile.weiquan.bean.QuanItemModel;
import com.briviza.mobile.weiquan.bean.QuanMaster;
import com.briviza.mobile.weiquan.bean.QuanNewItem;
import com.briviza.mobile.weiquan.bean.QuanNewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块列表: 每个模块按type把list放进QuanNewModel对应的列表
 */
public class IndexRequest extends BaseRequest {

	public IndexRequest(String userId, String page, Object tag) {
		super("/quan/index", tag);
		put("user_id", userId);
		put("page", page);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		List<QuanNewModel> modules = new ArrayList<QuanNewModel>();
		JSONArray array = (JSONArray) data;
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws JSONException for an element that is not an object, which fails
			// the whole response as a ParseError.
			JSONObject json = array.getJSONObject(i);
			// list is taken out before toBean, so the mapper sees only the module's plain fields;
			// the removed value is parsed below according to type.
			Object list = json.remove("list");
			QuanNewModel model = BeanParser.toBean(json, QuanNewModel.class);
			// type is read back from the bean after toBean; for a master module with a two-object
			// list, for example, setmMaster receives two QuanMaster beans.
			String type = model.getType();
			if (QuanNewModel.MODULE_TYPE_MASTER.equals(type)) {
				model.setmMaster(BeanParser.toList(list, QuanMaster.class));
			} else if (QuanNewModel.MODULE_TYPE_MUSIC_SCORE.equals(type)) {
				model.setmMusicScore(BeanParser.toList(list, QuanItemModel.class));
			} else if (QuanNewModel.MODULE_TYPE_NEW_SAY.equals(type)) {
				model.setmNewSay(BeanParser.toList(list, QuanItemModel.class));
			} else if (QuanNewModel.MODULE_TYPE_SAY_MORE_IMG.equals(type)) {
				model.setmSayMoreImg(BeanParser.toList(list, QuanItemModel.class));
			} else if (QuanNewModel.MODULE_TYPE_SAY_TITLE.equals(type)) {
				model.setmSayTitle(BeanParser.toList(list, QuanItemModel.class));
			} else if (QuanNewModel.MODULE_TYPE_SAY_BIG_IMG.equals(type)) {
				model.setmSayBigImg(BeanParser.toList(list, QuanNewItem.class));
			} else if (QuanNewModel.MODULE_TYPE_SAY_VIDEO.equals(type)) {
				model.setmSayVideo(BeanParser.toList(list, QuanNewItem.class));
			} else if (QuanNewModel.MODULE_TYPE_TODAY_HOT.equals(type)) {
				model.setmTodayHots(BeanParser.toList(list, QuanNewItem.class));
			} else if (QuanNewModel.MODULE_TYPE_BANNER.equals(type)) {
				model.setmTopBanners(BeanParser.toList(list, QuanNewItem.class));
			} else if (QuanNewModel.MODULE_TYPE_LIST.equals(type)) {
				model.setmTypeLists(BeanParser.toList(list, QuanNewItem.class));
			} else if (QuanNewModel.MODULE_TYPE_VQUAN.equals(type)) {
				model.setmVquans(BeanParser.toList(list, QuanNewItem.class));
			} else if (QuanNewModel.MODULE_TYPE_MALL.equals(type)) {
				// A type that matches none of the constants keeps no list but is still added, so
				// the output holds one model per array element.
				model.setmTall(BeanParser.toList(list, MarketBean.class));
			}
			modules.add(model);
		}
		return modules;
	}
}
