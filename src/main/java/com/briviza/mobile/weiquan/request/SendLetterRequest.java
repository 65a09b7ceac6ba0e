/*
 * Sends a private message from one user to another through /letter/send and reads the reply back
 * as one ChatModel.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.ChatModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送私信
 */
public class SendLetterRequest extends BaseRequest {

	public SendLetterRequest(String userId, String friendUserId, String text) {
		super("/letter/send", null);
		put("user_id", userId);
		put("friend_user_id", friendUserId);
		put("text", text);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		// The cast means the data must be a JSON object; an array or a plain value would throw
		// ClassCastException.
		return BeanParser.toBean((JSONObject) data, ChatModel.class);
	}
}
