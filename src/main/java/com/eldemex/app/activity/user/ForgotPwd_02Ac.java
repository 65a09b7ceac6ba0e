/*
 * Runs the second step of password recovery for the phone number passed in the "phone" extra: the
 * user asks for an SMS code, then submits the code and a new password. The Handler receives
 * replies from ForgotPwdNetSerivce. arg1 1 stores the server's code in configCode, arg1 0 shows
 * the error text, and arg1 2 opens LoginAc and closes this screen. Submitting checks the typed
 * code against configCode, so a code must have been requested on this screen before any password
 * can be set. TimeCount locks the send button for 60 seconds after each request.
 */
package com.eldemex.app.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.util.Tools;

public class ForgotPwd_02Ac extends BaseHLActivity implements View.OnClickListener {

	private final static String TAG = ForgotPwd_02Ac.class.getSimpleName();

	private ImageButton ib_back;
	private TextView tv_hint;
	private EditText et_verCode, et_new_pwd;
	private Button btn_send, btn_forgot_next_last;
	/**
	 * configCode holds the code from the last successful SMS reply. It stays null until one
	 * arrives, and equals(null) is false, so any typed code is rejected before then.
	 */
	private String verCode ,configCode , newPwd, phone;
	private Intent mIntent = null;
	private Context mContext = null;
	private TimeCount timeCount = null;

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 0:// 失败
				tv_hint.setText(""+msg.obj.toString());
				showToast(""+msg.obj.toString());
				break;
			case 1:// 发送验证码成功
				tv_hint.setText("验证码已发送至" + phone);
				configCode=msg.obj.toString();
				break;
			case 2:// 重置密码设置成功
				showToast("修改成功");
				mIntent = new Intent(mContext, LoginAc.class);
				startAcMove(mIntent);
				finishAcMove();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd_last);
		mContext = this;
		initView();
	}

	private void initView() {
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		et_verCode = (EditText) findViewById(R.id.et_verCode);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_forgot_next_last = (Button) findViewById(R.id.btn_forgot_next_last);
		ib_back = (ImageButton) findViewById(R.id.btn_forgot_back);

		btn_send.setOnClickListener(this);
		btn_forgot_next_last.setOnClickListener(this);
		ib_back.setOnClickListener(this);

		mIntent = getIntent();
		// The launching Intent must carry extras, because getExtras() returns null otherwise and
		// this line throws.
		phone = mIntent.getExtras().getString("phone");
		// The timer runs 60 000 ms in 1 000 ms steps, so the button shows a seconds countdown of
		// about one minute.
		timeCount = new TimeCount(60000, 1000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 重新发送验证码
		case R.id.btn_send:
			// The countdown starts before the request is sent, so the button locks even if sending
			// fails.
			timeCount.start();
			// Login ID 0 and business type "2" request the password-recovery SMS for the number
			// this screen received.
			ForgotPwdNetSerivce.getInstance().sendSms(handler, 0, phone, "2");
			break;
		// 返回
		case R.id.btn_forgot_back:
			finishAcMove();
			break;
		// 下一步
		case R.id.btn_forgot_next_last:
			verCode = et_verCode.getText().toString();
			newPwd = et_new_pwd.getText().toString();
			Log.i(TAG, "验证码" + configCode);
			//验证码、密码验证
			if(verCode.equals(configCode)){
				// The password must be non-empty and at least 6 characters, so "12345" is
				// rejected. Only its MD5 hash is sent, with option "find".
				if(!Tools.isNull(newPwd)&&newPwd.length()>=6){
					ForgotPwdNetSerivce.getInstance().setPwd(handler, 0, phone, "find", Tools.MD5(newPwd));
				}else{
					showToast("密码不能少于六位且不能为空");
				}
			}else{
				showToast("验证码错误");
			}
						
			break;
		}
	}

	@Override
	public void onSucessCallBack() {

	}

	@Override
	public void onErrorCallBack() {

	}

	/** 验证码定时器 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_send.setText("重新获取");
			btn_send.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is switched off on every tick and restored only in onFinish.
			btn_send.setClickable(false);
			// Integer division truncates, so 45 800 ms left shows as 45.
			btn_send.setText(millisUntilFinished / 1000 + "秒后重新发");

		}
	}
	
	// 返回键监听
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// finishAcMove runs first, and the key event still passes to super.
				finishAcMove();

				break;
			}
			return super.onKeyDown(keyCode, event);
		}

	@Override
	protected void onDestroy() {
		if (timeCount != null) {
			// Cancelling the timer stops later ticks from touching the views of a destroyed
			// activity.
			timeCount.cancel();
		}
		super.onDestroy();
	}

}
