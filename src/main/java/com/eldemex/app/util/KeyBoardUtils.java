/*
 * Shows or hides the soft keyboard for one EditText through InputMethodManager; hiding goes by the
 * field's window token, which is null until the view is attached to a window.
 */
package com.eldemex.app.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

	/** 打开软键盘 */
	public static void openKeybord(EditText editText, Context context) {
		// Focus comes first because the input method shows for the focused view; SHOW_FORCED keeps
		// the keyboard up until it is hidden explicitly.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	/** 关闭软键盘 */
	public static void closeKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** 关闭软键盘并清除焦点 */
	public static void initCloseKeyboard(EditText editText, Context context) {
		closeKeybord(editText, context);
		editText.clearFocus();
	}
}
