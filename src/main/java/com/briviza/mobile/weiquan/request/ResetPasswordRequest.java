/*
 * Posts the phone, verification code and new password to /user/reset_password; any data in the
 * response is returned unparsed.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;

/**
 * 重设密码
 */
public class ResetPasswordRequest extends BaseRequest {

	public ResetPasswordRequest(String phone, String code, String password) {
		super("/user/reset_password", null);
		put("phone", phone);
		put("code", code);
		put("password", password);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return data;
	}
}
