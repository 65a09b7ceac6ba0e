/*
 * The second step of password recovery takes the phone number passed in the "phoneNum" extra and a
 * new password typed here, and submits them as a "modify" request. ModifyPwdThread shows a modal
 * progress dialog, calls the server on its own thread and turns the nested JSON reply into a
 * handler message. The handler toasts the server's text and finishes the screen only when the
 * reply reports success.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldemex.app.R;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import org.json.JSONObject;

public class ForgetPwd2Activity extends Activity {
	Button forgetPwd2BackBtn;//返回按钮
	Button forgetPwd2SureBtn;//确定按钮
	EditText forgetPwd2TestNum;//请输入新密码
	/**
	 * Stays null if the extra is missing or empty, and the request is still sent in that case.
	 */
	String phoneNum;//手机号码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd2);
		Intent intent = getIntent();
		if(intent.hasExtra("phoneNum")){
			String pNum = intent.getStringExtra("phoneNum");
			if(!TextUtils.isEmpty(pNum)){
				phoneNum = pNum;
			}
		}
		forgetPwd2TestNum=(EditText)findViewById(R.id.forgetPwd2TestNum);
		forgetPwd2BackBtn = (Button)findViewById(R.id.forgetPwd2BackBtn);//返回按钮
		forgetPwd2BackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		forgetPwd2SureBtn = (Button)findViewById(R.id.forgetPwd2SureBtn);//确认按钮
		forgetPwd2SureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String userPwd = forgetPwd2TestNum.getText().toString();
				// Only emptiness is checked, so any non-empty text, including spaces, is sent as
				// the new password.
				if(TextUtils.isEmpty(forgetPwd2TestNum.getText().toString())){
					Tools.showToast(ForgetPwd2Activity.this, "请输入新的密码!");
				}else{
					// The phone number fills the UserName slot of the request, and "modify" is
					// sent as the operation type.
					new ModifyPwdThread(phoneNum, "modify", userPwd);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.forget_pwd2, menu);
		return true;
	}
	/**
	 * Runs on the main thread; what 0 keeps the screen for another attempt, and what 1 closes it.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(msg.obj != null){
					Tools.showToast(ForgetPwd2Activity.this, ""+msg.obj.toString());
				}
				break;
			case 1:
				if(msg.obj != null){
					Tools.showToast(ForgetPwd2Activity.this, ""+msg.obj.toString());
				}
				finish();
				break;
			default:
				break;
			}
		}
	};
	class ModifyPwdThread implements Runnable{
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int UserID;
		String UserName;
		String OptionType;
		String UserPwd;
		public ModifyPwdThread(String UserName,String OptionType,String UserPwd){
			try {
				// Opened before the worker starts; releasing the back key calls stop(), which
				// dismisses it and interrupts the thread.
				progressDialog = ProgressDialog.show(ForgetPwd2Activity.this, null, "正在修改...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				this.UserName = UserName;
				this.OptionType = OptionType;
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
				String result = HttpUtils.modifyPwdThread(UserName, OptionType, UserPwd);
				Dbg.debug("修改或者找回密码返回结果 == "+result);
				Message msg = new Message();
				// Starts as a failure with a fixed message, so an empty or unexpected reply still
				// produces a toast.
				msg.what = 0;
				msg.obj = "修改密码失败!";
				if(!TextUtils.isEmpty(result)){
					JSONObject object = new JSONObject(result);
					if(object!= null && object.has("result")){
						JSONObject ob = object.getJSONObject("result");
						// For {"result":{"result":true,"Message":"done"}} this sets what 1 and the
						// toast shows "done"; with false the server's text is shown but the screen
						// stays open.
						if(ob!=null && ob.has("result")){
							boolean bRet = ob.getBoolean("result");
							if(bRet){
								msg.what = 1;
							}
							msg.obj = ""+ob.getString("Message");
						}
					}
				}
				if(progressDialog!=null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// Any network or parse error ends the same way as a rejected reply, so the user
				// sees the failure text and can retry.
				if(progressDialog!=null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(handler.obtainMessage(0, "修改密码失败!"));
			}
		}
		
		/**
		 * Checks each reference before using it, so calling this after run has already dismissed
		 * the dialog only interrupts the thread.
		 */
		public void stop(){
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(mThread!=null){
				mThread.interrupt();
			}
		}
	}
}
