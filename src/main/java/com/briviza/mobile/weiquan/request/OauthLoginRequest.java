/*
 * Sends the platform type and oauthData as two plain form fields to /user/oauth_login and maps the
 * returned object to a User.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录
 */
public class OauthLoginRequest extends BaseRequest {

	public OauthLoginRequest(String type, String oauthData) {
		super("/user/oauth_login", null);
		put("type", type);
		put("oauth_data", oauthData);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toBean((JSONObject) data, User.class);
	}
}
