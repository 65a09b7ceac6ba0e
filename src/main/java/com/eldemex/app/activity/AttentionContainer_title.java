/*
 * Shows the header part of another user's profile: nickname, round photo, fan and follow counts,
 * signature, city and gender, plus links to the fans and followed lists. onCreate reads the UserID
 * extra and, if it is a usable number, starts a GetUserInfoThread. That thread shows a progress
 * dialog and fetches the user info on a background thread. The reply reaches the handler as a
 * what=0 message. handleMessage, on the main thread, parses it, fills the views and falls through
 * into the logging case. The counts first show the shared User values and are replaced by the
 * reply's numbers when it arrives.
 */
package com.eldemex.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.User;
import com.eldemex.app.http.AsyncImageLoader;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注
 * 包含个人介绍前面的大布局
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class AttentionContainer_title extends Activity {

	ImageButton  btn_finish;
	CircleImageView attentionHeader;
	TextView tv_name2;
	TextView attentionStartText,attentionSexText,attentionAdressText,attentionSignText;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	// Raw text of the UserID extra, kept as a String and parsed to int only for the fetch.
	String UserID;
	int value;
	
	
	Button personMyFunsBtn,personCenterGuangzhuBtn;
	LinearLayout personMyFun,personCenterGuangzhu;

	// Rounds the photo with corner radius 65 through Tools before showing it. A Drawable returned
	// by loadDrawable is applied at once, and the callback applies any drawable passed to
	// imageLoaded. Both paths skip null drawables and bitmaps, and a null or empty URL leaves the
	// current image in place.
	private void loadUserIcon(final ImageView imageView, String imageUrl) {
		if (imageUrl != null && imageUrl.length() > 0) {
			Drawable imgae = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								Bitmap able = Tools
										.drawableToBitmap(imageDrawable);
								if (able != null) {
									imageView.setImageDrawable(Tools
											.bitmapToDrawable(Tools
													.toRoundCorner(able, 65)));
								}
							}
						}
					});
			if (imgae != null) {
				// 处理圆形图片
				imageView.setImageDrawable(Tools.bitmapToDrawable(Tools
						.toRoundCorner(Tools.drawableToBitmap(imgae), 65)));
				
				Bitmap able = Tools.drawableToBitmap(imgae);
				if (able != null) {
					imageView.setImageDrawable(Tools
							.bitmapToDrawable(Tools.toRoundCorner(able, 65)));
				}
			}
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_container_title);
		
		Intent intent = getIntent();
	
					 // The fetch starts before any view is looked up. This order works because the
					 // handler message is handled only after onCreate returns on the main thread,
					 // and by then every view field is assigned.
					 if (intent.hasExtra("UserID")) {
						 
						 	UserID = intent.getStringExtra("UserID"); 
						    
					        if (UserID != null && UserID.length() > 0&&UserID.compareTo("null")!=0) {
					        	
					        	// Non-numeric text such as "7x" makes parseInt throw here in
					        	// onCreate.
					        	int UserId= Integer.parseInt(UserID);
					        	new GetUserInfoThread(UserId);
					        	
					    	}
					    }
	
		
		btn_finish=(ImageButton)findViewById(R.id.attention_container_BackBtn);
		btn_finish.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
	
		
		
		attention_initIds();
		
		
		personMyFunsBtn = (Button) findViewById(R.id.personMyFunsBtn);
		// Shows the shared User's stored counts until handleMessage replaces them with the fetched
		// values.
		personMyFunsBtn.setText(""+User.getInstance().FansCount);
		personMyFun = (LinearLayout) findViewById(R.id.personMyFuns);
		personMyFun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(AttentionContainer_title.this, PersonMyFunActivity.class);
		     	
				startActivity(intent);				
			}
		});
		
		
		personCenterGuangzhuBtn = (Button) findViewById(R.id.personCenterGuangzhuBtn);
		personCenterGuangzhuBtn.setText(""+User.getInstance().FollowCount);
		personCenterGuangzhu = (LinearLayout) findViewById(R.id.personCenterGuangzhu);
		personCenterGuangzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AttentionContainer_title.this, PersonMyAttentionActivity.class);
				startActivity(intent);
				
			}
		});
		
		attentionHeader = (CircleImageView) findViewById(R.id.attentionHeader);
		// A what=1 message reaches only the logging branch, so it changes no views.
		handler.sendEmptyMessage(1);
	
	}
	
	private void attention_initIds() {
		
		tv_name2 = (TextView) findViewById(R.id.tv_name2);
		attentionSexText = (TextView) findViewById(R.id.attentionSexText);
		attentionAdressText = (TextView) findViewById(R.id.attentionAdressText);
		attentionSignText = (TextView) findViewById(R.id.attentionSignText);
	
	
	}

	
	// Starts its request thread from the constructor. The constructor must run on the main thread
	// because it shows a ProgressDialog; run posts the reply with what=0.
	class GetUserInfoThread implements Runnable {
		private Thread mThread = null;
        private ProgressDialog progressDialog = null;
		public int UserID;
        public GetUserInfoThread(int UserID) {
            try {            	
                progressDialog = ProgressDialog.show(AttentionContainer_title.this,
                        null, "正在获取数据...", true);
                // A released back key on the dialog dismisses it and interrupts the thread;
                // returning false still passes the key on.
                progressDialog
                		.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode,
									KeyEvent event) {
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

		@Override
		public void run() {
			try {				
				// Blocks the worker until HttpUtils returns.
				String result = HttpUtils.getUserInfo(UserID); ;
				Dbg.debug("获取用户信息返回结果 == " + result);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = result;
				    
                if (progressDialog != null) {
                	progressDialog.dismiss();
                	progressDialog = null;
                }
				handler.sendMessage(msg);
			
			} catch (Exception e) {				
				// On failure the dialog is closed here as well, but no message is posted, so the
				// views keep their earlier values.
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}

        /**
         * interrupt only sets the flag and run never tests it, so a reply may still be posted
         * after back is pressed.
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
 // Created on the main thread while the activity is constructed, so handleMessage runs there and
 // may touch views.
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
						// The reply's "result" is a JSON string parsed again into jb, and text
						// fields count only when non-empty and not "null". getString and getInt
						// throw JSONException for a missing key, which stops all later updates.
						// For example, a reply without UserPhoto keeps the nickname but leaves the
						// counts, signature, city and gender unchanged.
						if(!TextUtils.isEmpty(object.getString("result"))&& object.getString("result").compareTo("null") != 0){
							String resultJson = object.getString("result");
							JSONObject jb = new JSONObject(resultJson);
							if(jb!=null){
								
								if (!TextUtils.isEmpty(jb.getString("NickName"))&& jb.getString("NickName").compareTo("null") != 0) {
									
									String NickName = jb.getString("NickName");
									tv_name2.setText(NickName);
								}
								if (!TextUtils.isEmpty(jb.getString("UserPhoto"))&& jb.getString("UserPhoto").compareTo("null") != 0) {
									
									String UserPhoto = jb.getString("UserPhoto");
									loadUserIcon(attentionHeader,UserPhoto);
								}
								// Counts are read as ints and overwrite the shared User values
								// shown at startup.
								int FansCount = jb.getInt("FansCount");
								personMyFunsBtn.setText(""+FansCount);
								int FollowCount = jb.getInt("FollowCount");
								personCenterGuangzhuBtn.setText(""+FollowCount);
								
								if (!TextUtils.isEmpty(jb.getString("Signature"))&& jb.getString("Signature").compareTo("null") != 0) {
									
									String Signature = jb.getString("Signature");
								    attentionSignText.setText(Signature);
								}else{
									attentionSignText.setText("");
								}							
								if (!TextUtils.isEmpty(jb.getString("City"))&& jb.getString("City").compareTo("null") != 0) {										
									String City = jb.getString("City");
									attentionAdressText.setText(City);
								}else{
									attentionAdressText.setText("");
								}							
								// 女 is the default; it is replaced by 男 only when Gender is true.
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
			// Case 0 has no break and falls through into this logging branch; the what=1 message
			// from onCreate lands here directly.
			case 1:
				System.out.println("2222222222222222222");
				Dbg.debug("123333333登录后收到 广播~ ~ ~2  userid == "+ User.getInstance().UserId);
				
			break;
				default:
				break;
			}
		
		}
	};

}
