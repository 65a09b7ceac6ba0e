/*
 * Sets the keyboard action button of an input, send for a plain EditText and search for an
 * AutoCompleteTextView, and attaches the listener that receives that action.
 */
package com.briviza.mobile.weiquan.util;

import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框的软键盘动作(发送/搜索)
 */
public class SearchInputHelper {

	public static void setOnActionListener(EditText editText, TextView.OnEditorActionListener listener) {
		// The listener receives IME_ACTION_SEND as the action id, and it returns true to consume
		// it.
		editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		editText.setOnEditorActionListener(listener);
	}

	public static void bindSearchAction(AutoCompleteTextView textView, TextView.OnEditorActionListener listener) {
		textView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		textView.setOnEditorActionListener(listener);
	}
}
