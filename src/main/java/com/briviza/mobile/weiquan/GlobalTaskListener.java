/*
 * Stores a successful global configuration result in AppContext; failures and network errors are
 * ignored, leaving any earlier value in place.
 */
package com.briviza.mobile.weiquan;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.bean.GlobalModel;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.request.ResponseListener;

/**
 * 全局配置的结果: 存进AppContext(联系方式, 热门搜索词)
 */
class GlobalTaskListener implements ResponseListener {

	@Override
	public void onResponse(Result result) {
		if (result.isSuccess()) {
			AppContext.getInstance().setGlobalModel((GlobalModel) result.getData());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
