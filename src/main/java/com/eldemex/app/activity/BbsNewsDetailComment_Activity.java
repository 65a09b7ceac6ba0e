/*
 * Lets a logged-in user post a comment on the article whose category and article IDs come in the
 * launching intent. The submit button checks the text, then BBSNewsDetalCommentThread shows a
 * progress dialog and sends the request on its own thread. The worker parses the reply and posts
 * it to handler: code 1 when the server reports success, which shows the server's message and
 * closes the screen, and code 0 otherwise, which shows any message and keeps the text for another
 * try.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldemex.app.R;
import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import org.json.JSONObject;

/**
 * 
 * 社区，跟帖
 */

public class BbsNewsDetailComment_Activity extends Activity{
	
	public EditText issueContentText;
	
	/**栏目ID*/
	public int CategoryId;
	
	/**文章ID*/
	public int ArticleID;
	
	Button dongtaiIssueBtn;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbsnewsdetailcomment_layout);
		
		// Both IDs arrive as strings; a missing or empty extra leaves the field at 0, and a
		// non-numeric one throws into the catch below, which skips the remaining lookups in this
		// block.
		try {
			
			Intent intent = getIntent();
			
			if (intent != null) {
				if (intent.hasExtra("CategoryId")) {
					String caid = intent.getStringExtra("CategoryId");
					if (!TextUtils.isEmpty(caid)) {
						CategoryId = Integer.parseInt(caid);
					}
				}
				
				if (intent.hasExtra("ArticleID")) {
					String caid = intent.getStringExtra("ArticleID");
					if (!TextUtils.isEmpty(caid)) {
						ArticleID = Integer.parseInt(caid);
					}
				}
			}
			
			issueContentText = (EditText) findViewById(R.id.issueContentText);
			
			Button dongtai_Issue_Back = (Button) findViewById(R.id.dongtai_Issue_Back);
			dongtai_Issue_Back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		dongtaiIssueBtn = (Button) findViewById(R.id.dongtaiIssueBtn);
		dongtaiIssueBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String content = issueContentText.getText().toString();
				
				if (TextUtils.isEmpty(content)) {
					Tools.showToast(BbsNewsDetailComment_Activity.this, "请输入评论内容");
				}
				else {
					
					String hahaText = "哈哈哈";
					int hahaNum = hahaText.length();
					
					String abcText = "abc123";
					int abcNum = abcText.length();
					
					// The limit counts Java chars, so a 100-character Chinese comment passes and
					// one of 101 characters is rejected.
					int num = content.length();
					
					if (num > 100) {
						Tools.showToast(BbsNewsDetailComment_Activity.this, "评论内容不能超过100个文字");
					}
					/**只有已登录时才提交评论*/
					else if (User.getInstance().UserId != -1) {
						// When no user is logged in, the click ends without any toast.
						new BBSNewsDetalCommentThread(CategoryId, ArticleID, content, User.getInstance().UserId);
					}
				}
			}
		});
	}
	
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Failure or refusal: shows the server's text or the local failure text if there is
			// one, and leaves the screen open with the typed text kept.
			case 0:
				if (msg.obj != null) {
					Tools.showToast(BbsNewsDetailComment_Activity.this, msg.obj.toString());
				}
				break;
				
			// Success: shows the server's message and closes the screen.
			case 1:
				if (msg.obj != null) {
					Tools.showToast(BbsNewsDetailComment_Activity.this, msg.obj.toString());
				}
				finish();
				break;
			}
		}
	};
	
	class BBSNewsDetalCommentThread implements Runnable{
		
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		
		/**类别Id*/
		int CategoryId;
		
		/**文章ID*/
		int ArticleID;
		
		/**评论内容*/
		String Content;
		
		/**用户Id*/
		int UserID;
		
		
		public BBSNewsDetalCommentThread(int CategoryId, int ArticleID, String Content, int UserID){
			try {
				progressDialog = ProgressDialog.show(BbsNewsDetailComment_Activity.this, null, "正在提交...", true);
				// A released back key on the dialog dismisses it and interrupts the request thread.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				
				this.CategoryId = CategoryId;
				this.ArticleID = ArticleID;
				this.Content = Content;
				this.UserID = UserID;
				
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void run(){
			try {
				String result = HttpUtils.BBSNewsDetailCommentThread(CategoryId, ArticleID, Content, UserID);
				
				Dbg.debug("评论结果 == " + result);
				
				Message msg = new Message();
				// Starts as failure; only a reply whose nested "result" is true switches it to 1.
				msg.what = 0;
				
				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					
					if (object != null) {
						if (object.has("result")) {
							JSONObject ob = object.getJSONObject("result");
							
							if (ob != null) {
								if (ob.has("result")) {
									boolean bRet;         /**是否评论成功*/
									bRet = ob.getBoolean("result");
									
									if (bRet) {
										msg.what = 1;
									}
									
									// The message is read whether or not the comment was accepted,
									// so a refusal reason is shown too; a reply without the nested
									// result leaves obj null, and the handler then shows nothing.
									msg.obj = ob.getString("Message");
								}
							}
						}
					}
				}
				if (null != progressDialog) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				if (null != progressDialog) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Any exception, including bad JSON or a missing "Message" key, reports the fixed
				// failure text with code 0.
				handler.sendMessage(handler.obtainMessage(0, "提交失败"));
			}
		}
		
		public void stop(){
			if (null != progressDialog) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (null != mThread) {
				mThread.interrupt();
			}
		}
	}

}
