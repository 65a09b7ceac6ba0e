/*
 * Posts a comment to /say/comment; a null commentId or toUserId is sent through put as an empty
 * string, and the returned object is mapped to a UserBean.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论或回复
 */
public class DetailCommentRequest extends BaseRequest {

	public DetailCommentRequest(String userId, String quanId, String sayId, String commentId, String toUserId, String text, Object tag) {
		super("/say/comment", tag);
		put("user_id", userId);
		put("quan_id", quanId);
		put("say_id", sayId);
		put("comment_id", commentId);
		put("to_user_id", toUserId);
		put("text", text);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toBean((JSONObject) data, UserBean.class);
	}
}
