/*
 * Reports a comment or reply submission on CommentActivity: every outcome clears its submitting
 * flag, success toasts and closes the screen, a server failure toasts its message, and a network
 * error toasts a fixed message.
 */
package com.briviza.mobile.weiquan;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.eldemex.app.R;

/**
 * 评论或回复的结果: 成功后关闭
 */
class CommentListener implements ResponseListener {
	private CommentActivity activity;

	CommentListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Result result) {
		// Cleared first on every path so the user can submit again after a failure.
		activity.submitting = false;
		if (result.isSuccess()) {
			ToastUtil.show(activity, R.string.weiquan_comment_success);
			activity.finish();
		} else {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.submitting = false;
		ToastUtil.show(activity, R.string.weiquan_network_error);
	}
}
