/*
 * Runs the phone-number sign-up step in three stages: it requests an SMS code, checks the typed
 * code against the one the server sent back, registers the account, and then logs in with it. Each
 * network call runs in its own inner Runnable. That Runnable starts a background Thread from its
 * constructor, shows a ProgressDialog while the thread works, and posts a Message to the shared
 * handler. The handler shows toasts and starts the next stage. Two pieces of state are shared
 * between stages: the code field, written by the SMS thread and read by the submit button, and the
 * User singleton, filled on a successful registration and read when login starts.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import org.json.JSONObject;

public class Register2_Activity extends Activity {

	TextView tv_title;
	Button backBtn;
	Button getTestNumBtn2 = null;
	private TimeCount time;
	/**
	 * Captured when the code button is pressed and reused for registration, so later edits to the
	 * number field do not change which number is registered.
	 */
	String phone;
	/**
	 * Stays null until an SMS response contains a "Code" value, and it is written from the
	 * background thread; while it is empty, the submit button reports a send failure instead of
	 * registering.
	 */
	String code;

	Button getTestNumBtn = null;
	EditText moibleNum = null;
	EditText TestNum = null;
	Button bundleBtn = null;
	EditText pwd = null;

	Button Button_new_pwd;

	/**
	 * 0 means the password is masked and 1 means it is shown; the eye button flips between the
	 * two.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_2);
		// The total is 60000 ms with a 1000 ms tick, so the code button counts down in whole
		// seconds, e.g. 45000 ms left shows 45秒.
		time = new TimeCount(60000, 1000);
		getTestNumBtn2 = (Button) findViewById(R.id.registerMainGetTestNumBtn);
		// This listener reads moibleNum, which is assigned a few lines below; that works because
		// clicks arrive only after onCreate has returned.
		getTestNumBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phone = moibleNum.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					Tools.showToast(Register2_Activity.this, "请输入您的手机号码!");
				} else {

					new SMSVerfyThread(phone, "1");
					// The countdown starts as soon as the request is sent, whether or not the
					// request later succeeds.
					time.start();
				}

			}
		});
		moibleNum = (EditText) findViewById(R.id.registerMainMobileNum);
		pwd = (EditText) findViewById(R.id.register2Pwd);
		// the user name (a phone number) and password entered in Register1_Activity, if it opened this step
		moibleNum.setText(getIntent().getStringExtra("username"));
		pwd.setText(getIntent().getStringExtra("passowrd"));
		getTestNumBtn = (Button) findViewById(R.id.registerMainBundleMobile);
		// This button submits the registration; the listener reads TestNum, which is assigned
		// below, for the same reason as the code button.
		getTestNumBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(pwd.getText().toString())) {
					Tools.showToast(Register2_Activity.this, "密码不能为空!");
				} else if (TextUtils.isEmpty(code)) {
					Tools.showToast(Register2_Activity.this, "验证码发送失败，请重试!");

				} else if (TextUtils.isEmpty(TestNum.getText().toString())) {
					Tools.showToast(Register2_Activity.this, "请输入您的验证码");
				} else if (code.compareTo(TestNum.getText().toString()) != 0) {
					Tools.showToast(Register2_Activity.this, "验证码错误");

				} else {
					// Uses the phone captured at code request time and the server's code, which at
					// this point equals the typed one.
					new RegisterThread(phone, "1", pwd.getText().toString(), code);
				}

			}
		});
		TestNum = (EditText) findViewById(R.id.registerMainTestNum);

		tv_title = (TextView) findViewById(R.id.dongtaiIssueTitle);
		tv_title.setText("手机快速注册");

		backBtn = (Button) findViewById(R.id.dongtai_Issue_Back);

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Register2_Activity.this.finish();

			}
		});

		Button_new_pwd = (Button) findViewById(R.id.Button_new_pwd);
		Button_new_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// toggles the password between hidden and visible
				if (flag == 1) {
					Button_new_pwd.setBackgroundResource(R.drawable.big_eye);
					pwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					flag = 0;
				} else if (flag == 0) {
					Button_new_pwd.setBackgroundResource(R.drawable.big_eye2);
					pwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					flag = 1;
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.register_main, menu);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();

		// Back key presses finish the activity and are still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				Register2_Activity.this.finish();

			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Register2_Activity.this.finish();

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops onTick and onFinish from touching the button after the
		// activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/* 定义一个倒计时的内部类 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getTestNumBtn2.setText("获取验证码");
			getTestNumBtn2.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabled again on every tick, and re-enabled only by onFinish.
			getTestNumBtn2.setClickable(false);
			getTestNumBtn2.setText((millisUntilFinished / 1000) + "秒");
		}
	}

	/**
	 * The handler is created with the activity on the main thread, so these cases run on the UI
	 * thread: 0 only shows a toast, 1 means registered and starts a login, 2 means logged in, and
	 * 3 means a network failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					Tools.showToast(Register2_Activity.this, msg.obj.toString());
				}
				break;
			case 1:
				if (msg.obj != null) {
					Tools.showToast(Register2_Activity.this, msg.obj.toString());
				}
				// The credentials come from the User singleton, which RegisterThread filled just
				// before sending this message.
				new LoginThread(User.getInstance().account, User.getInstance().password);
				break;
			case 2:
				// Broadcasts the login to any receiver registered for this action, with flag "1",
				// and then closes this screen.
				Intent i = new Intent("android.intent.action.hanliuquanload");
				i.putExtra("flag", "1");
				Register2_Activity.this.sendBroadcast(i);
				
				Register2_Activity.this.finish();
				break;
			case 3:
				Intent intent = new Intent(Register2_Activity.this, NetWorkingWrongActivity.class);
				// Request code 1000 is passed as is; no result handler appears in this class.
				startActivityForResult(intent, 1000);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取短信验证码的线程
	 */
	class SMSVerfyThread implements Runnable {
		String Mobile;
		String BusinessType;
		private Thread mThread = null;

		private ProgressDialog progressDialog = null;

		public SMSVerfyThread(String Mobile, String BusinessType) {
			try {
				progressDialog = ProgressDialog.show(Register2_Activity.this,
						null, "正在获取验证码...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// Releasing the back key stops the request; returning false lets
								// the dialog still handle the key itself.
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
									SMSVerfyThread.this.stop();
								return false;
							}
						});
				this.BusinessType = BusinessType;
				this.Mobile = Mobile;
				mThread = new Thread(this);
				// 启动
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				String result = HttpUtils.getSMS(Mobile, BusinessType);
				Dbg.debug("获取验证码返回结果 == " + result);

				Message msg = new Message();

				// An empty response counts as a network failure and becomes what 3.
				if (result.compareTo("") == 0) {
					msg.what = 3;
					msg.obj = "网络链接失败";
				} else if (!TextUtils.isEmpty(result)) {

					// Expects a shape such as {"result":{"Code":"…"}}; on that path msg.what stays
					// 0 with no obj, so the handler shows nothing and the code is simply stored.
					JSONObject object = new JSONObject(result);

					if (object != null) {
						if (object.has("result")) {
							JSONObject ob = object.getJSONObject("result");
							if (ob != null) {
								if (ob.has("Code")) {
									code = ob.getString("Code");
								}
							}
						}
					}
				}

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Any exception, including bad JSON, is reported as a failed send through case 0.
				handler.sendMessage(handler.obtainMessage(0, "验证码发送失败，请重试!"));
			}
		}

		// 中断
		public void stop() {
			// Dismisses the dialog and interrupts the worker thread; the thread still sends its
			// message if run reaches that point.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (mThread != null)
				mThread.interrupt();
		}
	}

	/**
	 * 注册的线程
	 */
	class RegisterThread implements Runnable {
		String UserName;
		String Type;
		String UserPwd;
		String Code;

		String Phone;
		String Email;

		private Thread mThread = null;

		private ProgressDialog progressDialog = null;

		public RegisterThread(String UserName, String Type, String UserPwd,
				String Code) {
			try {
				progressDialog = ProgressDialog.show(Register2_Activity.this,
						null, "正在注册...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
									RegisterThread.this.stop();
								return false;
							}
						});
				this.UserName = UserName;
				this.Type = Type;
				this.UserPwd = UserPwd;
				this.Code = Code;
				mThread = new Thread(this);
				// 启动
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				String result = HttpUtils.register(UserName, Type, UserPwd,
						Code);
				Dbg.debug("注册返回结果 == " + result);

				Message msg = new Message();

				// Starts as a failure message, and the parsed response overwrites it only when it
				// holds a nested result flag.
				msg.what = 0;
				msg.obj = "注册失败";

				if (result.compareTo("") == 0) {
					msg.what = 3;
					msg.obj = "网络链接失败";
				} else if (!TextUtils.isEmpty(result)) {

					JSONObject object = new JSONObject(result);

					if (object != null) {
						if (object.has("result")) {
							JSONObject ob = object.getJSONObject("result");
							if (ob != null) {
								if (ob.has("result")) 
								{
									// For {"result":{"result":true,"Message":"ok"}}, msg becomes
									// what 1 with obj "ok", and the account and password are
									// stored for the login that follows; with false, what stays 0
									// and the server's Message is shown.
									boolean bRet = ob.getBoolean("result");
									if (bRet) {
										msg.what = 1;
										User.getInstance().setAccount(UserName);
										User.getInstance().setPassword(
												UserPwd);
									}
									
									// If the "Message" key is missing, getString throws, and the
									// catch below only prints the stack trace, so no message is
									// sent.
									msg.obj = ob.getString("Message")+"";
								}

								
							}
						}
					}
				}

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 中断
		public void stop() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (mThread != null)
				mThread.interrupt();
		}
	}

	/**
	 * 登陆的线程
	 */
	class LoginThread implements Runnable {
		String UserName;
		String UserPwd;
		private Thread mThread = null;

		private ProgressDialog progressDialog = null;

		public LoginThread(String UserName, String UserPwd) {
			try {
				progressDialog = ProgressDialog.show(Register2_Activity.this,
						null, "正在登陆...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
									LoginThread.this.stop();
								return false;
							}
						});
				this.UserName = UserName;
				this.UserPwd = UserPwd;
				mThread = new Thread(this);
				// 启动
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				// The app's version code is sent along with the credentials.
				String result = HttpUtils.login(UserName, UserPwd, Tools.getVersionCode(Register2_Activity.this));
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "登陆失败!";

				// An empty result stays at what 3, because the parse below is skipped for an empty
				// string.
				if (result.compareTo("") == 0) {
					msg.what = 3;
					msg.obj = "网络链接失败";
				}

				Dbg.debug("登陆返回结果 == " + result);

				if (!TextUtils.isEmpty(result)) 
				{
					JSONObject object = new JSONObject(result);
					if (object != null) 
					{
						if (object.has("result")) {
							JSONObject ob = object.getJSONObject("result");
							if (ob != null) {
								if (ob.has("result")) {
									boolean bRet = ob.getBoolean("result");
									if (bRet) {
										// what 2 is set only when the flag is true and a "User"
										// object is present; a true flag without a User stays a
										// failure toast.
										if(ob.has("User"))
										{
											msg.what = 2;
											// The profile is filled from the response first, and
											// then the account and password are set from the
											// values typed here.
											User.getInstance().jsonToString(ob.getJSONObject("User"));
											User.getInstance().setAccount(UserName);
											User.getInstance().setPassword(
													UserPwd);
										}
										
									}
								}

								// The server's message replaces the default text whenever it is
								// present, on success and on failure alike.
								if (ob.has("Message")) {
									msg.obj = ob.getString("Message");
								}
							}
						}
					}
				}

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 中断
		public void stop() {
			// Same teardown as the other threads: the dialog closes and the worker is interrupted.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (mThread != null)
				mThread.interrupt();
		}
	}
}
