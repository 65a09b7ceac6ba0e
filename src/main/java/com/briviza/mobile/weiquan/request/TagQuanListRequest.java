/*
 * Fetches one page of circles under a tag for a user from /quan/tag_list and parses the data into
 * a list of QuanModel; page is sent as the string given.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.QuanModel;

import org.json.JSONException;

/**
 * 标签下的圈子
 */
public class TagQuanListRequest extends BaseRequest {

	public TagQuanListRequest(String userId, String tagId, String page, Object tag) {
		super("/quan/tag_list", tag);
		put("user_id", userId);
		put("tag_id", tagId);
		put("page", page);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toList(data, QuanModel.class);
	}
}
