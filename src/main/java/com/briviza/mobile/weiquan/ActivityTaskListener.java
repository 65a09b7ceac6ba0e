/*
 * Base for screen-bound response listeners: a failed Result toasts its server message and stops, a
 * successful one goes to onSuccess, and a network error toasts a fixed message.
 */
package com.briviza.mobile.weiquan;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.eldemex.app.R;

/**
 * 界面任务的结果: 失败时提示服务器的信息, 成功交给 onSuccess; 网络出错时提示网络有误
 */
abstract class ActivityTaskListener<A extends Activity> implements ResponseListener {
	/**
	 * Screen used as the toast context; subclasses also read and change its fields.
	 */
	A activity;

	ActivityTaskListener(A activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Result result) {
		if (!result.isSuccess()) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		onSuccess(result);
	}

	abstract void onSuccess(Result result);

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity, R.string.core_net_wrong, Toast.LENGTH_SHORT).show();
	}
}
