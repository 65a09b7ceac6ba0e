/*
 * Sends a user's new nickname and signature to /user/update and reads the returned data back as a
 * User.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改我的资料: 昵称和签名
 */
public class UpdateUserRequest extends BaseRequest {

	public UpdateUserRequest(String userId, String nickName, String signature, Object tag) {
		super("/user/update", tag);
		put("user_id", userId);
		put("nick_name", nickName);
		put("signature", signature);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		// The data is cast before parsing, so the response must carry a JSON object.
		return BeanParser.toBean((JSONObject) data, User.class);
	}
}
