/*
 * Pages through /user/like_market without a tag; each element of the data array becomes a
 * MarketBean, and non-array data yields an empty list.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.MarketBean;

import org.json.JSONException;

/**
 * 我赞过的商品
 */
public class LikeMarketListRequest extends BaseRequest {

	public LikeMarketListRequest(String userId, String page) {
		super("/user/like_market", null);
		put("user_id", userId);
		put("page", page);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toList(data, MarketBean.class);
	}
}
