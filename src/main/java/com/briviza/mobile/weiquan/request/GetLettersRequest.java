/*
 * Posts the user and friend ids to /letter/list and parses the data into a list of ChatModel.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.ChatModel;

import org.json.JSONException;

/**
 * 私信列表, load为true时取lastMessageId之前的历史
 */
public class GetLettersRequest extends BaseRequest {

	public GetLettersRequest(String userId, String friendUserId, boolean load, String lastMessageId) {
		super("/letter/list", null);
		put("user_id", userId);
		put("friend_user_id", friendUserId);
		// The flag is sent as the text "true" or "false"; a null lastMessageId is sent as an empty
		// string.
		put("load", String.valueOf(load));
		put("last_id", lastMessageId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toList(data, ChatModel.class);
	}
}
