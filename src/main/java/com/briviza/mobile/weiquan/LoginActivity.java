/*
 * Login screen: the login button checks both fields are filled and sends a LoginRequest handled by
 * LoginListener, while the register and find-password links both open RegisterActivity with a
 * boolean "state" extra telling them apart. On resume the screen closes itself if AppContext
 * reports a logged-in user.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.request.LoginRequest;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.briviza.mobile.weiquan.widget.UIToolBar;
import com.eldemex.app.R;

/**
 * 手机号和密码登录, 去注册或找回密码, 第三方登录
 */
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener {
	private EditText accountInput;
	private EditText passwordInput;
	private l requestQueue;

	private void openRegister(boolean findPassword) {
		Intent intent = new Intent(this, RegisterActivity.class);
		// "state" is true for finding a password and false for registering.
		intent.putExtra("state", findPassword);
		startActivity(intent);
	}

	private void login() {
		String account = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		// An empty account or password only shows a toast; nothing is sent.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			ToastUtil.show(this, R.string.weiquan_must_info_not_null);
			return;
		}
		// Carries this screen's requestTag, the same tag handed to requestQueue.a in onDestroy.
		requestQueue.a(new LoginRequest(account, password, requestTag), new LoginListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.login_register_text:
			openRegister(false);
			break;
		case R.id.login_find_password_text:
			openRegister(true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_login_layout);
		UIToolBar toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(getTitle());
		accountInput = (EditText) findViewById(R.id.login_account_EditText);
		passwordInput = (EditText) findViewById(R.id.login_password_EditText);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_register_text).setOnClickListener(this);
		findViewById(R.id.login_find_password_text).setOnClickListener(this);
		requestQueue = f.a().b();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册成功时已经登录
		if (AppContext.getInstance().isLogin()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		requestQueue.a(requestTag);
		super.onDestroy();
	}
}
