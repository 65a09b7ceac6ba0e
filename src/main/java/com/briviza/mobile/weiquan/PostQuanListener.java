/*
 * Handles the server reply to a new post. Every reply clears the activity's submitting flag and
 * removes dialog 1000. Success closes the post screen; otherwise the server message or a network
 * error is shown.
 */
package com.briviza.mobile.weiquan;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.eldemex.app.R;

/**
 * 发表说的结果: 成功后关闭发表界面
 */
class PostQuanListener implements ResponseListener {
	private PostActivity activity;

	PostQuanListener(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Result result) {
		// Reset on both the reply and the error path, so the flag never stays set once an answer
		// arrives.
		activity.submitting = false;
		activity.removeDialog(1000);
		if (result.isSuccess()) {
			ToastUtil.show(activity, R.string.weiquan_post_success);
			activity.finish();
		} else {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.submitting = false;
		activity.removeDialog(1000);
		ToastUtil.show(activity, R.string.weiquan_network_error);
	}
}
