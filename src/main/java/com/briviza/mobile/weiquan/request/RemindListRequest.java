/*
 * Posts to /user/reminds and parses the data array into a list of RemindData.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.RemindData;

import org.json.JSONException;

/**
 * 提醒列表, more为true时取lastId之后的
 */
public class RemindListRequest extends BaseRequest {

	public RemindListRequest(String userId, boolean more, String lastId) {
		super("/user/reminds", null);
		put("user_id", userId);
		// Sent as "true" or "false"; a null lastId goes out as an empty string.
		put("more", String.valueOf(more));
		put("last_id", lastId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toList(data, RemindData.class);
	}
}
