/*
 * Sends the comment when the soft keyboard's send action fires and consumes that event; any other
 * action returns false so default handling runs.
 */
package com.briviza.mobile.weiquan;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 评论输入框的软键盘"发送"
 */
class CommentActionListener implements TextView.OnEditorActionListener {
	private DetailActivity activity;

	CommentActionListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			activity.sendComment();
			return true;
		}
		return false;
	}
}
