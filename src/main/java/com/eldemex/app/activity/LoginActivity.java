/*
 * Login screen that pre-fills the stored account and password from the User singleton, toggles
 * password visibility and links to the forgot-password and register screens. The login button and
 * loginMethod run the same empty-field checks and start LoginThread, which calls HttpUtils.login
 * with the app version code, parses the JSON reply, fills User on success and posts a code to
 * handler. Handler code 1 broadcasts a load action, adding flag "1" when this screen was opened
 * with where="tabHost", then finishes; code 0 shows a wrong-credentials toast.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.activity.user.ForgotPwdAc;
import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import org.json.JSONObject;

public class LoginActivity extends Activity {

	public Button registerGo;
	public Button loginBtn;
	public EditText loginUserName;
	public EditText loginUserPwd;
	public CheckBox loginRemeberPwd;
	public Button forgetPwd;
	public Button dongtaiIssue;

	Button backBtn = null;
	
	//0 不可见 1 可见
	private int flag=0;

	TextView tv_title;
	
	/**
	 * Set to true and never reassigned in this class, so every successful login stores the account
	 * and password in User.
	 */
	public boolean isRemeberPws = true;

	Button btn_shouji1, btn_pwd_block;
	public RelativeLayout rl_tab;
	ImageView image_name, image_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		loginUserName = (EditText) findViewById(R.id.loginUserName);
		loginUserPwd = (EditText) findViewById(R.id.loginUserPwd);

		tv_title = (TextView) findViewById(R.id.dongtaiIssueTitle);
		tv_title.setText("登录");
		
		backBtn = (Button) findViewById(R.id.dongtai_Issue_Back);
		backBtn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});

		btn_shouji1 = (Button) findViewById(R.id.btn_shouji1);
		btn_shouji1.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				loginUserName.setText("");
			}
		});

		btn_pwd_block = (Button) findViewById(R.id.btn_pwd_block);
		btn_pwd_block.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				// flag 1 means the password is shown as plain text; each tap flips between masked
				// (big_eye icon) and plain (big_eye2 icon).
				if(flag==1){
					//可见
					btn_pwd_block.setBackgroundResource(R.drawable.big_eye);
					loginUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					flag=0; 
				}else if(flag==0){
					//不可见
					btn_pwd_block.setBackgroundResource(R.drawable.big_eye2);
					loginUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					flag=1;
				}
			}
		});

		forgetPwd = (Button) findViewById(R.id.forgetPwd);
		forgetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ForgotPwdAc.class);
				startActivity(intent);
			}
		});
		
		// Fields are filled only when User already holds non-empty values from an earlier login.
		if(!TextUtils.isEmpty(User.getInstance().account)){
			loginUserName.setText(User.getInstance().account);
		}
		if(!TextUtils.isEmpty(User.getInstance().password)){
			loginUserPwd.setText(User.getInstance().password);
		}

		registerGo = (Button) findViewById(R.id.registerGO);
		registerGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						Register2_Activity.class);
				startActivity(intent);
			}
		});

		loginBtn = (Button) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String username = LoginActivity.this.loginUserName.getText().toString();
				String password = LoginActivity.this.loginUserPwd.getText().toString();
				
				// The username is checked before the password, so only the first empty field is
				// reported.
				if(TextUtils.isEmpty(username)){
					Tools.showToast(LoginActivity.this, "用户名不能为空!");
				}else if(TextUtils.isEmpty(password)){
					Tools.showToast(LoginActivity.this, "密码不能为空!");
				}else{
					new LoginThread(username, password);
				}
			
				
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	
	/**
	 * Runs on the UI thread; code 0 is a failed login and code 1 a successful one.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: 
			{
				// LoginThread sets msg.obj on every path, so the server's Message text is replaced
				// by this fixed toast.
				if(null!=msg.obj)
					Tools.showToast(LoginActivity.this, "用户名或密码不正确");
					
			}
				break;
			case 1: 
			{
				if(null!=msg.obj) {
					Tools.showToast(LoginActivity.this, "登陆成功");
					Intent intent = getIntent();
					Intent loadIntent = new Intent("android.intent.action.hanliuquanload");

					// compareTo returning 0 means the strings are equal, so only an exact
					// "tabHost" adds the flag extra.
					if (intent.hasExtra("where")) 
					{
						String where = intent.getStringExtra("where");
						if (where.compareTo("tabHost") == 0)
						{
							loadIntent.putExtra("flag", "1");
						}
					}

					sendBroadcast(loadIntent);

					finish();
				} else {
					Tools.showToast(LoginActivity.this, "登陆失败");
					finish();
				}
			}
				break;
			
			default:
				break;
			}
		}

	};
	
	/**
	 * 登陆方法
	 * @param view
	 */
	public void loginMethod(View view){
		// Same checks as the login button, for callers that pass a View.
		String username = LoginActivity.this.loginUserName.getText().toString();
		String password = LoginActivity.this.loginUserPwd.getText().toString();
		
		if(TextUtils.isEmpty(username)){
			Tools.showToast(LoginActivity.this, "用户名不能为空!");
		}else if(TextUtils.isEmpty(password)){
			Tools.showToast(LoginActivity.this, "密码不能为空!");
		}else{
			new LoginThread(username, password);
		}
	
	}
	
	
	/**
	 * 登陆线程
	 */
	class LoginThread implements Runnable {
		/**
		 * A released back key in the progress dialog calls stop, which dismisses it and interrupts the
		 * thread.
		 */
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
				
		String UserName;
		
		String UserPwd;

		public LoginThread(String UserName, String UserPwd) {
			try {
				progressDialog = ProgressDialog.show(LoginActivity.this,
						null, "正在登陆...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				
				this.UserName = UserName;
				this.UserPwd = UserPwd;
				
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				
								
				// Blocking network call made on the worker thread; the app version code is sent
				// with the credentials.
				String result = HttpUtils.login(UserName, UserPwd, Tools.getVersionCode(LoginActivity.this));
				Message msg = new Message();
				// Defaults to code 0 with a generic failure text. It becomes 1 only when
				// result.result is true and a User object is present;
				// {"result":{"result":true,"Message":"hi"}} without User still gives code 0.
				msg.what = 0;
				msg.obj = "登陆失败!";

				Dbg.debug("登陆返回结果 == " + result);

				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					if (null != object) {
						if (object.has("result")) {
							JSONObject ob = object
									.getJSONObject("result");
							if (null != ob) {
								if (ob.has("result")) {
									boolean bRet = ob.getBoolean("result");
									if (bRet) {
										if (ob.has("User")) {
											msg.what = 1;
											User.getInstance().jsonToString(ob.getJSONObject("User"));
											if(isRemeberPws){
												//账号也密码
												User.getInstance().setAccount(UserName);
												User.getInstance().setPassword(UserPwd);
											}
										}
									}
								}
								// A server Message, when present, replaces the default text
								// whether the login succeeded or not.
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
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Any exception, including a reply that is not valid JSON, is reported as code 0.
				handler.obtainMessage(0, "登陆失败!").sendToTarget();
			}
		}

		/**
		 * Called from the dialog's back-key listener; it closes the dialog and interrupts the
		 * login thread.
		 */
		public void stop() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

	
}
