/*
 * Lets a signed-in user post a follow-up comment on the article whose id arrives in the
 * "ArticleID" intent extra. The issue button checks the text and the login state, disables itself
 * and starts a FollwCommentSNSThread. That thread makes the HTTP call on its own thread and hands
 * the raw reply to the handler. The handler runs on the main thread, turns the button back on,
 * parses the nested JSON reply and shows a toast, closing the screen once a reply parses.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class DongTaiFollowCommentActivity extends Activity {
	ImageButton backBtn;//返回按钮
	Button issueBtn;//发表按钮
	EditText content;//评论内容
	/**
	 * Stays -1 when the extra is missing, and that value is then sent unchanged with the comment.
	 */
	int ArticleID =-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dong_tai_follow_comment);
		ArticleID = this.getIntent().getIntExtra("ArticleID", -1);
		System.out.println(ArticleID);
		backBtn = (ImageButton) findViewById(R.id.dongtaiFollowCommentBack);//返回
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		issueBtn = (Button)findViewById(R.id.dongtaiFollowCommentIssueBtn);//发表评论
		issueBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String con = content.getText().toString();
				if(TextUtils.isEmpty(con)){
					Tools.showToast(DongTaiFollowCommentActivity.this, "发表内容不能为空");
				}else{
					// A UserId of -1 is treated as not logged in, so no request is sent.
					int userId = User.getInstance().UserId;
					if(userId != -1){
						// Stays disabled until the handler gets a what 0 message, so repeated taps
						// cannot start several requests; the handler re-enables it for both the
						// reply and the exception path.
						issueBtn.setEnabled(false);
						new FollwCommentSNSThread(ArticleID,  userId,
								 con);
					}else{
						Tools.showToast(DongTaiFollowCommentActivity.this, "请先登录");
					}
				}
			}
		});
		content = (EditText)findViewById(R.id.dongtaiFollowCommentContent);//评论的内容
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dong_tai_follow_comment, menu);
		return true;
	}
	/**
	 * Built while the activity is constructed on the main thread, so messages posted from the
	 * worker are handled on the UI thread, where toasts and finish() are allowed.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jb;
			switch (msg.what) {
			case 0:
				issueBtn.setEnabled(true);
				// obj is null when the worker caught an exception; then only the button is
				// re-enabled and no toast appears.
				if(msg.obj !=null){
					try {
						// The outer object's "result" value is read as a string and parsed again,
						// e.g. {"result":"{\"Message\":\"ok\",\"result\":true}"}; the inner
						// boolean picks the toast, and both outcomes close the screen.
						JSONObject ob = new JSONObject(msg.obj.toString());
						if(ob.getString("result")!=null){
							String result = ob.getString("result");
							jb = new JSONObject(result);
							if(jb !=null &&jb.getString("Message") !=null){
								Boolean isSuccess= jb.getBoolean("result");
								if(isSuccess){
									Tools.showToast(DongTaiFollowCommentActivity.this, "发表成功");
									finish();
								}else{
									Tools.showToast(DongTaiFollowCommentActivity.this, "发表失败");
									finish();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Tools.showToast(DongTaiFollowCommentActivity.this, "发表失败");
					}
				}
				break;
			default:
				break;
			}
		}
	};
	class FollwCommentSNSThread implements Runnable{
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ArticleID;
		int UserID;
		String Content;
		public FollwCommentSNSThread(int ArticleID, int UserID, String Content){
			try {
				this.ArticleID=ArticleID;
				this.UserID = UserID;
				this.Content = Content;
				// The thread starts from the constructor, so creating the object is enough to send
				// the request; the caller keeps no reference.
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void run() {
			try {
				String result = HttpUtils.FollwCommentSNS(ArticleID, UserID, Content);
				Dbg.debug("动态点赞返回结果 == "+result);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = result;
				if(progressDialog!=null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
				
			} catch (Exception e) {
				e.printStackTrace();
				// Sends what 0 with no payload, so the handler still re-enables the button.
				handler.sendEmptyMessage(0);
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
