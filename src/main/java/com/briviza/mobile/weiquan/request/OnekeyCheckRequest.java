/*
 * Posts only the user id to /quan/onekey_check; any data returned is passed on unparsed.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;

/**
 * 一键签到我加入的全部圈子
 */
public class OnekeyCheckRequest extends BaseRequest {

	public OnekeyCheckRequest(String userId, Object tag) {
		super("/quan/onekey_check", tag);
		put("user_id", userId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return data;
	}
}
