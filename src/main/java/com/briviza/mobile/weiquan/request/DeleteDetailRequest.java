/*
 * Posts the user, circle and post ids to /say/delete; the response data, if any, is passed on as
 * the raw JSON value.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;

/**
 * 删除自己的说
 */
public class DeleteDetailRequest extends BaseRequest {

	public DeleteDetailRequest(String userId, String quanId, String sayId, Object tag) {
		super("/say/delete", tag);
		put("user_id", userId);
		put("quan_id", quanId);
		put("say_id", sayId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return data;
	}
}
