/*
 * Tab container that hosts PersonMyAttention under tag "A" and MakeFriends under tag "B", opening
 * on B. Tabs are switched through a radio group, and the checked button's label is recoloured. The
 * edit button and openSlideMenu both treat a user id above zero as logged in. Otherwise the user
 * is sent to LoginAc.
 */
package com.eldemex.app.activity.social;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.eldemex.app.AppManager;
import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.SenPictureActivity;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.util.Tools;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class FanYu extends TabActivity {
	private RadioGroup radioGroup;
	private TabHost tabHost;
	private RadioButton main_tab_guanzhu;

	private RadioButton main_tab_jiaoyou;

	private ImageButton btn_bianji;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fanyu_layout);
		// Registers this activity with AppManager's shared activity registry.
		AppManager.getAppManager().addActivity(this);
		main_tab_guanzhu = (RadioButton) findViewById(R.id.main_tab_guanzhu);
		main_tab_jiaoyou = (RadioButton) findViewById(R.id.main_tab_jiaoyou);
		tabHost = getTabHost();
		Intent intent = new Intent()
				.setClass(this, PersonMyAttention.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("A").setIndicator("A")
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this,MakeFriends.class);
		// MakeFriends receives a "name" extra whose value is the literal "name".
		intent.putExtra("name", "name");
		spec = tabHost.newTabSpec("B").setIndicator("B").setContent(intent);
		tabHost.addTab(spec);
		// Index 1 is tab "B", the second one added, so MakeFriends is shown on open.
		tabHost.setCurrentTab(1);
		radioGroup = (RadioGroup) findViewById(R.id.main_tab_group01);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each case selects the tab by tag and swaps the two colour lists, so only
						// the checked label uses tab_pressed.
						switch (checkedId) {
						case R.id.main_tab_guanzhu:
							tabHost.setCurrentTabByTag("A");
							main_tab_guanzhu.setTextColor(getResources()
									.getColorStateList(R.color.tab_pressed));
							main_tab_jiaoyou.setTextColor(getResources()
									.getColorStateList(R.color.tab_default));
							break;
						case R.id.main_tab_jiaoyou:
							tabHost.setCurrentTabByTag("B");
							main_tab_guanzhu.setTextColor(getResources()
									.getColorStateList(R.color.tab_default));
							main_tab_jiaoyou.setTextColor(getResources()
									.getColorStateList(R.color.tab_pressed));
							break;

						default:
							break;
						}
					}

				});
		btn_bianji = (ImageButton) findViewById(R.id.person_bianji);
		btn_bianji.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A user id of 0 or less counts as not logged in, so the user gets a toast and the
				// login screen instead of SenPictureActivity.
				if (HLApplication.getInstance().getUserId()>0) {
					Intent intent = new Intent(FanYu.this, SenPictureActivity.class);
					startActivity(intent);
				} else {
					Tools.showToast(FanYu.this, "请先登录");
					Intent intent = new Intent(FanYu.this, LoginAc.class);
					startActivity(intent);
				}
			}
		});
	}
	public void openSlideMenu(View view) {
		if (HLApplication.getInstance().getUserId()>0) {
			// Whichever receiver is registered for the custom slidemenu action handles this
			// broadcast with flag "0"; guests go to login instead.
			Intent intent1 = new Intent("android.intent.action.slidemenu");
	        intent1.putExtra("flag", "0");
	        sendBroadcast(intent1);
		} else {
			Intent mIntent = new Intent(FanYu.this, LoginAc.class);
			startActivity(mIntent);
		}
		
    }
	@Override
	protected void onResume() {
		super.onResume();
	}
}
