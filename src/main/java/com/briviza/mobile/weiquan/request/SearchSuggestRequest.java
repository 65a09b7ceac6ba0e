/*
 * Asks /search/suggest for suggestion words matching the typed word and turns the response data
 * into a list of SearchBean objects.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.SearchBean;

import org.json.JSONException;

/**
 * 搜索联想词
 */
public class SearchSuggestRequest extends BaseRequest {

	public SearchSuggestRequest(String word, Object tag) {
		super("/search/suggest", tag);
		put("word", word);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toList(data, SearchBean.class);
	}
}
