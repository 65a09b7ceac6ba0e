// Stand-in for the circle part's Umeng sign-in helper (com.briviza.mobile.weiquan.social.SocialLoginHelper): QQ, Weibo
// and WeChat sign-in are not rebuilt, so each login answers cancelled (a short notice) and the auth callback is never called.
package com.briviza.mobile.weiquan.social;

import android.content.Context;
import android.widget.Toast;

import com.briviza.mobile.weiquan.callback.AuthCallback;

public class SocialLoginHelper {

	private final Context context;
	private AuthCallback listener;

	public SocialLoginHelper(Context context) {
		this.context = context;
	}

	public void setAuthListener(AuthCallback listener) {
		this.listener = listener;
	}

	public void loginWithQQ() {
		cancelled("QQ");
	}

	public void loginWithSina() {
		cancelled("微博");
	}

	public void loginWithWechat() {
		cancelled("微信");
	}

	private void cancelled(String platform) {
		Toast.makeText(context, platform + "登录已取消", Toast.LENGTH_SHORT).show();
	}
}
