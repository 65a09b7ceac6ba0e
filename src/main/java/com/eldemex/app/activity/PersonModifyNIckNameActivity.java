/*
 * Shows the nickname edit screen: the back button finishes the activity and the modify button only
 * shows a toast through Tools.showToast, without reading or sending any input.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.eldemex.app.R;
import com.eldemex.app.util.Tools;

public class PersonModifyNIckNameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_modify_nick_name);
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.personModifyNickNameBack);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button issueBtn = (Button) findViewById(R.id.personModifyNickName);
		// The click leaves the nickname unchanged, and this class reads no input field.
		issueBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.showToast(PersonModifyNIckNameActivity.this, "修改");
			}
		});
	}

	/**
	 * Returning true lets the inflated person_modify_nick_name menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.person_modify_nick_name, menu);
		return true;
	}

}
