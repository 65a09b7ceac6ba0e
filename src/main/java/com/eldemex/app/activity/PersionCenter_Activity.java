/*
 * Shows the logged-in user's profile card, with nickname, signature, city, gender and avatar read
 * from the User singleton, and routes taps to the settings, fans and followed-users screens. While
 * the screen exists it listens for the UserInfoChange broadcast. Each such broadcast that carries
 * a UserInfo extra makes the receiver send message 1 to the handler. The handler then re-reads the
 * fields from User, fan and follow counts included, and reloads the avatar. The receiver is
 * registered in onCreate and removed in onDestroy, so the two calls must stay paired.
 */
package com.eldemex.app.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.User;
import com.eldemex.app.http.AsyncImageLoader;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.CircleImageView;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class PersionCenter_Activity extends ActivityGroup{
	
	RadioGroup radioGroup ;
	public RadioButton main_tab_release;
	public RadioButton main_tab_participation;
	public RadioButton main_tab_Relationship;
	Button person_Points_Btn;
	
	LinearLayout person_linear_jifen , personCenterStatus , personMyFun , personCenterGuangzhu;
	ImageButton btn_set;
	Button editBtn = null;
	RelativeLayout myIssue_relativeLayout , interest_relativeLayout, myattention_relativeLayout;
	
	RelativeLayout myfuns_relativeLayout, sysmsg_relativeLayout, modifypws_relativeLayout;
	

	TextView tv_name;
	TextView attentionSignText;    //个性签名
	TextView attentionSexText;
	TextView attentionAdressText;
	TextView attentionStartText;

	Button personMyFunsBtn;
	Button person_GuangzhuBtn;
	String UserID;
	
	private Intent intent;
	CircleImageView header;
	private TabHost tabHost; 
	
	// Shared by the first avatar load and every refresh. loadDrawable returns a drawable at once
	// when it has one; otherwise it returns null and the callback delivers the image later.
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	
	@SuppressLint({"ResourceAsColor", "NewApi"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persioncenter_layout);

		btn_set = (ImageButton) findViewById(R.id.person_set);
		btn_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersionCenter_Activity.this,PersonSetActivity.class);
				startActivity(intent);
			}
		});
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(User.getInstance().NickName);
		
		attentionSexText = (TextView) findViewById(R.id.attentionSexText);
		attentionAdressText = (TextView) findViewById(R.id.attentionAdressText);
		attentionSignText = (TextView) findViewById(R.id.attentionSignText);
		attentionSignText.setText(User.getInstance().Signature);
		attentionAdressText.setText(User.getInstance().City);
		
		// Gender false shows 女 and true shows 男; the handler repeats the same mapping on refresh.
		if(!User.getInstance().Gender) {
			attentionSexText.setText("女");
		} else {
			attentionSexText.setText("男");
		}
		
		int userid=0;
		if (User.getInstance().UserId > 0)
			userid = User.getInstance().UserId;
		
	    personMyFunsBtn = (Button) findViewById(R.id.person_MyFuns_Btn);
		personMyFun = (LinearLayout) findViewById(R.id.person_MyFunsBtn);
		personMyFun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersionCenter_Activity.this, PersonMyFunActivity.class);
				startActivity(intent);
			}
		});
		
		person_GuangzhuBtn = (Button) findViewById(R.id.person_GuangzhuBtn);
		personCenterGuangzhu = (LinearLayout) findViewById(R.id.person_Guangzhu);
		personCenterGuangzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersionCenter_Activity.this, PersonMyAttentionActivity.class);
				startActivity(intent);
			}
		});
		
		header = (CircleImageView) findViewById(R.id.attentionHeader);
		String url = User.getInstance().UserPhoto;
    	// Here the drawable is set as-is on the CircleImageView, while refreshes pass it through
    	// Tools.toRoundCorner first.
    	Drawable cachedChildImage = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null) {
					header.setImageDrawable(imageDrawable); // 修改为圆形头像  
				}
			}
		});
		// Covers the case where loadDrawable already had the image and returned it instead of
		// waiting for the callback.
		if (cachedChildImage != null) {
			header.setImageDrawable(cachedChildImage); // 修改为圆形头像  
		}
	// Matches on the action string only; whether the UserInfo extra is present is checked in the
	// receiver.
	IntentFilter UserInfoFilter = new IntentFilter("android.intent.action.UserInfoChange");
       registerReceiver(UserInfoReceiver, UserInfoFilter);
		

	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy() stops later broadcasts from reaching a destroyed
		// screen; without it Android reports a leaked receiver.
		unregisterReceiver(UserInfoReceiver);
		super.onDestroy();
	}
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 from the receiver carries no obj, so it refreshes without a toast; what 0
			// only toasts.
			switch(msg.what) {
			case 0:
				if (msg.obj != null)
					Tools.showToast(PersionCenter_Activity.this, "" + msg.obj.toString());
				break;
			case 1:
				if (msg.obj != null)
					Tools.showToast(PersionCenter_Activity.this, "" + msg.obj.toString());
				tv_name.setText(User.getInstance().NickName);
			    // Fan and follow counts are set only here, not in onCreate, so they change only
			    // after a UserInfoChange broadcast.
			    personMyFunsBtn.setText(""+User.getInstance().FansCount);
			    person_GuangzhuBtn.setText(""+User.getInstance().FollowCount);
			    attentionSignText.setText(User.getInstance().Signature);
			    attentionAdressText.setText(User.getInstance().City);
			    if(!User.getInstance().Gender) {
					attentionSexText.setText("女");
				} else {
					attentionSexText.setText("男");
				}
			    // An empty UserPhoto keeps whatever avatar is already shown.
			    if(!TextUtils.isEmpty(User.getInstance().UserPhoto)){
					   String url = User.getInstance().UserPhoto;
					   Drawable cachedChildImage = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
						   public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							
							    // The null check skips the update when the conversion yields no
							    // bitmap, leaving the header unchanged.
							    Bitmap able = Tools.drawableToBitmap(imageDrawable);
								
						    	if(able != null) {
						    		 header.setImageDrawable(Tools.bitmapToDrawable(Tools.toRoundCorner(able, 65)));
						    	}
							
						   }
						  });
					   // When the image was cached, the rounded version is applied at once instead
					   // of through the callback.
					   if (cachedChildImage != null) {
						  header.setImageDrawable(Tools.bitmapToDrawable(Tools.toRoundCorner(Tools.drawableToBitmap(cachedChildImage), 65)));
						  Bitmap able = Tools.drawableToBitmap(cachedChildImage);
						  
						  if(able != null) {
							 header.setImageDrawable(Tools.bitmapToDrawable(Tools.toRoundCorner(able, 65)));
						  }
							
					}
				}
				break;
			default:
				break;
			}
		
		}
		
	};
	
	// Broadcasts the slidemenu action with a flag extra of "0"; this class does not listen for
	// that action itself.
	public void openSlideMenu(View view) {
		
		Intent intent = new Intent("android.intent.action.slidemenu");
		intent.putExtra("flag", "0");
		sendBroadcast(intent);
	}
	
	

	
	BroadcastReceiver UserInfoReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the presence of the UserInfo extra decides whether to refresh, and the work is
			// handed to the handler as message 1.
			if(intent != null && intent.hasExtra("UserInfo")) {
				intent.getStringExtra("UserInfo");
				Dbg.debug("UserInfo广播~ ~ ~1");
				handler.sendEmptyMessage(1);
			}
		}
	};
}
