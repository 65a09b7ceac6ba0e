/*
 * Posts the user and circle ids to /quan/quit and hands back any data without parsing.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;

/**
 * 退出圈子
 */
public class DeleteQuanRequest extends BaseRequest {

	public DeleteQuanRequest(String userId, String quanId, Object tag) {
		super("/quan/quit", tag);
		put("user_id", userId);
		put("quan_id", quanId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return data;
	}
}
