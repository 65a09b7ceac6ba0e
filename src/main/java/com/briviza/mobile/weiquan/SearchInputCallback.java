/*
 * Starts the activity's search when the soft keyboard's search action fires.
 */
package com.briviza.mobile.weiquan;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 软键盘的搜索键
 */
class SearchInputCallback implements TextView.OnEditorActionListener {
	private SearchActivity activity;

	SearchInputCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.submitSearch();
			// Returning true consumes the action; other actions return false so the default
			// handling still happens.
			return true;
		}
		return false;
	}
}
