/*
 * Posts the giver, receiver, item id and the amount as text to /say/reward; the response data is
 * handed on unparsed.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;

/**
 * 打赏作者积分
 */
public class RewardUserRequest extends BaseRequest {

	public RewardUserRequest(String userId, String toUserId, String itemId, String amount, Object tag) {
		super("/say/reward", tag);
		put("user_id", userId);
		put("to_user_id", toUserId);
		put("item_id", itemId);
		put("amount", amount);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return data;
	}
}
