/*
 * Posts the phone, password and user name to /user/register and maps the returned object to a
 * User, the same shape the login requests produce.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterRequest extends BaseRequest {

	public RegisterRequest(String phone, String password, String userName) {
		super("/user/register", null);
		put("phone", phone);
		put("password", password);
		put("user_name", userName);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toBean((JSONObject) data, User.class);
	}
}
