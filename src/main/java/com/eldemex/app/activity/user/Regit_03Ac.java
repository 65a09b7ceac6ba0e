/*
 * Finishes registration by collecting a password and nickname and combining them with the phone,
 * sex and code passed in by Regit_02Ac. It sends everything through RegitNetService.Reg, with the
 * password run through Tools.MD5 and ChannelID.CHANNEL_ID attached. The handler shows the message
 * when arg1 == 0. When arg1 == 1 it stores phone and pwd in "user_info" through SpManager and
 * opens LoginAc. pwd is assigned in onClick before the request, so the handler saves the value
 * that was submitted. LoginSever and isGoHomePage broadcast
 * "android.intent.action.hanliuquanload", with a flag chosen from the "where" extra, and then
 * close the screen.
 */
package com.eldemex.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.data.ChannelID;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.util.Tools;

/**
 * @Description：完成信息界面.
 */
public class Regit_03Ac extends BaseHLActivity implements View.OnClickListener {
	private static final String TAG = Regit_03Ac.class.getSimpleName();
	private EditText et_password;
	private EditText et_nickname;
	private Button btn_next_last;
	private ImageButton btn_regit_back;

	private String nickname;
	private String verCode;
	private int sex;
	private String phone;
	private String pwd;

	private Intent mIntent = null;
	private Context mContext = null;
	private SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regit_last_ac);
		mContext = this;

		initView();
	}

	private void initView() {
		et_password = (EditText) findViewById(R.id.et_password);
		btn_next_last = (Button) findViewById(R.id.btn_next_last);
		btn_regit_back = (ImageButton) findViewById(R.id.btn_regit_back);
		et_nickname = (EditText) findViewById(R.id.nickname);
		btn_next_last.setOnClickListener(this);
		btn_regit_back.setOnClickListener(this);
		// 获取页面传递的值
		mIntent = getIntent();
		phone = mIntent.getExtras().getString("phone");
		sex = mIntent.getExtras().getInt("sex");
		// Keys match those Regit_02Ac puts; getExtras() must be non-null here.
		verCode = mIntent.getExtras().getString("Code");

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			// 失败
			case 0:
				showToast(msg.obj.toString());
				break;
			// 成功
			case 1:
				// 注册成功后就进行登录
				Intent intent = new Intent();
				intent.setClass(Regit_03Ac.this, LoginAc.class);

				// With CLEAR_TOP, if LoginAc is already in the task, the activities above it are
				// finished and that instance comes to the front.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 保存登录
				SpManager spManager = new SpManager(Regit_03Ac.this);
				// Stores the values under "userPhone" and "userPwd", the same keys saveLogin and
				// SetupAc's logout deal with in "user_info"; pwd holds the text as typed, not the
				// MD5 sent to the server.
				spManager.setStringSp("user_info", phone,
						"userPhone");
				spManager.setStringSp("user_info", pwd,
						"userPwd");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regit_back:// 返回
			finishAcMove();
			break;
		case R.id.btn_next_last:// 注册下一步
			pwd = et_password.getText().toString();
			nickname = et_nickname.getText().toString();
			// Length counts every character as typed, spaces included, e.g. "abc12" (5) is
			// rejected while "abc123" passes.
			if (pwd.length() < 6 || Tools.isNull(nickname)) {
				showToast("密码不能少于6位且昵称不能为空");
			} else {
				// Only the MD5 of the password is sent; the reply comes back to handler with arg1
				// selecting the branch.
				RegitNetService.getInstance().Reg(handler, 0, phone,
						Tools.MD5(pwd), 1, verCode, ChannelID.CHANNEL_ID,
						nickname, sex);

			}

			break;
		default:
			break;
		}

	}

	private void saveLogin() {
		sp = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);

		SharedPreferences.Editor ed = sp.edit();
		// Clearing first leaves only these two keys in "user_info"; commit writes synchronously.
		ed.clear(); // 清空
		ed.putString("userPhone", phone);
		ed.putString("userPwd", pwd);
		ed.commit();
	}

	// 跳转主页面
	public void LoginSever() {
		// 获取从哪个Activity跳过来的
		Intent intent = getIntent();
		Intent loadIntent = new Intent("android.intent.action.hanliuquanload");
		// hasExtra is checked first so compareTo is not called on a missing value; compareTo == 0
		// means an exact match with "tabHost".
		if (intent.hasExtra("where")
				&& intent.getStringExtra("where").compareTo(
						"tabHost") == 0) {
			// Without a match the broadcast still goes out, just with no "flag" extra.
			loadIntent.putExtra("flag", "1");
		}
		sendBroadcast(loadIntent);
		finishAcMove();
	}

	// 跳转首页
	public void isGoHomePage() {
		// 获取从哪个Activity跳过来的
		Intent intent = getIntent();
		Intent loadIntent = new Intent("android.intent.action.hanliuquanload");
		if (intent.hasExtra("where")
				&& intent.getStringExtra("where").compareTo(
						"main_tab_addExam") == 0) {
			// Same pattern as LoginSever, but flag "2" is set only when "where" equals
			// "main_tab_addExam".
			loadIntent.putExtra("flag",
					"2");
		}
		sendBroadcast(loadIntent);
		finishAcMove();
	}

	/**
	 * @see com.eldemex.app.activity.BaseHLActivity#onSucessCallBack()
	 */
	@Override
	public void onSucessCallBack() {

	}

	/**
	 * @see com.eldemex.app.activity.BaseHLActivity#onErrorCallBack()
	 */
	@Override
	public void onErrorCallBack() {

	}

	/**
	 * （non-Javadoc）
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// super.onKeyDown still runs after this, so default back handling follows.
			finishAcMove();

		}
		return super.onKeyDown(keyCode, event);
	}

}
