/*
 * Handles the SMS-code step of registration. It reads "phone" and "sex" from the launching Intent,
 * asks ForgotPwdNetSerivce to send a code as soon as the screen opens, and starts a 60-second
 * TimeCount that locks the resend button. The handler stores the code delivered with arg1 == 1 in
 * configCode, or shows the message when arg1 == 0. On "next", the typed code must equal configCode
 * before phone, sex and code are passed on to Regit_03Ac.
 */
package com.eldemex.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.util.Tools;

/**
 * @Description：验证码界面.
 */
public class Regit_02Ac extends BaseHLActivity implements View.OnClickListener {
	private static final String TAG = Regit_02Ac.class.getSimpleName();
	private EditText et_verCode;
	private TextView tv_hint_input;
	private Button btn_next_02;
	private Button btn_send;
	private ImageButton btn_regit_back;
	private String nickname;// 昵称
	private String phone;
	private String verCode;// 验证码
	private int sex;// 性别
	private String configCode;
	private Intent mIntent = null;
	private Context mContext = null;
	private TimeCount timeCount = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regit_verif_code_ac);
		mContext = this;
		initView();
	}

	private void initView() {
		et_verCode = (EditText) findViewById(R.id.et_verCode);
		btn_send = (Button) findViewById(R.id.btn_send);
		tv_hint_input = (TextView) findViewById(R.id.tv_hint_input);
		btn_next_02 = (Button) findViewById(R.id.btn_next_02);
		btn_regit_back = (ImageButton) findViewById(R.id.btn_regit_back);
		btn_regit_back.setOnClickListener(this);
		btn_next_02.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		// 获取页面传递的值
		mIntent = getIntent();
		// getExtras() must be non-null, so the screen expects to be started with extras; getInt
		// returns 0 if "sex" is absent.
		phone = mIntent.getExtras().getString("phone");
		sex = mIntent.getExtras().getInt("sex");
		tv_hint_input.setText("请输入" + phone + "收到的短信验证码");
		// 加入计时器
		timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象

		// The request goes out on open; its result arrives later through handler, not as a return
		// value.
		ForgotPwdNetSerivce.getInstance().sendSms(handler, 0, phone, "1");

		timeCount.start();// 开始计时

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

			case 1:
				// configCode stays null until an arg1 == 1 message arrives, so any code typed
				// before then fails the equals check below.
				configCode = msg.obj.toString();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:// 短信
			// start() restarts the countdown from 60 s; the button is only made unclickable inside
			// onTick, on the first tick.
			ForgotPwdNetSerivce.getInstance().sendSms(handler, 0, phone, "1");
			timeCount.start();// 开始计时
			break;
		case R.id.btn_regit_back:// 返回
			finishAcMove();
			break;
		case R.id.btn_next_02:// 进行验证
			verCode = et_verCode.getText().toString();
			// Tools.isNull is given both the typed code and the phone taken from the Intent.
			if (Tools.isNull(verCode, phone)) {
				showToast("请输入验证码");
			} else {
				// equals is called on verCode, which comes from getText and is not null, so a null
				// configCode gives false rather than an exception.
				if (verCode.equals(configCode)) {
					// 验证成功
					mIntent = new Intent(mContext, Regit_03Ac.class);
					// 传递电话号码给下一个注册页面
					mIntent.putExtra("phone", phone);
					mIntent.putExtra("sex", sex);
					// "Code" is the key Regit_03Ac reads the verification code back from.
					mIntent.putExtra("Code", verCode);
					startAcMove(mIntent);
				} else {
					showToast("验证码错误");

				}

			}

			break;

		default:
			break;
		}
	}

	/*
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label and clickability that onTick took away.
			btn_send.setText("发送验证码");
			btn_send.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_send.setClickable(false);
			// Integer division truncates, e.g. 45300 ms left shows "45秒后重新发".
			btn_send.setText(millisUntilFinished / 1000 + "秒后重新发");
		}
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

			// The key event still goes on to super afterwards, so the default back handling runs
			// as well.
			finishAcMove();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (timeCount != null) {
			// Stops pending ticks so the timer no longer updates btn_send once the activity is
			// gone.
			timeCount.cancel();
		}
		super.onDestroy();
	}

}
