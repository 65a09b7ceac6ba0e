/*
 * Settings screen with two actions. The profile row opens UserDetailActivity when logged in and
 * LoginActivity otherwise, and the logout row clears the stored user. The logout row is visible
 * only while a user is logged in, and onResume recomputes this each time the screen returns.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.briviza.mobile.weiquan.widget.UIToolBar;
import com.eldemex.app.R;

/**
 * 设置: 我的资料(要先登录), 退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private View logoutButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_profile:
			boolean login = AppContext.getInstance().isLogin();
			// Login state is checked at tap time rather than cached.
			startActivity(new Intent(this, login ? UserDetailActivity.class : LoginActivity.class));
			break;
		case R.id.setting_logout:
			// Setting the user to null is the logout; the row is hidden right away instead of
			// waiting for onResume.
			AppContext.getInstance().setUser(null);
			logoutButton.setVisibility(View.GONE);
			ToastUtil.show(this, R.string.weiquan_logout_success);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_setting_layout);
		UIToolBar toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(getTitle());
		findViewById(R.id.setting_profile).setOnClickListener(this);
		logoutButton = findViewById(R.id.setting_logout);
		logoutButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-evaluated on every resume, so coming back after logging in shows the row again.
		logoutButton.setVisibility(AppContext.getInstance().isLogin() ? View.VISIBLE : View.GONE);
	}
}
