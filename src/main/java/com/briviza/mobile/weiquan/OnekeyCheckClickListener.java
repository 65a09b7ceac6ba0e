/*
 * Click handler and response listener in one for one-tap check-in on UserQuanActivity: a click
 * sends OnekeyCheckRequest for the current user with itself as listener, success toasts the
 * integral from the result, and failures toast the server or network message.
 */
package com.briviza.mobile.weiquan;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.b.f;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.OnekeyCheckRequest;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.eldemex.app.R;

/**
 * 一键签到: 签到我加入的全部圈子
 */
class OnekeyCheckClickListener implements View.OnClickListener, ResponseListener {
	private UserQuanActivity activity;
	/**
	 * Set while a request is in flight so repeated taps send only one; cleared on every response
	 * or error.
	 */
	private boolean checking;

	OnekeyCheckClickListener(UserQuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!checking) {
			checking = true;
			f.a().b().a(new OnekeyCheckRequest(AppContext.getInstance().getUserId(), null), this);
		}
	}

	@Override
	public void onResponse(Result result) {
		checking = false;
		if (result.isSuccess()) {
			Toast.makeText(activity, activity.getString(R.string.weiquan_quan_check_success, result.getIntegral()),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		checking = false;
		ToastUtil.show(activity, R.string.weiquan_network_error);
	}
}
