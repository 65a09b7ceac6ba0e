/*
 * Asks /user/send_code to send a code to the phone, with the register flag sent as the string
 * "true" or "false", and returns the response data unparsed.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;

/**
 * 发送短信验证码, register为false时是找回密码
 */
public class SendCodeRequest extends BaseRequest {

	public SendCodeRequest(String phone, boolean register) {
		super("/user/send_code", null);
		put("phone", phone);
		put("register", String.valueOf(register));
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return data;
	}
}
