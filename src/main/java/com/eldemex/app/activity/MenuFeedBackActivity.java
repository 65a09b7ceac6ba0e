/*
 * Sends the user's feedback text together with the current user's id on a background thread and
 * reports the outcome through a main-thread Handler. The send button creates a FeedBackThread only
 * for non-empty text; its constructor shows a progress dialog and starts the thread itself. run
 * calls HttpUtils.feedBackThread, dismisses the dialog and posts what 0 with the response.
 * handleMessage parses the JSON reply and either shows a success toast and closes the screen or
 * shows a failure toast.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldemex.app.R;
import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuFeedBackActivity extends Activity {
	EditText menuFeedBackText = null;
	Button feedBackIssue = null;
	Button MenuFeedbackBackBtn = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_feed_back);
		
		menuFeedBackText = (EditText)findViewById(R.id.menuFeedBackText);
		feedBackIssue = (Button)findViewById(R.id.feedBackIssue);
		feedBackIssue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = menuFeedBackText.getText().toString();
				// Only the empty string is rejected; whitespace-only text such as "  " is still
				// sent.
				if( str != null && str.compareTo("") != 0 ){
					// Constructing the object is enough to start the request, so no reference is
					// kept.
					new FeedBackThread(User.getInstance().UserId , str);
				}else{
					Tools.showToast(MenuFeedBackActivity.this, "请输入内容");
				}
			}
		});
		
		MenuFeedbackBackBtn = (Button)findViewById(R.id.MenuFeedbackBackBtn);
		MenuFeedbackBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_feed_back, menu);
		return true;
	}
	
	/**
	 * 线程
	 * */
	class FeedBackThread implements Runnable{
		
		/**
		 * The thread running this Runnable; stop interrupts it.
		 */
		private Thread mThread = null;
		
		// 菊花转
		private ProgressDialog progressDialog = null;
		//反馈用户UserId
		int UserID;
		//反馈内容
		String Content;
		
		
		public FeedBackThread(int UserID,String Content) {
			try {
				
				// The dialog is shown before the thread starts, so run always finds it to dismiss,
				// unless stop already cleared it.
				progressDialog = ProgressDialog.show(MenuFeedBackActivity.this,
						null, "正在获取数据...", true);
				//对话框的keyListener处理  
		        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
		                // A released back key on the dialog dismisses it and interrupts the thread.
		                // Returning false leaves the key unconsumed.
		                public boolean onKey(DialogInterface dialog, int keyCode,  
		                        KeyEvent event) {                  
		                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		                    	FeedBackThread.this.stop();  
		                    return false;  
		                }  
		            });  
				
				// Both fields are assigned before Thread.start, which guarantees that run sees
				// their values.
				this.UserID = UserID;
				this.Content = Content;
				
				mThread = new Thread(this);
				mThread.start();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void run() {
			try {
				//网络处理
				String result = HttpUtils.feedBackThread(UserID, Content);
				Dbg.debug("意见反馈返回结果 == " + result);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = result;
				
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// A null result still goes out as what 0; handleMessage then shows the failure
				// toast.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// On any exception, an empty what-0 message with a null obj makes handleMessage
				// show the failure toast.
				handler.sendEmptyMessage(0);
			}
		}
		
		/**
		 * Back on the dialog closes it and interrupts the thread. Interrupting only sets the
		 * thread's interrupt flag, and run never checks it, so a request that still completes
		 * posts its result as usual.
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
	
	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper
	 * and its toasts and finish run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 意见反馈
			case 0:
				if (msg.obj != null) {
					try {
						// The response must be JSON whose "result" field is itself a JSON string
						// with a "Message" field. Only "success" shows the success toast and closes
						// the screen; any other message shows a failure toast.
						JSONObject jb = new JSONObject(msg.obj.toString());
						String result = jb.getString("result");
						// An empty "result" string matches neither branch below, so no toast is
						// shown and the screen stays open.
						if (result != null && result.compareTo("") != 0 ) {
							JSONObject jb1 = new JSONObject(result);
							String IsSuccess = jb1.getString("Message");
							if (IsSuccess != null && IsSuccess.compareTo("success") == 0 ) {
								Tools.showToast(MenuFeedBackActivity.this,
										"反馈成功");
								finish();
							} else {
								Tools.showToast(MenuFeedBackActivity.this, "反馈失败");
							}
						}
					} catch (JSONException e) {
						// A malformed response leaves the screen open and shows a failure toast.
						e.printStackTrace();
						Tools.showToast(MenuFeedBackActivity.this, "反馈失败");
					}
				} else {
					Tools.showToast(MenuFeedBackActivity.this, "反馈失败");
				}
				break;
			}
		}
	};
}
