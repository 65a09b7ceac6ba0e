/*
 * Loads one post from /say/detail as a QuanItemDetail.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.QuanImgItem;
import com.briviza.mobile.weiquan.bean.QuanItemDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说的详情
 */
public class GetDetailRequest extends BaseRequest {

	public GetDetailRequest(String userId, String quanId, String sayId, Object tag) {
		super("/say/detail", tag);
		put("user_id", userId);
		put("quan_id", quanId);
		put("say_id", sayId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		JSONObject json = (JSONObject) data;
		// content is removed first so toBean never sees it. Its blocks are then added one by one
		// through addContent in array order, and a missing content adds none.
		Object content = json.remove("content");
		QuanItemDetail detail = BeanParser.toBean(json, QuanItemDetail.class);
		for (QuanImgItem item : BeanParser.toList(content, QuanImgItem.class)) {
			detail.addContent(item);
		}
		return detail;
	}
}
