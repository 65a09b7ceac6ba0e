/*
 * Profile editing screen for the logged-in user. onCreate fills the account, nickname, signature
 * and avatar from the stored user. The toolbar button sends the two text fields with the user id
 * as an update request, answered by UserDetailListener. Both places dereference AppContext's user,
 * so a user must be set before this screen opens.
 */
package com.briviza.mobile.weiquan;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.User;
import com.briviza.mobile.weiquan.request.UpdateUserRequest;
import com.briviza.mobile.weiquan.util.ImageLoader;
import com.briviza.mobile.weiquan.widget.UIToolBar;
import com.eldemex.app.R;

/**
 * 我的资料: 头像, 账号, 可改昵称和签名, 标题栏按钮保存
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
	private EditText nickInput;
	private EditText signatureInput;
	private l requestQueue;

	@Override
	public void onClick(View v) {
		// The user is read again at tap time, so the id sent is the current one.
		User user = AppContext.getInstance().getUser();
		// Both fields are sent as typed, without trimming; empty fields go out as empty strings.
		requestQueue.a(new UpdateUserRequest(user.getUser_id(), nickInput.getText().toString(), signatureInput
				.getText().toString(), requestTag), new UserDetailListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_user_detail_layout);
		UIToolBar toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(getTitle());
		toolBar.setOtherButtonVisible(true);
		toolBar.setButtonText(R.string.weiquan_user_detail_save);
		// The toolbar's extra button acts as save and routes taps to onClick.
		toolBar.setOtherClickListener(this);
		nickInput = (EditText) findViewById(R.id.user_detail_nick);
		signatureInput = (EditText) findViewById(R.id.user_detail_signature);
		User user = AppContext.getInstance().getUser();
		((TextView) findViewById(R.id.user_detail_account)).setText(user.getUser_name());
		nickInput.setText(user.getNick_name());
		signatureInput.setText(user.getSignature());
		ImageLoader.display(this, user.getUser_face(), (ImageView) findViewById(R.id.user_detail_photo));
		// Assigned in onCreate because both onClick and onDestroy use it.
		requestQueue = f.a().b();
	}

	@Override
	protected void onDestroy() {
		requestQueue.a(requestTag);
		super.onDestroy();
	}
}
