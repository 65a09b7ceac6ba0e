/*
 * Login result handler: UserSavedListener with the login-success message.
 */
package com.briviza.mobile.weiquan;

import com.eldemex.app.R;

/**
 * 登录的结果: 保存用户并关闭登录界面
 */
class LoginListener extends UserSavedListener {

	LoginListener(BaseLoginActivity activity) {
		super(activity, R.string.weiquan_login_success);
	}
}
