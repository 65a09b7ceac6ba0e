/*
 * Fetches search suggestions while the user types. After each edit, the trimmed text, if not
 * empty, is sent as a suggestion request tagged "search". A successful reply replaces both the
 * activity's searchBeans list and the suggestion adapter's entries, and failed replies change
 * nothing.
 */
package com.briviza.mobile.weiquan;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.bean.SearchBean;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.request.SearchSuggestRequest;

import java.util.List;

/**
 * 输入时取联想词(请求标签"search", 新的输入取消上一次), 结果放进下拉列表
 */
class SearchTextWatcher implements TextWatcher, ResponseListener {
	private static final String TAG = "search";
	private SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.requestQueue.a(TAG);
		String word = s.toString().trim();
		// Empty or whitespace-only input sends no request, so the current suggestions stay as they
		// are.
		if (word.length() > 0) {
			activity.requestQueue.a(new SearchSuggestRequest(word, TAG), this);
		}
	}

	@Override
	public void onResponse(Result result) {
		if (result.isSuccess()) {
			// searchBeans is refilled first and then copied into the adapter, so both hold the
			// same entries in the same order.
			activity.searchBeans.clear();
			activity.searchBeans.addAll((List<SearchBean>) result.getData());
			activity.suggestAdapter.clear();
			activity.suggestAdapter.addAll(activity.searchBeans);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
