/*
 * Fetches one page of the user's circles from /user/quans; the data becomes a list of QuanModel,
 * or an empty list when it is not an array.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.QuanModel;

import org.json.JSONException;

/**
 * 我加入的圈子
 */
public class QuanListRequest extends BaseRequest {

	public QuanListRequest(String userId, String page, Object tag) {
		super("/user/quans", tag);
		put("user_id", userId);
		put("page", page);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toList(data, QuanModel.class);
	}
}
