/*
 * Posts the user and circle ids to /quan/detail and maps the data object, nested objects and lists
 * included, to a QuanDetail through BeanParser.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.QuanDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子详情
 */
public class QuanDetailRequest extends BaseRequest {

	public QuanDetailRequest(String userId, String quanId, Object tag) {
		super("/quan/detail", tag);
		put("user_id", userId);
		put("quan_id", quanId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toBean((JSONObject) data, QuanDetail.class);
	}
}
