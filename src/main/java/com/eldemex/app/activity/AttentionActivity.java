/*
 * Shows another user's profile details. onCreate reads a UserID string extra and, when it is a
 * usable number, starts a GetUserInfoThread. That thread shows a progress dialog and fetches the
 * user info over HTTP on a background thread. The raw reply reaches the activity's Handler as a
 * what=0 message. handleMessage runs on the main thread, parses the reply and fills the signature,
 * city and gender views. The worker and the activity share only the handler field and the dialog,
 * and releasing the back key on the dialog calls stop.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.User;
import com.eldemex.app.http.AsyncImageLoader;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class AttentionActivity extends Activity {

	/**
	 * Assigned by initIds in onCreate before the fetch starts; handleMessage writes the text views
	 * later, so initIds must keep running first.
	 */
	ImageView attentionHeader;
	TextView attentionStartText,attentionSexText,attentionAdressText,attentionSignText;
	Button attentionGuangzhu,attentionMyFuns;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	public int UserID;
	int value;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_personal_datum);
		initIds();
		Intent intent = getIntent();
		
		
		 // The extra is read as a String. A missing extra, an empty string or the literal text
		 // "null" skips the fetch and leaves the views as the layout defines them.
		 if (intent.hasExtra("UserID")) {
			 
			 	String UserID = intent.getStringExtra("UserID"); 
			    System.out.println("11111111111" +UserID);
			 	System.out.println("aaaaaaaaaaa");
		        if (UserID != null && UserID.length() > 0&&UserID.compareTo("null")!=0) {
		        	// Text that is not a decimal int, such as "12a", makes parseInt throw
		        	// NumberFormatException here in onCreate.
		        	int UserId= Integer.parseInt(UserID);
		        	 
		        	 // The object is not stored; its constructor starts its own thread, which
		        	 // keeps it reachable until run returns.
		        	 new GetUserInfoThread(UserId);
		    	}
		    }
	
	}
	
	
	
	
	private void initIds() {
		attentionSexText = (TextView) findViewById(R.id.attentionSexText);
		attentionAdressText = (TextView) findViewById(R.id.attentionAdressText);
		attentionSignText = (TextView) findViewById(R.id.attentionSignText);
	
	
		attentionHeader = (ImageView) findViewById(R.id.attentionHeader);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.attention, menu);
		return true;
	}
	


	   /**
	    * Owns its own Thread, so constructing it is enough to start the request; callers never
	    * call run directly.
	    */
	   class GetUserInfoThread implements Runnable {
			private Thread mThread = null;
	        private ProgressDialog progressDialog = null;
			public int UserID;
	        /**
	         * Must be constructed on the main thread, because ProgressDialog.show creates a
	         * window; the final true makes the dialog indeterminate.
	         */
	        public GetUserInfoThread(int UserID) {
	            try {            	
	                progressDialog = ProgressDialog.show(AttentionActivity.this,
	                        null, "正在获取数据...", true);
	                progressDialog
	                		.setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog, int keyCode,
										KeyEvent event) {
									// Only the release of the back key triggers stop, so one press
									// fires it once. Returning false lets the dialog handle the
									// key as usual.
									if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
										stop();
									return false;
								}
							});
				    this.UserID = UserID;
					mThread = new Thread(this);
					mThread.start();
				} catch (Exception e) {				
					e.printStackTrace();
				}
			}

			public void run() {
				try {				
					// Blocks this worker until HttpUtils returns. If it throws, the exception is
					// printed, no message is posted and the dismiss below is skipped.
					String result = HttpUtils.getUserInfo(UserID); ;
					Dbg.debug("获取用户信息返回结果 == " + result);
					// what=0 routes the reply to the parsing branch of handleMessage; obj carries
					// the raw reply string.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = result;
					    
	                if (progressDialog != null) {
	                	progressDialog.dismiss();
	                	progressDialog = null;
	                }
					handler.sendMessage(msg);
				
				} catch (Exception e) {				
					e.printStackTrace();
				}
			}

	        /**
	         * interrupt only sets the thread's interrupt flag and run never tests it, so a reply
	         * can still be posted after stop.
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
	  * Created during field initialization on the activity's main thread, so the no-argument
	  * Handler binds to that looper and handleMessage may touch views.
	  */
	 Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
				case 0:
					System.out.println("1111111111111111111111");
					if (!TextUtils.isEmpty(msg.obj.toString())) {				
						try {
							JSONObject object = new JSONObject(msg.obj.toString());
							// The reply's "result" member is itself a JSON string and is parsed a
							// second time into jb. getString throws JSONException for an absent
							// key, which abandons every update after that point.
							if(!TextUtils.isEmpty(object.getString("result"))&& object.getString("result").compareTo("null") != 0){
								String resultJson = object.getString("result");
								JSONObject jb = new JSONObject(resultJson);
								if(jb!=null){
									
									// A field counts only when it is non-empty and not the literal
									// text "null"; otherwise it is treated as empty.
									if (!TextUtils.isEmpty(jb.getString("NickName"))&& jb.getString("NickName").compareTo("null") != 0) {
										
										String NickName = jb.getString("NickName");
										
									}
									
									if (!TextUtils.isEmpty(jb.getString("Signature"))&& jb.getString("Signature").compareTo("null") != 0) {
										
										String Signature = jb.getString("Signature");
									    attentionSignText.setText(Signature);
										
									}else{
										
										attentionSignText.setText("");
										
									}
									
									if (!TextUtils.isEmpty(jb.getString("CreateDate"))&& jb.getString("CreateDate").compareTo("null") != 0) {
										
										String CreateDate = jb.getString("CreateDate");										
									}
									
									if (!TextUtils.isEmpty(jb.getString("City"))&& jb.getString("City").compareTo("null") != 0) {
										
										String City = jb.getString("City");
										
										attentionAdressText.setText(City);
										
									}else{
										
										attentionAdressText.setText("");
										
									}
									
									// 女 is set first as the default and replaced by 男 when Gender
									// is true. A missing or non-boolean value throws and leaves
									// the sex view unchanged.
									boolean Gender = jb.getBoolean("Gender");
									attentionSexText.setText("女");
									if(Gender == true){
										
										attentionSexText.setText("男");
									}
										
								}							
						
							}							
							
						} catch (JSONException e) {
							
							e.printStackTrace();
						}						
						
					}
					// 处理完数据后继续执行 case 1 的日志输出
					
				case 1:
		     
					
					System.out.println("2222222222222222222");

					// Also reached directly by a what=1 message; this branch only logs the shared
					// User id.
					Dbg.debug("123333333登录后收到 广播~ ~ ~2  userid == " + User.getInstance().UserId);
					
					Dbg.debug("123登录后收到 广播~ ~ ~2  userid == " + User.getInstance().UserId);
			     
					break;
						
				default:
					break;
				}
				
			}
		};

}
