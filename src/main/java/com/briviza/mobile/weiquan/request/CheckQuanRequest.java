/*
 * Posts the user and circle ids to /quan/check for the check-in; the returned data reaches the
 * listener unparsed.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;

/**
 * 圈子签到
 */
public class CheckQuanRequest extends BaseRequest {

	public CheckQuanRequest(String userId, String quanId, Object tag) {
		super("/quan/check", tag);
		put("user_id", userId);
		put("quan_id", quanId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return data;
	}
}
