/*
 * Shows the signed-in user's profile screen with avatar, nickname and signature taken from the
 * User singleton, plus rows that open other screens, a version dialog and a logout dialog.
 * onCreate fills the views once and registers UserInfoReceiver for the UserInfoChange action. When
 * that broadcast carries a UserInfo extra, the receiver sends message 1 to handler, which re-reads
 * User and refreshes the same views. The receiver is registered in onCreate and unregistered in
 * onDestroy, so the two must stay paired. Logout, from the exit button or the Back key, goes
 * through exitsys.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.activity.user.PersonDataAc;
import com.eldemex.app.data.User;
import com.eldemex.app.http.AsyncImageLoader;
import com.eldemex.app.manager.UpdateManager;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

public class PersonSetActivity extends Activity{
	RelativeLayout rela_name,modifypws_relativeLayout,about_relativeLayout,persion_vionser_relativeLayout,feedback_relativeLayout;
	ImageButton btn_finish;
	Button exit_relativeLayout;
	ImageView userIcon;
	TextView username,user_content;
	
	/**
	 * One loader serves both onCreate and handler case 1. loadDrawable may return a cached image
	 * at once, and otherwise reports through the callback.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	int VerID;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Message 1 is the only case acted on, and UserInfoReceiver is its sender.
			switch(msg.what){
			case 1:
				Dbg.debug("登录后收到 广播~ ~ ~2  userid == "+User.getInstance().UserId);
				// A UserId of -1 counts as not signed in, so the views and the exit button are
				// left as they were.
				if(User.getInstance().UserId != -1){
					exit_relativeLayout.setVisibility(View.VISIBLE);
					username.setText(User.getInstance().NickName);
					user_content.setText(User.getInstance().Signature.toString());
						String url = User.getInstance().UserPhoto;
						// An empty or null photo url skips loading and keeps the current avatar.
						if(!TextUtils.isEmpty(url)){
						Dbg.debug("个人中心 头像url  == "+url);
						// 异步加载图片
						Drawable cachedChildImage = asyncImageLoader.loadDrawable(url,new AsyncImageLoader.ImageCallback() {
							
							@Override
							public void imageLoaded(Drawable imageDrawable,  
                                    String imageUrl) {  
								if(imageDrawable != null){
									userIcon.setImageDrawable(imageDrawable);
								}
                            }
						});
						// A non-null return means the image was already cached and is shown now.
						// Otherwise the callback sets it when loading ends, and a null drawable
						// there leaves the icon unchanged.
						if (cachedChildImage != null) {
							userIcon.setImageDrawable(cachedChildImage);
						}
						userIcon.setAdjustViewBounds(true);
						// FIT_XY stretches the image to fill the icon's bounds whatever its aspect
						// ratio.
						userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
				break;
			default:
				break;
			}
		}
	};
	
	BroadcastReceiver UserInfoReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				// Only the presence of the UserInfo extra matters here; its value plays no part in
				// the refresh.
				if(intent.hasExtra("UserInfo")){
					intent.getStringExtra("UserInfo");
					Dbg.debug("UserInfo广播~ ~ ~1");
					// The view update is not done here but in handleMessage case 1.
					handler.sendEmptyMessage(1);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_set);
		
		btn_finish=(ImageButton)findViewById(R.id.personIssueBack);
		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//退出当前Activity
				PersonSetActivity.this.finish();
			}
		});

		rela_name=(RelativeLayout)findViewById(R.id.persion_name_relativeLayout001);
		rela_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 //页面跳转
				 Intent intent=new Intent(PersonSetActivity.this,PersonDataAc.class);
				 startActivity(intent);
			}
		});
		
		//关于
		about_relativeLayout=(RelativeLayout)findViewById(R.id.about);
		about_relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//转到关于界面
				Intent intent=new Intent(PersonSetActivity.this,MenuAboutEldeMexActivity.class);
				startActivity(intent);
			}
		});
		//反馈
		feedback_relativeLayout=(RelativeLayout)findViewById(R.id.feedback_relativeLayout);
		feedback_relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//转到反馈界面
				Intent intent=new Intent(PersonSetActivity.this,MenuFeedBackActivity.class);
				startActivity(intent);
			}
		});
		//版本更新
		persion_vionser_relativeLayout=(RelativeLayout)findViewById(R.id.persion_vionser_relativeLayout);
		persion_vionser_relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mproVersion, mserverVersion;

				mproVersion = Tools.getVersion(PersonSetActivity.this);
				mserverVersion = Tools.getVersion(PersonSetActivity.this);
				if (!mproVersion.equals(mserverVersion)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PersonSetActivity.this);
					// setCancelable(false) stops Back from dismissing the dialog, so the user must
					// pick one of its buttons.
					builder.setTitle("更新提示").setMessage("检测到最新版本" + Tools.getVersion(PersonSetActivity.this))
							.setCancelable(false)
							.setPositiveButton("马上更新",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											try {
												// 自动升级
												UpdateManager um = new UpdateManager(PersonSetActivity.this,0);
												// The update starts only from the positive button.
												// Any exception from UpdateManager is printed, and
												// nothing else happens.
												um.VersionCheckUpdate(VerID);

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
					builder.setNegativeButton("稍后再说",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

					AlertDialog alert = builder.create();
					alert.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PersonSetActivity.this);
					builder.setTitle("更新提示").setMessage("当前版本已是最新" + Tools.getVersion(PersonSetActivity.this))
							.setCancelable(false)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
				
			}
		});
		//退出按钮
		 exit_relativeLayout =(Button)findViewById(R.id.exit_relativeLayout);
		 exit_relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳出提示框
				exitsys();
			}
		});
		//密码修改按钮
		 modifypws_relativeLayout=(RelativeLayout)findViewById(R.id.persion_pwd_relativeLayout);
		 modifypws_relativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(PersonSetActivity.this,LoginModifyPwdActivity.class);
					startActivity(intent);
				}
			});
		 
		 // The avatar is loaded the same way as in handler case 1: a cached drawable is shown at
		 // once, a loaded one through the callback.
		 userIcon = (ImageView) findViewById(R.id.userIcon);
		 String url = User.getInstance().UserPhoto;
			// 异步加载图片
			Drawable cachedChildImage = asyncImageLoader.loadDrawable(url,new AsyncImageLoader.ImageCallback() {
				
				@Override
				public void imageLoaded(Drawable imageDrawable,  
                        String imageUrl) {  
					if(imageDrawable != null){
						userIcon.setImageDrawable(imageDrawable);
					}
                }
			});
			if (cachedChildImage != null) {
				userIcon.setImageDrawable(cachedChildImage);
			}
			
			userIcon.setAdjustViewBounds(true);
			userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		 
		 username = (TextView) findViewById(R.id.username);
		 username.setText(User.getInstance().NickName);
		 
		 user_content = (TextView) findViewById(R.id.user_content);
		 user_content.setText(User.getInstance().Signature.toString());
		 
		 // This action string must match the one used by whatever sends user info changes, or the
		 // views are never refreshed after onCreate.
		 IntentFilter UserInfoFilter = new IntentFilter("android.intent.action.UserInfoChange");
			registerReceiver(UserInfoReceiver, UserInfoFilter);
	}

	@Override
	protected void onDestroy() {
		// This balances registerReceiver in onCreate. Dropping it leaks the receiver, and
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		unregisterReceiver(UserInfoReceiver);
		super.onDestroy();
	}
	

	/**
	 * Asks for confirmation first, and Cancel only closes the dialog. On confirm, User is cleared
	 * before the views are written, so the nickname and signature shown are the cleared values,
	 * and the avatar falls back to the default background. A logout broadcast with flag 1 is sent.
	 * The same intent is then given LoginActivity as its class and started, so the login screen
	 * also gets the logout action and the flag extra, and this screen finishes.
	 */
	public void exitsys() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("安全退出")
				.setMessage("是否注销本账号")
				.setCancelable(false) //点后退键按钮无响应
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								User.getInstance().clean();
								userIcon.setImageDrawable(null);
								userIcon.setBackgroundResource(R.drawable.biz_pc_main_info_profile_avatar_bg_dark);
								username.setText(User.getInstance().NickName.toString());
								user_content.setText(User.getInstance().Signature.toString());
								Intent intent = new Intent(
										"android.intent.action.eldemexLoginOut");
								intent.putExtra("flag", "1");//标志退出处理
								sendBroadcast(intent);
								intent.setClass(PersonSetActivity.this, LoginActivity.class);
								startActivity(intent);
								finish();
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
            // Only ACTION_DOWN opens the dialog, so one Back press shows it once. Back is not
            // passed to super, so the screen stays open for the dialog's answer.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            	exitsys();
            }
            // Every Back event, down or up, returns true so the system never handles Back here;
            // all other keys go to the default dispatch.
            return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
  }

}
