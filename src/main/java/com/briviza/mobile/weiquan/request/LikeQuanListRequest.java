/*
 * Same paging shape as the liked-products call, but against /user/like_says, producing a list of
 * QuanItemModel.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.QuanItemModel;

import org.json.JSONException;

/**
 * 我赞过的说
 */
public class LikeQuanListRequest extends BaseRequest {

	public LikeQuanListRequest(String userId, String page) {
		super("/user/like_says", null);
		put("user_id", userId);
		put("page", page);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toList(data, QuanItemModel.class);
	}
}
