/*
 * Posts the account and password to /user/login and maps the data object to a User; a missing data
 * value leaves the Result without one.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码登录
 */
public class LoginRequest extends BaseRequest {

	public LoginRequest(String account, String password, Object tag) {
		super("/user/login", tag);
		put("account", account);
		put("password", password);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toBean((JSONObject) data, User.class);
	}
}
