/*
 * Lets a logged-in user change the password. The screen first checks the typed old password
 * against the one held by the User singleton, then hands the account and new password to a
 * ModifyPwdThread. That runnable shows a progress dialog, calls HttpUtils.modifyPwdThread on its
 * own thread, parses the JSON reply and posts a Message to the activity's handler. The handler
 * toasts the server text and, on success, closes the screen; the new password is also stored back
 * into User, so a later change must give it as the old one.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.eldemex.app.R;
import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import org.json.JSONObject;

public class LoginModifyPwdActivity extends Activity {
	
	/**
	 * Assigned at the end of onCreate, after the click listener is set; the listener only reads
	 * them on a tap, which comes after onCreate returns.
	 */
	public EditText oldpwsEditText;
	public EditText newpwsEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_modify_pwd);
		
		ImageButton loginModifyPwdBackBtn = (ImageButton) findViewById(R.id.loginModifyPwdBackBtn);
		loginModifyPwdBackBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				finish();
			}});
		
		
		Button modify = (Button) findViewById(R.id.loginModifyPwdLoginBtn);
		modify.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String oldpws = oldpwsEditText.getText().toString();
				String newpws = newpwsEditText.getText().toString();
				// Checks run in order and stop at the first failure: empty old password, then an
				// old password not equal to User's stored one (compareTo is 0 only for equal
				// strings), then an empty new password.
				if(TextUtils.isEmpty(oldpws)) {
					Tools.showToast(LoginModifyPwdActivity.this, "请输入旧密码!");
					return;
				} else {
					if(oldpws.compareTo(User.getInstance().password) != 0) {
						Tools.showToast(LoginModifyPwdActivity.this, "您输入的旧密码错误!");
						return;
					}
				}
				if(TextUtils.isEmpty(newpws)) {
					Tools.showToast(LoginModifyPwdActivity.this, "请输入新密码!");
					return;
				}
				// The constructor itself shows the dialog and starts the worker thread, so the
				// instance is not kept.
				new ModifyPwdThread(User.getInstance().account, "modify", newpws);
			}
		});
		
		oldpwsEditText = (EditText) findViewById(R.id.oldpwsEditText);
		newpwsEditText = (EditText) findViewById(R.id.newpwsEditText);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login_modify_pwd, menu);
		return true;
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so messages sent from the
	 * worker are handled there; what 0 only toasts, what 1 toasts and finishes.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 0:
				if (msg.obj != null)
					Tools.showToast(LoginModifyPwdActivity.this, "" + msg.obj.toString());
				break;
			case 1:
				if (msg.obj != null)
					Tools.showToast(LoginModifyPwdActivity.this, "" + msg.obj.toString());
				finish();
				break;
			default:
				break;
			}
		
		}
		
	};
	
	class ModifyPwdThread implements Runnable 
	   {

			private Thread mThread = null;
			private ProgressDialog progressDialog = null;
		
			public ModifyPwdThread(String UserName, String OptionType, String UserPwd) {
				try {
					// An indeterminate dialog covers the screen while the request runs, and
					// releasing the back key on it calls stop().
					progressDialog = ProgressDialog.show(LoginModifyPwdActivity.this, null, "正在修改...", true);
					progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		    		{
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
						{
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
								stop();
							// Returning false leaves the key event to the dialog's own handling.
							return false;
						}
		            });
					this.UserName = UserName;
					this.OptionType = OptionType;
					this.UserPwd = UserPwd;
					
					// The fields are set before start() so that run() sees them.
					mThread = new Thread(this);
					mThread.start();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	      
			String UserName;
			int UserID;
			String OptionType;
			String UserPwd;
	      
	      @Override
	      public void run() {
	         try{
	        	 	//UserName 用户名，OptionType 操作类型，UserPwd(modify修改密码时，新密码传给后台)
	        	  String result = HttpUtils.modifyPwdThread(UserName, OptionType, UserPwd);
	        	  Dbg.debug("修改或者找回密码返回结果 == "+result);
	        	  Message msg = new Message();
					// Defaults to failure. Only a reply shaped like
					// {"result":{"result":true,"Message":"ok"}} switches what to 1. Any inner
					// result object replaces the text with its Message whether true or false, and
					// a missing Message throws into the catch path.
					msg.what = 0;
					msg.obj = "修改密码失败!";
	        	  if (!TextUtils.isEmpty(result)) {
						JSONObject object = new JSONObject(result) ;
						if (object != null && object.has("result")) {
							object = object.getJSONObject("result") ;
							if (object != null && object.has("result")) {
								boolean bRet = object.getBoolean("result") ;
								if (bRet) {
									msg.what = 1;
									// Keeps the singleton in step with the server, so the
									// old-password check on the next change compares against this
									// value.
									User.getInstance().setPassword(UserPwd);
								} 
	                       msg.obj = ""+object.getString("Message") ;
							}
						}
	        	  }
					
					// The dialog is dismissed before the message is sent, so it is already gone
					// when the toast appears.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
	        	  
					handler.sendMessage(msg);
	         }catch(Exception e){
	            e.printStackTrace();
	            if (progressDialog != null) {
	            	progressDialog.dismiss();
	            	progressDialog = null;
	            }
	            // Any exception, JSON parse errors included, still reports failure as what 0 and
	            // leaves the screen open.
	            handler.obtainMessage(0, "修改密码失败!").sendToTarget();
	         }
	      }
	      
	   
	      /**
	       * Called from the back key. interrupt only sets the thread's flag and run() never checks
	       * it, so a reply can still arrive and be posted.
	       */
	      public void stop()
	      {
	   	if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
	   	if (mThread != null)
	   		mThread.interrupt();
	      }
	   }
	
	
}
