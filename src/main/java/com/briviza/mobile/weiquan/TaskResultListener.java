/*
 * Handles replies for the circle page, with the task string given at construction picking the
 * branch. The details task caches the result under the activity's dataFileName and shows it, or
 * hides loading on failure. Every other task clears the checking flag and then either shows the
 * server message or updates checkState and the check button. Any task other than the two named
 * ones is treated as a check-in.
 */
package com.briviza.mobile.weiquan;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.QuanDetail;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.eldemex.app.R;

/**
 * 圈子页的请求结果: 详情(GET_DETAIL_TASK), 签到(CHECK_QUAN_TASK), 加入(ADD_NOTICE_TASK)
 */
class TaskResultListener implements ResponseListener {
	/**
	 * Values written to the activity's checkState: 1001 after joining and 1002 after a check-in,
	 * read by updateCheckButton.
	 */
	private static final int STATE_CHECK = 1001, STATE_ALREADY_CHECK = 1002;

	private QuanListActivity activity;
	private String task;

	TaskResultListener(QuanListActivity activity, String task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onResponse(Result result) {
		if ("GET_DETAIL_TASK".equals(task)) {
			if (result.isSuccess()) {
				QuanDetail detail = (QuanDetail) result.getData();
				AppUtils.saveObject(activity.dataFileName, detail);
				activity.showDetail(detail);
			} else {
				activity.hideLoading();
			}
			return;
		}
		// Cleared for join and check-in replies whatever their outcome.
		activity.checking = false;
		if (!result.isSuccess()) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
		} else if ("ADD_NOTICE_TASK".equals(task)) {
			activity.checkState = STATE_CHECK;
			activity.updateCheckButton();
			ToastUtil.show(activity, R.string.weiquan_quan_join_success);
		} else {
			activity.checkState = STATE_ALREADY_CHECK;
			activity.updateCheckButton();
			Toast.makeText(activity, activity.getString(R.string.weiquan_quan_check_success, result.getIntegral()),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed details request only hides loading; a failed join or check-in also clears
		// checking and shows a network error.
		if ("GET_DETAIL_TASK".equals(task)) {
			activity.hideLoading();
		} else {
			activity.checking = false;
			ToastUtil.show(activity, R.string.weiquan_network_error);
		}
	}
}
