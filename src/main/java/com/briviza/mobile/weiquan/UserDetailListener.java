/*
 * Reuses UserSavedListener for the profile screen, passing it the saved-message string resource.
 */
package com.briviza.mobile.weiquan;

import com.eldemex.app.R;

/**
 * 保存资料的结果: 更新登录用户并关闭界面
 */
class UserDetailListener extends UserSavedListener {

	UserDetailListener(UserDetailActivity activity) {
		super(activity, R.string.weiquan_user_detail_saved);
	}
}
