/*
 * Publishes a text-only post with a title and a body. The issue button checks that both fields are
 * non-empty, then builds a FaTieSNSThread. That thread shows a modal progress dialog, runs the
 * upload on a new thread and reduces the nested JSON reply to a handler message: what 1 with the
 * server's message on success, and what 0 with a message otherwise. The handler runs on the main
 * thread, toasts that text, and closes the screen only for what 1.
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

public class DongTai_Issue_Text_Activity extends Activity {
	ImageButton back = null;//返回按钮
	Button issue = null;//发表按钮
	public EditText issueCommentTitle;
	public EditText issueContentText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dongtai__issue__text);
		
		issueCommentTitle = (EditText)findViewById(R.id.issueCommentTitle);
		issueContentText = (EditText)findViewById(R.id.issueContentText);
		back = (ImageButton) findViewById(R.id.issueBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		issue = (Button)findViewById(R.id.dongtaiIssueBtn);
		issue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = issueCommentTitle.getText().toString();
				String content = issueContentText.getText().toString();
				if(TextUtils.isEmpty(title)){
					Tools.showToast(DongTai_Issue_Text_Activity.this, "请输入标题!");
				}else if(TextUtils.isEmpty(content)){
					Tools.showToast(DongTai_Issue_Text_Activity.this, "请输入内容!");
				}else{
					// FileType -1 and a null photo array are what this text-only screen passes for
					// the attachment arguments.
					new FaTieSNSThread(User.getInstance().UserId,
							title+"", content+"", -1,
							null);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dong_tai__issue__text_, menu);
		return true;
	}
	/**
	 * Case 0 leaves the screen open so the user can edit and resend; case 1 closes it after
	 * showing the server's message.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(msg.obj != null){
					Tools.showToast(DongTai_Issue_Text_Activity.this, msg.obj.toString());
				}
				break;
			case 1:
				if(msg.obj != null){
					Tools.showToast(DongTai_Issue_Text_Activity.this, msg.obj.toString());
				}
				finish();
				break;
			default:
				break;
			}
		}
	};
	class FaTieSNSThread implements Runnable{
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int UserID;
		String[] photoUri;
		int FileType;
		String Title;
		String Content;
		public FaTieSNSThread(int UserID, String Title, String Content, int FileType, String[] photoUri){
			try {
				// Shown before the thread starts, so it covers the whole request; the worker
				// dismisses it when the reply or an error arrives.
				progressDialog = ProgressDialog.show(DongTai_Issue_Text_Activity.this, null, "正在提交...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Releasing back dismisses the dialog and interrupts the worker; returning
						// false leaves the key event unconsumed.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				this.Title = Title;
				this.Content = Content;
				this.UserID = UserID;
				this.photoUri = photoUri;
				this.FileType = FileType;
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void run() {
			try {
				String result = HttpUtils.faTieSNS(UserID,Title, Content, FileType, photoUri);
				Dbg.debug("动态发帖返回结果 == "+result);
				Message msg = new Message();
				// These defaults mean any unexpected reply shape ends as a failure toast with the
				// fixed text.
				msg.what = 0;
				msg.obj = "发送失败!";
				if(!TextUtils.isEmpty(result)){
					JSONObject object = new JSONObject(result);
					// The expected shape is {"result":{"result":bool,"Message":text}}. For
					// example, {"result":{"result":true,"Message":"ok"}} yields what 1 with "ok",
					// while a false flag keeps what 0 but still replaces the text with the
					// server's message.
					if(object!=null && object.has("result")){
						JSONObject ob = object.getJSONObject("result");
						if(ob!=null && ob.has("result")){
							boolean beRet = ob.getBoolean("result");
							if(beRet){
								msg.what = 1;
							}
							msg.obj = ob.getString("Message");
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
				if(progressDialog!=null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.obtainMessage(0, "发送失败!").sendToTarget();
			}
		}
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
