/*
 * Posts the phone and code to /user/confirm_code without a request tag and returns any data
 * unparsed.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;

/**
 * 校验短信验证码
 */
public class ConfirmCodeRequest extends BaseRequest {

	public ConfirmCodeRequest(String phone, String code) {
		super("/user/confirm_code", null);
		put("phone", phone);
		put("code", code);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return data;
	}
}
