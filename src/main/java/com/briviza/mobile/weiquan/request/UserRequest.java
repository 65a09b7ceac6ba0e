/*
 * Looks up a profile at /user/info, sending both the user id and the user name, and parses the
 * data object into a User.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料
 */
public class UserRequest extends BaseRequest {

	public UserRequest(String userId, String userName, Object tag) {
		super("/user/info", tag);
		put("user_id", userId);
		put("user_name", userName);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toBean((JSONObject) data, User.class);
	}
}
