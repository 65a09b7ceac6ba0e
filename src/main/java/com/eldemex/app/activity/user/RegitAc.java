/*
 * Shows the first registration screen. The typed phone number is checked locally, then
 * RegitNetService asks the server whether that name is free. Only a reply saying it is free opens
 * Regit_02Ac, passing along the phone number and the chosen sex.
 */
package com.eldemex.app.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.util.Tools;

public class RegitAc extends BaseHLActivity implements View.OnClickListener {
	private static final String TAG = RegitAc.class.getSimpleName();
	private ImageButton btn_regit_back;
	private Button btn_next_01;
	private EditText et_phone;
	private RadioGroup rg_sex;
	private EditText et_nickname;

	/********************** 参数 *****************************/
	private String phone;
	private String nickname;
	private int sex;

	/*********************************************************/

	private Intent mIntent = null;
	private Context mContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regit_ac);
		mContext = this;
		initView();
	}

	/**
	 * @category 初始化
	 */
	private void initView() {
		btn_regit_back = (ImageButton) findViewById(R.id.btn_regit_back);
		btn_next_01 = (Button) findViewById(R.id.btn_next_01);

		et_phone = (EditText) findViewById(R.id.et_phone);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		et_nickname = (EditText) findViewById(R.id.nickname);

		btn_next_01.setOnClickListener(this);
		btn_regit_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regit_back: // 返回
			finishAcMove();
			break;
		case R.id.btn_next_01:
			// The number is kept in a field because the Handler reads it later, when the server
			// reply arrives.
			phone = et_phone.getText().toString(); // 手机号
			if (Tools.isPhone(phone)) {
				RegitNetService.getInstance().checkUserName(handler, phone);
			} else {
				showToast("请输入有效的手机号");
			}

			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key runs finishAcMove and is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAcMove();
		}
		return super.onKeyDown(keyCode, event);
	}

	/*************************** 网络请求回调 Start **********************/
	Handler handler = new Handler() {
		// Receives the codes that checkUserName sends. arg1 0 carries a text to show in a toast,
		// arg1 1 means the name is not yet registered, and any other value is ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 0:
				showToast(msg.obj.toString());

				break;
			case 1: // 该用户名没有注册

				mIntent = new Intent(mContext, Regit_02Ac.class);
				// The sex is read when the reply arrives, not when Next was pressed, so a change
				// made in between is the one passed on.
				if (rg_sex.getCheckedRadioButtonId() == R.id.rb_boy) {
					mIntent.putExtra("sex", 0); // 男
				} else {
					mIntent.putExtra("sex", 1); // 女
				}
				mIntent.putExtra("phone", phone);

				startAcMove(mIntent);
				break;
			}

		}

	};

	@Override
	public void onSucessCallBack() {

	}

	@Override
	public void onErrorCallBack() {

	}

}
