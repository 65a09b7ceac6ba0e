/*
 * Runs a three-page phone flow in a ViewFlipper: page 0 validates a phone number and sends a code,
 * page 1 confirms the code, and page 2 takes a username and password. The boolean "state" extra
 * switches to password-reset mode, which hides the username field, passes false to SendCodeRequest
 * and ends with a ResetPasswordRequest instead of a RegisterRequest. showCodeStep and
 * showCompleteStep move forward a page, and onBackClick steps back one. phoneNumber and verifyCode
 * are captured at their steps and carried into the later requests.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.b.f;
import com.eldemex.app.R;
import com.briviza.mobile.weiquan.request.ConfirmCodeRequest;
import com.briviza.mobile.weiquan.request.RegisterRequest;
import com.briviza.mobile.weiquan.request.ResetPasswordRequest;
import com.briviza.mobile.weiquan.request.SendCodeRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.briviza.mobile.weiquan.widget.UIToolBar;

public class RegisterActivity extends BaseLoginActivity implements
		View.OnClickListener {
	/**
	 * Child 0 is the phone page, 1 the code page and 2 the account page.
	 */
	private ViewFlipper flipper;
	private EditText phoneInput;

	private UIToolBar toolBar;
	private TextView phoneNumberView;
	private EditText codeInput;
	TextView resendView;
	private TextView mobileView;
	private EditText usernameInput;
	private EditText passwordInput;
	private EditText confirmInput;
	/**
	 * Counts 59 s in 1 s ticks; cancelled whenever the user steps back from a later page.
	 */
	CodeCountDownTimer countDownTimer;
	/**
	 * Read from the "state" extra; false, the default, means registration.
	 */
	private boolean isFindPassword;
	private String verifyCode;// 短信验证码
	private String phoneNumber;// 手机号码
	/**
	 * True only for a resend, so showCodeStep stays on the current page; a fresh send from page 0
	 * clears it.
	 */
	private boolean resending;
	private com.android.volley.b.l requestQueue;

	/**
	 * Used in reset mode and checks only the password pair: either field empty shows the not-null
	 * toast, and a case-sensitive mismatch such as "abc"/"abd" shows the must-match toast; both
	 * cases return false.
	 */
	private boolean requestLogin(String passWord,
			String confirmPassword) {
		boolean result = false;
		if (!TextUtils.isEmpty(passWord) && !TextUtils.isEmpty(confirmPassword)) {
			if (!passWord.equals(confirmPassword)) {
				// 两次输入的密码不一样，返回
				ToastUtil.show(this,
						R.string.weiquan_sure_info_equal);
				return result;
			}
			result = true;
		} else {
			ToastUtil.show(this,
					R.string.weiquan_must_info_not_null);
		}
		return result;
	}

	// 注册的验证
	private boolean validateRegisterInput(String username, String passWord,
			String confirmPassword) {
		boolean result = false;
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(passWord)
				&& !TextUtils.isEmpty(confirmPassword)) {
			if (!passWord.equals(confirmPassword)) {
				// 两次输入的密码不一样，返回
				ToastUtil.show(this,
						R.string.weiquan_sure_info_equal);
				return result;
			}
			result = true;
		} else {
			ToastUtil.show(this,
					R.string.weiquan_must_info_not_null);
		}
		return result;
	}

	private void initPhoneViews() {
		phoneInput = (EditText) findViewById(R.id.register_getcode_EditText);
		findViewById(R.id.register_getcode_btn).setOnClickListener(this);
		findViewById(R.id.register_getcode_hasAccount).setOnClickListener(this);
		TextView userProtocal = (TextView) findViewById(R.id.register_appname);
		String protocalPrefix = getString(R.string.str_register_agree_protocal);
		String protocalName = getString(R.string.str_register_user_protocal);
		String content = protocalPrefix + protocalName;
		// Only the protocol-name part of the combined sentence is highlighted.
		userProtocal.setText(AppUtils.highlight(content, protocalName));
	}

	private void initCodeViews() {
		phoneNumberView = (TextView) findViewById(R.id.sendcode_number);
		codeInput = (EditText) findViewById(R.id.sendcode_EditText);
		resendView = (TextView) findViewById(R.id.sendcode_resend_textview);
		resendView.setEnabled(false);
		resendView.setOnClickListener(this);
		findViewById(R.id.sendcode_btn).setOnClickListener(this);
	}

	private void initAccountViews() {
		mobileView = (TextView) findViewById(R.id.registerCom_mobilenumber);
		usernameInput = (EditText) findViewById(R.id.registerCom_username);
		// Reset mode hides the username and relabels the submit button.
		usernameInput.setVisibility(isFindPassword ? View.GONE : View.VISIBLE);
		passwordInput = (EditText) findViewById(R.id.registerCom_password);
		confirmInput = (EditText) findViewById(R.id.registerCom_confirm_password);
		Button register_complete = (Button) findViewById(R.id.register_complete);
		register_complete.setOnClickListener(this);
		if (isFindPassword) {
			register_complete.setText(R.string.str_login_find_password);
		}
	}

	final void showCodeStep() {
		// a resent code keeps the current page
		if (!resending) {
			flipper.setDisplayedChild(1);
		}
	}

	/**
	 * Also hides loginView, which onBackClick makes visible again.
	 */
	final void showCompleteStep() {
		flipper.setDisplayedChild(2);
		loginView.setVisibility(View.INVISIBLE);
	}

	/**
	 * The pattern must match the whole string: 11 digits, a leading 1 and a second digit from 3 to
	 * 9. "13812345678" passes, "12812345678" fails on its second digit and "1381234567" fails with
	 * only 10 digits.
	 */
	private boolean validatePhone() {
		boolean result = false;
		String phoneNum = phoneInput.getText().toString();
		if (TextUtils.isEmpty(phoneNum)) {
			ToastUtil.show(this, R.string.str_login_account_hint);
		} else if (!phoneNum.matches("[1][3-9]\\d{9}")) {
			ToastUtil.show(this,
					R.string.weiquan_register_phone_error);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * The number captured here is the one confirm and submit later use, and it is copied onto both
	 * later pages; the boolean is true for registration and false for reset.
	 */
	private void sendCode() {
		phoneInput.clearFocus();
		phoneNumber = phoneInput.getText().toString();
		requestQueue.a(new SendCodeRequest(phoneNumber, !isFindPassword),
				new CodeTaskListener(this, "SEND_CODE_TASK"));
		mobileView.setText(phoneNumber);
		phoneNumberView.setText(phoneNumber);
	}

	/**
	 * An empty code shows a toast and sends nothing; the code is kept for the reset request.
	 */
	private void confirmCode() {
		if (TextUtils.isEmpty(codeInput.getText())) {
			ToastUtil.show(this, R.string.str_register_code_hint);
			return;
		}
		codeInput.clearFocus();
		verifyCode = codeInput.getText().toString();
		requestQueue.a(new ConfirmCodeRequest(phoneNumber, verifyCode),
				new CodeTaskListener(this, "CONFIRM_CODE_TASK"));
	}

	/**
	 * Reset sends phone, code and password; registration sends phone, confirmPassword (equal to
	 * the password once validated) and username, but not the code. The keyboard is closed before
	 * either request.
	 */
	private void submitRegistration() {
		String usernameStr = usernameInput.getText().toString();
		String passWord = passwordInput.getText().toString();
		String confirmPassword = confirmInput.getText().toString();
		if (isFindPassword) {
			if (requestLogin(passWord, confirmPassword)) {
				AppUtils.toggleSoftInput(confirmInput, false);
				requestQueue.a(new ResetPasswordRequest(phoneNumber,
						verifyCode, passWord), new RegisterTaskListener(this,
						"RESET_FINISH_TASK"));
			}

		} else {
			if (validateRegisterInput(usernameStr, passWord, confirmPassword)) {
				AppUtils.toggleSoftInput(confirmInput, false);
				requestQueue.a(new RegisterRequest(phoneNumber,
						confirmPassword, usernameStr), new RegisterTaskListener(
						this, "REGISTER_FINISH_TASK"));
			}
		}
	}

	/**
	 * On page 0 the base class handles back; from any later page the timer is cancelled and the
	 * flipper moves back exactly one page, so page 2 returns to page 1.
	 */
	@Override
	protected void onBackClick() {
		if (flipper.getDisplayedChild() == 0) {
			super.onBackClick();
		} else {
			countDownTimer.cancel();
			flipper.showPrevious();
			loginView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_complete:// 完成注册
			submitRegistration();
			break;
		case R.id.register_getcode_btn:
			// 获取手机验证码
			if (validatePhone()) {
				resending = false;
				sendCode();
			}
			break;
		case R.id.register_getcode_hasAccount:
			finish();
			break;
		case R.id.sendcode_resend_textview:
			// Marks a resend so the code page stays shown when the response arrives.
			resending = true;
			sendCode();
			break;
		case R.id.sendcode_btn:
			confirmCode();
			break;
		// The toolbar's back listener is this activity, so its clicks arrive here.
		case R.id.weiquan_titlebar_leftbtn:
			onBackClick();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_register_layout);
		Intent intent = getIntent();
		isFindPassword = intent.getBooleanExtra("state", false);
		flipper = (ViewFlipper) findViewById(R.id.viewflipper);
		toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(getTitle());
		toolBar.setOnBackClickListener(this);
		initPhoneViews();
		initCodeViews();
		initAccountViews();
		// 59 second countdown, ticking every second
		countDownTimer = new CodeCountDownTimer(this,
				59000L, 1000L);
		requestQueue = f.a().b();
	}
}
