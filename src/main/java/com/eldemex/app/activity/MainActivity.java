/*
 * Hosts the app's three-tab shell: tabs tagged "A", "B" and "C" embed the Home, SquareTab and
 * FanYu activities, and the radio group below them switches tabs. Every tab switch goes through
 * clickHome, clickSquare or clickSocial, which select the tab and restyle all three radio buttons
 * so that exactly one gets the tab_pressed text colour. Tabs "A" and "C" need a stored user id
 * that has not timed out; otherwise LoginAc is started instead. Receivers registered in onCreate
 * let other screens switch tabs, open the message box or finish this activity, turn chat SDK
 * messages into notifications and report loss of network, and onDestroy unregisters all seven.
 */
package com.eldemex.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EasyUtils;
import com.eldemex.app.AppManager;
import com.eldemex.app.HLApplication;
import com.eldemex.app.IMService;
import com.eldemex.app.R;
import com.eldemex.app.activity.home.Home;
import com.eldemex.app.activity.social.Chat;
import com.eldemex.app.activity.social.FanYu;
import com.eldemex.app.activity.square.SquareTab;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.activity.user.MessageBoxAc;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.util.CommonUtil;
import com.eldemex.app.util.NetUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class MainActivity extends TabActivity {

	// Set in onCreate from getTabHost; each click helper and suiBianGGReceiver switch it by tag,
	// so the tags here must match those given to newTabSpec.
	private TabHost tabHost;
	RadioGroup radioGroup;
	
	private SpManager spManager;
	private InternetConnection internetConnection;
	private IntentFilter intentFilter;

	// Looked up in onCreate before any tab switch, because every click helper dereferences all
	// three buttons.
	public RadioButton main_tab_addExam;
	public RadioButton main_tab_gossip;
	public RadioButton main_tab_message;

	// Replaced by a new dialog on each back-key press in exitsys; the cancel listener dismisses
	// whichever dialog this field holds at that moment.
	private AlertDialog alert;
	
	// Created in onCreate and kept in a field so onDestroy can unregister the same instance.
	private NewMessageBroadcastReceiver receiver;
	
	// Tab switches requested by other screens: flag "1" shows tab "C" and flag "2" shows tab "A";
	// a missing, empty or other flag does nothing. Unlike the radio buttons, this path does not
	// check the stored login.
	BroadcastReceiver loadReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("flag")) {
				String flag = intent.getStringExtra("flag");

				if (!TextUtils.isEmpty(flag)) {
					if (flag.compareTo("1") == 0) {
						clickSocial();
					}
				}
				
				if (!TextUtils.isEmpty(flag)) {
					if (flag.compareTo("2") == 0) {
						clickHome();
					}
				}
			}
		}
	};
	
	// A "suibian" flag selects tab "B" and applies the same icons and colours that clickSquare
	// sets; any other flag is ignored.
	BroadcastReceiver suiBianGGReceiver = new BroadcastReceiver() {
		
		public void onReceive(Context context, Intent intent){
			if (intent.hasExtra("flag")) {
				String flag = intent.getStringExtra("flag");
				if (!TextUtils.isEmpty(flag)) {
					if (flag.compareTo("suibian") == 0) {
						tabHost.setCurrentTabByTag("B");
						
						main_tab_addExam.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.zhuye2,0, 0);
						main_tab_gossip.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.square_press,0, 0);
						main_tab_message.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.social_default,0, 0);
						
						main_tab_addExam.setTextColor(getResources().getColorStateList(R.color.tab_default));
						main_tab_gossip.setTextColor(getResources().getColorStateList(R.color.tab_pressed));
						main_tab_message.setTextColor(getResources().getColorStateList(R.color.tab_default));
					}
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.activity_main);
		AppManager.getAppManager().addActivity(this);
		MobclickAgent.setDebugMode( false );
		
		// Registers the connectivity receiver first, so it exists before any later step can fail.
		onListentNet();

		// These lookups must precede the first-run branch below, which calls clickSquare or
		// clickHome and restyles these buttons.
		main_tab_addExam = (RadioButton) findViewById(R.id.main_tab_addExam);
		main_tab_gossip = (RadioButton) findViewById(R.id.main_tab_gossip);
		main_tab_message = (RadioButton) findViewById(R.id.main_tab_message);
		
		// 以apikey的方式登录，apikey存放于meta-data中
        PushManager.startWork(getApplicationContext(), 0, CommonUtil.getMetaValue(this, "api_key"));
        // The custom layout's icon, title and text view ids tell the push SDK where to place each
        // notification's parts.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
        		getApplicationContext(), R.layout.notification_custom_builder,
        		R.id.notification_icon, R.id.notification_title,
        		R.id.notification_text);
        
        // 设置自定义notificaiton的一些属性
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        // Sound and vibrate defaults are OR-ed into one flag set.
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
        		| Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);	
        // Registered below under builder id 1; notifications that request builder 1 use this
        // layout.
        cBuilder.setLayoutDrawable(R.drawable.login);
        
        // 推送高级设置，定制notification的Builder
        PushManager.setNotificationBuilder(this, 1, cBuilder);

		AppManager.getAppManager().addActivity(this);
		// Tabs are added in the order A, B, C, and the tag passed to newTabSpec is what
		// setCurrentTabByTag looks up.
		tabHost = getTabHost();

		TabHost.TabSpec spec;

		Intent intent = new Intent().setClass(this, Home.class);
		spec = tabHost.newTabSpec("A").setIndicator("A").setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, SquareTab.class);
		spec = tabHost.newTabSpec("B").setIndicator("B").setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, FanYu.class);
		spec = tabHost.newTabSpec("C").setIndicator("C").setContent(intent);
		tabHost.addTab(spec);

		// On the very first launch the "isFirstComing" flag is still false, so it is stored as
		// true and tab "B" is shown whatever the login state. Later launches take the login check
		// in the else branch.
		spManager = new SpManager(this);
		if (!spManager.getBooleanSp("isFirstComing", "first")) {
			spManager.setBooleanSp("isFirstComing", true, "first");
			clickSquare();
		} else {
			// An id above zero that isUserIdTimeOut does not report as expired counts as logged
			// in. For example, stored id 42, not timed out: IMService starts, tab "A" is shown and
			// 42 is published to HLApplication. Id 0, or a timed-out id, opens LoginAc with where
			// "main_tab_addExam".
			int userId = spManager.getIntSp("User", "UserId");
			boolean timeOut = spManager.isUserIdTimeOut();
			if (userId > 0 && !timeOut) {
				Intent iService = new Intent(MainActivity.this, IMService.class);
				startService(iService);
				clickHome();
				
				HLApplication.getInstance().setUserId(userId);
			} else {
				Intent i = new Intent(this, LoginAc.class);
				i.putExtra("where", "main_tab_addExam");
				startActivity(i);
			}
		}

		radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		// Only tab "B" switches without a check; the other two buttons repeat the login check and,
		// when it fails, start LoginAc with a where extra naming the button that was pressed.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SpManager spManager = new SpManager(MainActivity.this);

				switch (checkedId) {
				case R.id.main_tab_addExam:
					int userId = spManager.getIntSp("User", "UserId");
					boolean timeOut = spManager.isUserIdTimeOut();
					if (userId > 0 && !timeOut) {
						Intent iService = new Intent(MainActivity.this,IMService.class);
						startService(iService);
						
						// 有用户登录信息记录
						clickHome();
						
						HLApplication.getInstance().setUserId(userId);
						
					} else {
						Intent intent = new Intent(MainActivity.this, LoginAc.class);
						intent.putExtra("where", "main_tab_addExam");
						startActivity(intent);
					}
					break;
				// Tab "B" is reachable without logging in.
				case R.id.main_tab_gossip:
					clickSquare();
					break;
				case R.id.main_tab_message:
					int userIdSocial = spManager.getIntSp("User", "UserId");
					boolean timeOutSocial = spManager.isUserIdTimeOut();

					// Same rule as for tab "A", but a failed check sends where "tabHost" to
					// LoginAc instead.
					if (userIdSocial > 0 && !timeOutSocial) {
						Intent iService = new Intent(MainActivity.this, IMService.class);
						startService(iService);
						
						clickSocial();
						
						HLApplication.getInstance().setUserId(userIdSocial);
					} else {
						Intent intent = new Intent(MainActivity.this, LoginAc.class);
						intent.putExtra("where", "tabHost");
						startActivity(intent);
					}
					break;

				}
			}
		});

		// Each custom action is paired with one receiver: slidemenu with menuReceiver,
		// hanliuquanload with loadReceiver and hanliuquansuibiangg with suiBianGGReceiver.
		IntentFilter intentFilter = new IntentFilter("android.intent.action.slidemenu");
		registerReceiver(menuReceiver, intentFilter);
		
		IntentFilter LoginIntentFilter = new IntentFilter("android.intent.action.hanliuquanload");
		registerReceiver(loadReceiver, LoginIntentFilter);
		
		IntentFilter suibianGGIntentFilter = new IntentFilter("android.intent.action.hanliuquansuibiangg");
		registerReceiver(suiBianGGReceiver, suibianGGIntentFilter);
		
		receiver = new NewMessageBroadcastReceiver();
		IntentFilter intentMsgFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 3 ranks these receivers among others for the same ordered broadcast; since each
		// of the three chat receivers calls abortBroadcast, receivers with lower priority do not
		// get the message.
		intentMsgFilter.setPriority(3);
		registerReceiver(receiver, intentMsgFilter);
		
		//注册一个ack回执消息的BroadcastReceiver
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
		
		//注册一个透传消息的BroadcastReceiver
		IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
		cmdMessageIntentFilter.setPriority(3);
		registerReceiver(cmdMessageReceiver, cmdMessageIntentFilter);
		
		// 通知sdk应用已初始化完成
		EMChat.getInstance().setAppInited();

		// Receivers registered without a handler run on the main thread after onCreate returns, so
		// notifyNewMessage sees this field set even though its receiver was registered earlier.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 监听网络变化的广播
	 * */
	public void onListentNet() {
		// Both objects are kept in fields; onDestroy unregisters internetConnection by that
		// reference.
		internetConnection = new InternetConnection();
		intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(internetConnection, intentFilter);
	}

	// On a connectivity change with no network, it calls NetUtils.HttpTest and then shows a long
	// toast.
	public class InternetConnection extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				boolean isConnected = NetUtils.isNetworkConnected(context);
				if (isConnected) {
					if (NetUtils.getConnectedType(context).equals("WIFI")) {
					} else if (NetUtils.getConnectedType(context).equals(
							"MOBILE")) {
					}
				} else {
					NetUtils.HttpTest(context);

					Toast.makeText(context, "未有网络", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the ACTION_DOWN half of a back press opens the dialog, so one press, which produces
		// both a down and an up event, shows a single dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			exitsys();
		}
		return super.dispatchKeyEvent(event);
	}

	// Builds the quit dialog: cancel only dismisses it, while confirm finishes every activity
	// tracked by AppManager.
	public void exitsys() {
		alert = new AlertDialog.Builder(this).create();
		View view = getLayoutInflater().inflate(R.layout.quit_dialog, null);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button submit = (Button) view.findViewById(R.id.submit);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes all activities that were added to AppManager, this one included.
				AppManager.getAppManager().finishAllActivity();
			}
		});
		alert.show();

		Window window = alert.getWindow();
		WindowManager wm = window.getWindowManager();
		int Width = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = window.getAttributes();
		// The dialog width is the display width in pixels minus 100; for example, a
		// 1080-pixel-wide display gives 980.
		params.width = Width - 100;
		window.setAttributes(params);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Setting the content after show replaces the dialog's default content with the inflated
		// quit_dialog layout.
		window.setContentView(view);
	}

	// Fetches the chat message by its msgid extra and hands it to notifyNewMessage; abortBroadcast
	// keeps lower-priority receivers from getting the same broadcast.
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
			intent.getStringExtra("from");
			// 消息id
			String msgid = intent.getStringExtra("msgid");

			// 根据传过来的消息id取得这个message
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);

			abortBroadcast();

			notifyNewMessage(message);

		}
	}

	// Posts a notification only while the app is in the foreground. Only a TextMessageBody adds
	// its text to the ticker.
	protected void notifyNewMessage(EMMessage message) {

		// 仅在应用处于前台时提示
		if (EasyUtils.isAppRunningForeground(this)) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(this.getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true);

			// Non-text bodies keep the empty ticker text, so an image from "bob" gives the ticker
			// "bob: ".
			String ticker = "";
			if (message.getBody() instanceof TextMessageBody) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				ticker = txtBody.getMessage();
			}
			// 设置状态栏的通知文字提示
			mBuilder.setTicker(message.getFrom() + ": " + ticker);

			mBuilder.setAutoCancel(true);
			// 设置通知标题
			mBuilder.setContentTitle("新消息来了");
			// 设置通知内容
			mBuilder.setContentText("点我到新消息");

			Intent intent = new Intent(this, Chat.class);
			Bundle bundle = new Bundle();
			// The chat screen gets the sender name with every "lehan" removed; for example,
			// "lehan1234" becomes "1234".
			bundle.putString("toUserId", message.getFrom().replace("lehan", ""));
			intent.putExtras(bundle);
			// NEW_TASK lets the pending intent start Chat from the notification shade, outside
			// this activity's task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The fixed notifiId 11 serves both as the request code and as the notification id.
			// Each new message therefore replaces the previous notification, FLAG_UPDATE_CURRENT
			// gives its intent the new sender, and FLAG_ONE_SHOT makes it usable only once.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					this, notifiId, intent,
					PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(pendingIntent);
			Notification notification = mBuilder.build();
			notificationManager.notify(notifiId, notification);
		}

	}
	
	// Shows tab "A": home gets the zhuye icon and the pressed colour; square and social get their
	// default icons and colour.
	private void clickHome() {
		tabHost.setCurrentTabByTag("A");
		main_tab_addExam.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
				R.drawable.zhuye, 0, 0);
		main_tab_gossip.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
				R.drawable.square_default, 0, 0);
		main_tab_message.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
				R.drawable.social_default, 0, 0);
		main_tab_addExam.setTextColor(this.getResources().getColorStateList(
				R.color.tab_pressed));
		main_tab_gossip.setTextColor(this.getResources().getColorStateList(
				R.color.tab_default));
		main_tab_message.setTextColor(this.getResources().getColorStateList(
				R.color.tab_default));
	}

	// Shows tab "B": square gets square_press and the pressed colour; home shows zhuye2 and social
	// shows social_default.
	private void clickSquare() {
		tabHost.setCurrentTabByTag("B");

		main_tab_addExam.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
				R.drawable.zhuye2, 0, 0);
		main_tab_gossip.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
				R.drawable.square_press, 0, 0);
		main_tab_message.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
				R.drawable.social_default, 0, 0);

		main_tab_addExam.setTextColor(this.getResources().getColorStateList(
				R.color.tab_default));
		main_tab_gossip.setTextColor(this.getResources().getColorStateList(
				R.color.tab_pressed));
		main_tab_message.setTextColor(this.getResources().getColorStateList(
				R.color.tab_default));
	}

	// Shows tab "C": social gets social_press and the pressed colour; home shows zhuye2 and square
	// shows square_default.
	private void clickSocial() {

		tabHost.setCurrentTabByTag("C");

		main_tab_addExam.setTextColor(this.getResources().getColorStateList(
				R.color.tab_default));
		main_tab_gossip.setTextColor(this.getResources().getColorStateList(
				R.color.tab_default));
		main_tab_message.setTextColor(this.getResources().getColorStateList(
				R.color.tab_pressed));

		main_tab_addExam.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
				R.drawable.zhuye2, 0, 0);
		main_tab_gossip.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
				R.drawable.square_default, 0, 0);
		main_tab_message.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
				R.drawable.social_press, 0, 0);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this); //友盟统计
		
		int userId = spManager.getIntSp("User", "UserId");
		boolean timeOut = spManager.isUserIdTimeOut();
		// Without a valid login the activity always comes back on tab "B", for example on
		// returning from LoginAc without logging in, or once the stored id has timed out.
		if (userId < 1 || timeOut)
		{
			clickSquare();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause( this ); //友盟统计
	}

	// Flag "0" opens MessageBoxAc with a slide-in animation, flag "99" finishes this activity, and
	// flag "1" or any other value does nothing.
	BroadcastReceiver menuReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.hasExtra("flag")) {

				String flag = intent.getStringExtra("flag");

				if (!TextUtils.isEmpty(flag)) {
					if (flag.compareTo("0") == 0) {
						Intent i = new Intent(MainActivity.this,
								MessageBoxAc.class);
						startActivity(i);
						// overridePendingTransition must come right after startActivity to apply
						// to that transition.
						overridePendingTransition(R.anim.push_left_in,
								R.anim.alpha_out);

					} else if (flag.compareTo("1") == 0) {
					} else if (flag.compareTo("99") == 0) {
						MainActivity.this.finish();
					}

				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		
		// All seven receivers registered in onCreate are unregistered here. Unregistering one that
		// was never registered throws IllegalArgumentException, so this relies on onCreate having
		// completed.
		unregisterReceiver(loadReceiver);
		unregisterReceiver(menuReceiver);
		unregisterReceiver(receiver);
		unregisterReceiver(suiBianGGReceiver);
		unregisterReceiver(cmdMessageReceiver);
		unregisterReceiver(ackMessageReceiver);
		unregisterReceiver(internetConnection);
		
		super.onDestroy();
	}

	// Assigned at the end of onCreate and used only by notifyNewMessage.
	protected NotificationManager notificationManager;

	// Used as both the PendingIntent request code and the notification id.
	private int notifiId = 11;

	// 接收透传消息的广播接收器
	private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the message parcelable, casts its body to CmdMessageBody and shows a short
			// toast of a fixed prefix followed by the custom action; any other body type would
			// fail the cast.
			abortBroadcast();
			intent.getStringExtra("msgid");
			EMMessage message = intent.getParcelableExtra("message");
			// 获取消息body
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			String action = cmdMsgBody.action;//获取自定义action
			String prefix = "\u6536\u5230\u900f\u4f20\uff1a";
			Toast.makeText(MainActivity.this, prefix+action, Toast.LENGTH_SHORT).show();

		}
	};
	// 消息ACK 回执消息广播接收器
		private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Looks up the conversation by sender and marks the message as acked; if the
				// conversation or the message is not found, nothing happens.
				abortBroadcast();
				String msgid = intent.getStringExtra("msgid");
				String from = intent.getStringExtra("from");
				EMConversation conversation = EMChatManager.getInstance()
						.getConversation(from);
				if (conversation != null) {
					// 把message标记为已回执
					EMMessage msg = conversation.getMessage(msgid);
					if (msg != null) {
						msg.isAcked = true;
					}

				}
			}
		};
}
