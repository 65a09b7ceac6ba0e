/*
 * Posts the search word and page to /search/list and converts the data array into QuanItemModel
 * entries, empty when data is not an array.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.QuanItemModel;

import org.json.JSONException;

/**
 * 搜索结果: 含关键词的说
 */
public class SearchResultRequest extends BaseRequest {

	public SearchResultRequest(String userId, String word, String page, Object tag) {
		super("/search/list", tag);
		put("user_id", userId);
		put("word", word);
		put("page", page);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toList(data, QuanItemModel.class);
	}
}
