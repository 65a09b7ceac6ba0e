/*
 * Signs the user in through one of three paths. Saved "user_info" preferences start an automatic
 * login from initView; the login button sends the typed phone number and MD5-hashed password; and
 * the platform icons start third-party authorization, whose onComplete calls
 * LoginNetService.ThirdLogin. The field handler reads arg1: 101 is phone-login success, 0 is
 * failure with a message, and 2 is third-party success. On success it starts IMService, broadcasts
 * a reload, saves credentials and closes the screen. Authorization events from the platform
 * listener go through UIHandler to handleMessage(Message), which reads msg.what and only shows
 * toasts or a dialog.
 */
package com.eldemex.app.activity.user;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.eldemex.app.HLApplication;
import com.eldemex.app.IMService;
import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.data.ChannelID;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.util.CommonUtil;
import com.eldemex.app.util.Tools;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;

/**
 * 登陆界面
 */
@TargetApi(8)
public class LoginAc extends BaseHLActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {
	private final static String TAG = LoginAc.class.getSimpleName();

	// 返回
	private ImageButton btn_back;

	private Button btn_login;

	// 第三登录
	private ImageView iv_qq, iv_wechat, iv_weibo;

	// 手机号，密码
	private EditText et_phone, et_pword;

	// 注册,忘记，随便逛逛
	private TextView tv_kuaisu_reg, tv_wangji_pwd, tv_suibian;

	private Intent mIntent = null;

	private Context mContext = null;

	private SharedPreferences sp = null;

	/**
	 * phone and pwd keep the plain values last submitted or loaded, so the success branch can save
	 * them. token keeps the platform access token for the third-party branch.
	 */
	private String phone, pwd, token;

	// 第三登录
	private static final int MSG_USERID_FOUND = 1;

	/**
	 * The value 2 is matched against arg1 in the field handler as third-party login success, and
	 * separately against msg.what in handleMessage.
	 */
	private static final int MSG_LOGIN = 2;

	private static final int MSG_AUTH_CANCEL = 3;

	private static final int MSG_AUTH_ERROR = 4;

	private static final int MSG_AUTH_COMPLETE = 5;

	public static final String SCOPE = "get_user_info" + "," + "add_t";

	/**
	 * Each icon tap sets exactly one of these flags, and onComplete reads them to choose platform
	 * code 1, 2 or 3.
	 */
	private boolean isQQ = false, isSina = false, isWechat = false;

