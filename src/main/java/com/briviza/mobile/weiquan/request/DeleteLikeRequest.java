/*
 * Works like the like request but against /say/unlike and without an author id; the response data
 * stays unparsed.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;

/**
 * 取消赞
 */
public class DeleteLikeRequest extends BaseRequest {

	public DeleteLikeRequest(String userId, String quanId, String sayId, Object tag) {
		super("/say/unlike", tag);
		put("user_id", userId);
		put("quan_id", quanId);
		put("say_id", sayId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return data;
	}
}
