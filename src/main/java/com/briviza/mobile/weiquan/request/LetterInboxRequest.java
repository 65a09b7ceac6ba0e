/*
 * Posts the user id to /letter/inbox and maps the data array to a list of ChatModel, empty when
 * data is not an array.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.ChatModel;

import org.json.JSONException;

/**
 * 私信会话列表: 每个会话的最后一条私信, from 是会话的对方
 */
public class LetterInboxRequest extends BaseRequest {

	public LetterInboxRequest(String userId, Object tag) {
		super("/letter/inbox", tag);
		put("user_id", userId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toList(data, ChatModel.class);
	}
}