	private SpManager spManager;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.arg1) {
			case 101:
				// 登陆成功
				dismissPd();
				Intent intent = new Intent(LoginAc.this, IMService.class);
				startService(intent);
				// LoginSever and isGoHomePage each send a reload broadcast and call finishAcMove,
				// so two broadcasts go out. The first carries flag "1" only when the screen was
				// opened from "tabHost", and the second carries flag "2" only when it was opened
				// from "main_tab_addExam". saveLogin still runs afterwards.
				LoginSever();// 刷新
				isGoHomePage();
				saveLogin(phone, pwd);
				// Re-enables the button that onClick disabled before sending the request.
				btn_login.setEnabled(true);

				break;

			case 0:// 失败
				dismissPd();
				showToast(msg.obj.toString());
				btn_login.setEnabled(true);
				break;

			case MSG_LOGIN:
				dismissPd();
				Log.i(TAG, "第三登录handler处理======================================");
				Intent intent2 = new Intent(LoginAc.this, IMService.class);
				startService(intent2);
				LoginSever();// 刷新
				isGoHomePage();
				// For third-party logins, "userPhone" is saved as the app user id and "userPwd" as
				// the platform token, replacing what onComplete stored.
				saveLogin(HLApplication.getInstance().getUserId() + "", token);
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_ac);
		
		// 友盟更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		mContext = this;
		spManager = new SpManager(this);
		
		initView();

	}

	private void initView() {

		btn_back = (ImageButton) findViewById(R.id.btn_login_back);
		btn_login = (Button) findViewById(R.id.btn_login);
		iv_qq = (ImageView) findViewById(R.id.iv_log_qq);
		iv_wechat = (ImageView) findViewById(R.id.iv_log_wechat);
		iv_weibo = (ImageView) findViewById(R.id.iv_log_weibo);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pword = (EditText) findViewById(R.id.et_pwd);

		tv_kuaisu_reg = (TextView) findViewById(R.id.tv_kuaisu_reg);
		tv_wangji_pwd = (TextView) findViewById(R.id.tv_wangji_pwd);
		tv_suibian = (TextView) findViewById(R.id.tv_suibian);

		// 监听
		btn_back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_kuaisu_reg.setOnClickListener(this);
		tv_wangji_pwd.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_wechat.setOnClickListener(this);
		iv_weibo.setOnClickListener(this);
		tv_suibian.setOnClickListener(this);

		sp = getSharedPreferences("user_info", MODE_PRIVATE);

		// 不为空就自动登陆
		String usePhone = sp.getString("userPhone", "");
		String userPwd = sp.getString("userPwd", "");

		if (!Tools.isNull(usePhone, userPwd)) {
			phone = usePhone;
			pwd = userPwd;
			et_phone.setText(usePhone);
			et_pword.setText(userPwd);
			// 设置用户ID为0
			spManager.setIntSp("User", 0, "UserId");
			// 登陆接口请求
			LoginNetService.getInstance().Login(mActivity, handler, usePhone,
					Tools.MD5(userPwd), Integer.parseInt(Tools.getVersionCode(mActivity)));

		}
		//推送
				int id=HLApplication.getInstance().getUserId();
				// Push registration and the custom notification layout are set up only while the
				// application's user id is 0.
				if(id==0){
				PushManager.startWork(getApplicationContext(), 0,
						CommonUtil.getMetaValue(this, "api_key"));
				CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
						getApplicationContext(), R.layout.notification_custom_builder,
						R.id.notification_icon, R.id.notification_title,
						R.id.notification_text);
				cBuilder.setNotificationFlags(16);
				cBuilder.setNotificationDefaults(3);
				cBuilder.setStatusbarIcon(getApplicationInfo().icon);
				cBuilder.setLayoutDrawable(R.drawable.login);
				PushManager.setNotificationBuilder(this, 1, cBuilder);
			}
				
				
	}

	/**
	 * 保存用户信息
	 */
	private void saveLogin(String phone, String pwd) {

		sp = getSharedPreferences("user_info", MODE_PRIVATE);

		SharedPreferences.Editor ed = sp.edit();
		// clear() removes every key in "user_info", so after the commit only these two entries
		// remain.
		ed.clear();
		ed.putString("userPhone", phone);
		ed.putString("userPwd", pwd);
		ed.commit();

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		// 返回
		case R.id.btn_login_back:
			finishAcMove();
			break;

		// 登陆
		case R.id.btn_login:

			// 设置用户ID为0
			spManager.setIntSp("User", 0, "UserId");

			// 登陆接口请求
			phone = et_phone.getText().toString();
			pwd = et_pword.getText().toString();
			// The phone number is checked before the password, so an invalid number shows its
			// toast whatever the password holds.
			if (Tools.isPhone(phone)) {
				if (!Tools.isNull(pwd)) {

					Log.i(TAG, Tools.getVersionCode(mActivity));
					
					showPd();
					// Stays disabled until the handler's 101 or 0 branch re-enables it.
					btn_login.setEnabled(false);
					LoginNetService.getInstance().Login(mActivity, handler,
							phone, Tools.MD5(pwd), Integer.parseInt(Tools.getVersionCode(mActivity)));
			
				} else {
					showToast("密码不能为空");
				}
			} else {
				showToast("请输入有效的手机号");
			}

			break;

		// 快速注册
		case R.id.tv_kuaisu_reg:

			mIntent = new Intent(mContext, RegitAc.class);
			startAcMove(mIntent);

			break;

		// 忘记密码
		case R.id.tv_wangji_pwd:

			mIntent = new Intent(mContext, ForgotPwdAc.class);
			startAcMove(mIntent);
			break;

		// 第三方登陆
		case R.id.iv_log_qq:
			isQQ = true;
			isSina = false;
			isWechat = false;
			authorize(new QQ(mContext));
			break;

		case R.id.iv_log_wechat:
			isQQ = false;
			isSina = false;
			isWechat = true;
			authorize(new Wechat(mContext));
			break;

		case R.id.iv_log_weibo:
			isQQ = false;
			isSina = true;
			isWechat = false;
			authorize(new SinaWeibo(mContext));
			break;

		// 随便逛逛
		case R.id.tv_suibian:

			// Sends the "suibian" flag on a custom broadcast action and closes the screen, so
			// receivers of that action handle browsing without login.
			Intent loadIntent = new Intent("android.intent.action.hanliuquansuibiangg");
			loadIntent.putExtra("flag", "suibian");
			sendBroadcast(loadIntent);
			finishAcMove();

			break;

		}

	}

	/**
	 * 登陆成功刷新界面
	 */
	public void LoginSever() {

		Intent intent = getIntent();
		Intent loadIntent = new Intent("android.intent.action.hanliuquanload");

		// 来自个人中心
		if (intent.hasExtra("where")
				&& intent.getStringExtra("where").compareTo("tabHost") == 0) {
			loadIntent.putExtra("flag", "1");
		}
		sendBroadcast(loadIntent);

		finishAcMove();
	}
	
	/**
	 * 登陆成功跳转界面
	 */
	public void isGoHomePage() {

		Intent intent = getIntent();
		Intent loadIntent = new Intent("android.intent.action.hanliuquanload");

		// 来自添加考试，跳转到首页
		if (intent.hasExtra("where")
				&& intent.getStringExtra("where").compareTo("main_tab_addExam") == 0) {
			loadIntent.putExtra("flag", "2");
		}
		sendBroadcast(loadIntent);

		finishAcMove();
	}

	@Override
	public void onSucessCallBack() {

	}

	@Override
	public void onErrorCallBack() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishAcMove();

			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 微信，qq，新浪登陆授权管理
	 */
	private void authorize(Platform plat) {

		if (plat != null) {
			// Removes any stored account of this platform before the validity check below.
			plat.removeAccount();
		}

		// 判断指定平台是否已经完成授权
		if (plat.isValid()) {

			String userId = plat.getDb().getUserId();

			Log.i(TAG, "========================================================" + userId);

			if (userId != null) {
				// A valid platform with a known user id only triggers the "user id found" toast
				// and skips showUser.
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				return;
			}

		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		// The result comes back to this class's listener methods, which act only on action 8.
		plat.showUser(null);

	}

	// 取消监听
	@Override
	public void onCancel(Platform platform, int action) {
		Log.i(TAG, "第三方登录取消了..");
		// 8：获取用户信息
		if (action == 8) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	// 登陆成功
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> map) {

		// 8：获取用户信息
		if (action == 8) {

			String userId = platform.getDb().getUserId();
			String paltUserName = platform.getDb().getUserName();
			// Kept in the field so the handler's MSG_LOGIN branch can save it as the password
			// value.
			token = platform.getDb().getToken();

			sp = getSharedPreferences("user_info", MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			// Clears all of "user_info" and writes only "userPhone" with the platform user id, so
			// no "userPwd" entry remains.
			ed.clear();
			ed.putString("userPhone", userId);
			ed.commit();

			System.out.println("--------------------------------------userId:" + userId
					+ "   paltUserName:" + paltUserName);

			if (isQQ) {
				// Looper.prepare and Looper.loop give the calling thread a message loop around the
				// ThirdLogin call. loop() does not return until that looper quits, so this method
				// waits there.
				Looper.prepare();
				// The platform code is 1 here, 2 for the Sina branch and 3 for the WeChat branch.
				// Only this branch passes "0" as the last argument, while the others pass "".
				LoginNetService.getInstance().ThirdLogin(mActivity, handler,
						"0", 1, userId, paltUserName, "", "", "", Tools.getVersionCode(mActivity), ChannelID.CHANNEL_ID, "0");

				Looper.loop();
			}
			if (isSina) {
				Looper.prepare();
				LoginNetService.getInstance().ThirdLogin(mActivity, handler,
						"0", 2, userId, paltUserName, "", "", "", Tools.getVersionCode(mActivity), ChannelID.CHANNEL_ID, "");

				Looper.loop();
			}
			if (isWechat) {
				Looper.prepare();
				LoginNetService.getInstance().ThirdLogin(mActivity, handler,
						"0", 3, userId, paltUserName, "", "", "", Tools.getVersionCode(mActivity), ChannelID.CHANNEL_ID, "");

				Looper.loop();
			}

		}

	}

	// 登陆失败
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The progress indicator is hidden for any failed action, not only action 8.
		dismissPd();
		Log.i(TAG, "第三方登录出错了..");
		// 8：获取用户信息
		if (action == 8) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();

	}

	// 登陆
	@Override
	public boolean handleMessage(Message msg) {
		// This callback switches on msg.what, while the field handler switches on arg1.
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_LOGIN: {
			// msg.obj fills the format argument of the R.string.logining text.
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.if_register_needed);
			builder.setMessage(R.string.after_auth);
			builder.setPositiveButton(R.string.ok, null);
			builder.create().show();
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		}
		// Returning false reports the message as not handled.
		return false;
	}

}
