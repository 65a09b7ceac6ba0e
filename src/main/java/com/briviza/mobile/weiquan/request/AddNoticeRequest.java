/*
 * Posts the user and circle ids to /quan/join; any data that comes back is handed to the listener
 * unparsed.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;

/**
 * 加入圈子
 */
public class AddNoticeRequest extends BaseRequest {

	public AddNoticeRequest(String userId, String quanId, Object tag) {
		super("/quan/join", tag);
		put("user_id", userId);
		put("quan_id", quanId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return data;
	}
}
