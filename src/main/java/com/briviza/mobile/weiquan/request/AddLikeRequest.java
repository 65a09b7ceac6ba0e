/*
 * Posts a like to /say/like with the user, circle, post and author ids; the response data is
 * passed back as the raw JSON value.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;

/**
 * 赞
 */
public class AddLikeRequest extends BaseRequest {

	public AddLikeRequest(String userId, String quanId, String sayId, String authorId, Object tag) {
		super("/say/like", tag);
		put("user_id", userId);
		put("quan_id", quanId);
		put("say_id", sayId);
		put("author_id", authorId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return data;
	}
}
