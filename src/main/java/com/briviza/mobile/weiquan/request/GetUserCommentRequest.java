/*
 * Fetches one page of a post's comments from /say/comments; the data array becomes a list of
 * UserBean, empty when data is not an array.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.UserBean;

import org.json.JSONException;

/**
 * 评论分页
 */
public class GetUserCommentRequest extends BaseRequest {

	public GetUserCommentRequest(String userId, String quanId, String sayId, String page, Object tag) {
		super("/say/comments", tag);
		put("user_id", userId);
		put("quan_id", quanId);
		put("say_id", sayId);
		put("page", page);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toList(data, UserBean.class);
	}
}
