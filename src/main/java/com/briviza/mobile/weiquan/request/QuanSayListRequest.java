/*
 * Fetches one page of a circle's posts from /quan/says, filtered by tag id and list type, both
 * sent as given text; the data array becomes QuanItemModel entries.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.QuanItemModel;

import org.json.JSONException;

/**
 * 圈子某个标签页下的说, type为说列表类型
 */
public class QuanSayListRequest extends BaseRequest {

	public QuanSayListRequest(String userId, String quanId, String tagId, String type, String page, Object tag) {
		super("/quan/says", tag);
		put("user_id", userId);
		put("quan_id", quanId);
		put("tag_id", tagId);
		put("type", type);
		put("page", page);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toList(data, QuanItemModel.class);
	}
}
