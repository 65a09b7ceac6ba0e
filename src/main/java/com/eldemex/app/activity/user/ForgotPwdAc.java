/*
 * First step of password recovery. It reads the phone number, checks it with Tools.isPhone, and if
 * it passes opens ForgotPwd_02Ac with the number in the phone extra; if not, it shows a toast. The
 * back button and the hardware back key both leave through finishAcMove.
 */
package com.eldemex.app.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.util.Tools;

/**
 * 忘记密码
 */

public class ForgotPwdAc extends BaseHLActivity implements View.OnClickListener {

	private static final String TAG = ForgotPwdAc.class.getSimpleName();
	private ImageButton btn_forgot_back;
	private Button btn_forgot_next;
	private EditText et_phone;
	private String phone;

	private Intent mIntent = null;
	private Context mContext = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd_ac);
		mContext = this;
		initView();
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_forgot_back = (ImageButton) findViewById(R.id.btn_forgot_back);
		btn_forgot_next = (Button) findViewById(R.id.btn_forgot_next);
		btn_forgot_back.setOnClickListener(this);
		btn_forgot_next.setOnClickListener(this);
	}

	@Override
	public void onSucessCallBack() {

	}

	@Override
	public void onErrorCallBack() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_forgot_back:
			finishAcMove();
			break;
		case R.id.btn_forgot_next:
			// The field is read only when next is tapped, so the value checked is whatever it
			// holds at that moment.
			phone = et_phone.getText().toString();
			if (Tools.isPhone(phone)) {
				mIntent = new Intent(mContext, ForgotPwd_02Ac.class);
				// Passed under the key phone, the same key DialogAc reads for its SMS number.
				mIntent.putExtra("phone", phone);
				startAcMove(mIntent);
			} else {
				showToast("请输入有效的手机号");
			}
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAcMove();
		}
		// After finishAcMove, back is still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

}
