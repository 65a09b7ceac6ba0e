/*
 * Builds the side menu, which shows either guest controls (login and register buttons) or the
 * signed-in user's name, avatar and a logout entry, all read from the User instance. On creation
 * it starts a background login when a saved account and password both exist; otherwise it
 * refreshes the view at once. Every refresh goes through the handler's message 1, which the login
 * thread, both broadcast receivers and re-attachment all send. Receivers are registered in the
 * constructor, removed on detach and registered again on a later attach, with receiversRegistered
 * tracking which state applies.
 */
package com.eldemex.app.slidingmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.activity.LoginActivity;
import com.eldemex.app.activity.MenuAboutEldeMexActivity;
import com.eldemex.app.activity.MenuFeedBackActivity;
import com.eldemex.app.activity.Register2_Activity;
import com.eldemex.app.data.User;
import com.eldemex.app.http.AsyncImageLoader;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import org.json.JSONObject;

public class LeftSlideView extends FrameLayout {
	RelativeLayout exit_relativeLayout;
	RelativeLayout about_relativeLayout;
	RelativeLayout feedback_relativeLayout;
	ImageView userIcon;
	TextView username;
	Button loginIn,register;
	Context context;
	/**
	 * True while both receivers are registered with context; it keeps attach and detach from
	 * registering twice or unregistering receivers that are not registered.
	 */
	private boolean receiversRegistered;
    private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	/**
	 * User.init must have run before this constructor, because it dereferences User.getInstance()
	 * directly.
	 */
	public LeftSlideView(Context context) {
		super(context);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.slidingmenu_right, this);
		exit_relativeLayout=(RelativeLayout) findViewById(R.id.exit_relativeLayout);
		exit_relativeLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				exitsys();
			}});

		about_relativeLayout=(RelativeLayout) findViewById(R.id.about_relativeLayout);
		about_relativeLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MenuAboutEldeMexActivity.class);
				context.startActivity(intent);
			}
			
		});
		feedback_relativeLayout=(RelativeLayout) findViewById(R.id.feedback_relativeLayout);
		feedback_relativeLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MenuFeedBackActivity.class);
				context.startActivity(intent);
			};
			
		});
		userIcon=(ImageView) findViewById(R.id.userIcon);
		username=(TextView) findViewById(R.id.username);
		loginIn=(Button) findViewById(R.id.loginIn);
		loginIn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,LoginActivity.class);
				context.startActivity(intent);				
			}});
		register=(Button) findViewById(R.id.register);
		register.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,Register2_Activity.class);
				context.startActivity(intent);	
			}});
		
		// Log in automatically with the saved credentials, if any
		if(!TextUtils.isEmpty(User.getInstance().account)&&!TextUtils.isEmpty(User.getInstance().password))
		{
			new LoginThread(User.getInstance().account, User.getInstance().password);
		}
		else
		{
			// There is no login to wait for, so message 1 updates the menu from whatever User
			// holds now. handler is a field initialiser, so it already exists when the constructor
			// body runs.
			handler.sendEmptyMessage(1);
		}
		IntentFilter recviFilter3 = new IntentFilter("android.intent.action.hanliuquanload");
		context.registerReceiver(loadReceiver, recviFilter3);
		
		IntentFilter recviFilter4 = new IntentFilter("android.intent.action.UserInfoChange");
		context.registerReceiver(UserInfoReceiver, recviFilter4);
		// Setting this here makes the first onAttachedToWindow skip registration, which has
		// already been done.
		receiversRegistered = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This is true only after a detach has removed the receivers. The refresh sent here covers
		// any broadcasts missed while detached.
		if (!receiversRegistered) {
			context.registerReceiver(loadReceiver, new IntentFilter("android.intent.action.hanliuquanload"));
			context.registerReceiver(UserInfoReceiver, new IntentFilter("android.intent.action.UserInfoChange"));
			receiversRegistered = true;
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (receiversRegistered) {
			context.unregisterReceiver(loadReceiver);
			context.unregisterReceiver(UserInfoReceiver);
			receiversRegistered = false;
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * Asks for confirmation in a dialog that cannot be dismissed by cancelling. On confirm it
	 * clears User, returns the menu to the guest look, and broadcasts the logout action with flag
	 * "1" for other listeners.
	 */
	public void exitsys() {
		AlertDialog.Builder builder = new  AlertDialog.Builder(
		context);
		builder.setMessage("\n您要退出登陆吗?")
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			User.getInstance().clean();
			userIcon.setImageDrawable(null);
			userIcon.setBackgroundResource(R.drawable.biz_pc_main_info_profile_avatar_bg_dark);
			username.setText("游客");
			loginIn.setVisibility(View.VISIBLE);
			register.setVisibility(View.VISIBLE);
			exit_relativeLayout.setVisibility(View.GONE);
			Intent intent = new Intent("android.intent.action.eldemexLoginOut");
			intent.putExtra("flag", "1");
			context.sendBroadcast(intent);
		}
		})
		.setNegativeButton("取消",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		}
		});
		AlertDialog alert = builder.create();
		alert.show();
		}
	
	BroadcastReceiver UserInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {			
			if (intent != null) {
				// Only intents that carry a UserInfo extra cause a refresh; the extra's value is
				// not used.
				if (intent.hasExtra("UserInfo")) {
					String msg = intent.getStringExtra("UserInfo");
					Dbg.debug("UserInfo广播~ ~ ~1");
					handler.sendEmptyMessage(1);
				}
			}
		}
	};
	BroadcastReceiver loadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {			
			handler.sendEmptyMessage(1);
		}
	};
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the view, where
	 * handleMessage then updates the widgets. Only what 1 is handled, so the login thread's
	 * failure message with what 0 has no effect here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				Dbg.debug("登录后收到 广播~ ~ ~2  userid == "+User.getInstance().UserId);
				// In the else branch only the logout entry is hidden; the login and register
				// buttons keep whatever visibility they already have.
				if(User.getInstance().UserId!=-1)
				{
					loginIn.setVisibility(View.GONE);
					register.setVisibility(View.GONE);
					exit_relativeLayout.setVisibility(View.VISIBLE);
					username.setText(User.getInstance().NickName);
						
					String url=User.getInstance().UserPhoto;
					if(!TextUtils.isEmpty(url))
					{
						Dbg.debug("个人中心 头像url  == "+url);
				        Drawable cacheImage;
				        // The drawable returned here and the one passed to the callback are each
				        // applied only when non-null.
				        cacheImage = asyncImageLoader.loadDrawable(url,new AsyncImageLoader.ImageCallback() {
				  					        	
				        	public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				        		if (imageDrawable != null) {
				        			userIcon.setImageDrawable(imageDrawable);
				        		}
				        	}
				        });	
				        
				        if (cacheImage != null) {
				        	userIcon.setImageDrawable(cacheImage);
				        }
					}
				}
				else
				{
					exit_relativeLayout.setVisibility(View.GONE);					
				}
				refreshDrawableState();
		        
				break;				
			}
		}
	};
	/**
	 * The constructor starts its own thread, so creating an instance is enough to begin the login.
	 * run posts the outcome to handler.
	 */
	class LoginThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		String UserName;
		String UserPwd;

		public LoginThread(String UserName,String UserPwd) {
			try {
				this.UserName=UserName;
				this.UserPwd=UserPwd;
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void run() {
			try {	
				String result = HttpUtils.login(UserName, UserPwd, Tools.getVersionCode(context));
				Message msg = new Message();
				// Starts as a failure. what becomes 1 only when the reply looks like
				// {"result":{"result":true,"User":{...}}}, meaning the inner result is true and a
				// User object is present. A Message string from the server replaces the default
				// text either way.
				msg.what = 0;
				msg.obj = new String("登陆失败!");
				Dbg.debug("登陆返回结果 == "+result);
				if (!TextUtils.isEmpty(result)) {					
					JSONObject object = new JSONObject(result);
					if (object != null) {
						if (object.has("result")) {
							JSONObject ob = object.getJSONObject("result");
							if (ob != null) {
								boolean bRet;
								if (ob.has("result")) {
									bRet = ob.getBoolean("result");
									if ((bRet)&&(ob.has("User"))) {
										msg.what = 1;
										// The User instance is filled on this background thread
										// before the message is sent, so the handler already sees
										// the new values when it runs.
										User.getInstance().jsonToString(ob.getJSONObject("User"));
									}
								}
								if (ob.has("Message")) {
									msg.obj = ob.getString("Message");
								} 
							}
						}
					}
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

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
}
