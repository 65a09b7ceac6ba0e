/*
 * Shows a message detail layout: the back button finishes the activity and the trash button only
 * shows a toast with fixed text. The personDetailText view is looked up, but this class gives it
 * no content.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.util.Tools;

public class PersonMessageDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_message_detail);
		
		ImageButton back = (ImageButton) findViewById(R.id.personDetailBackBtn);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView view = (TextView) findViewById(R.id.personDetailText);
		
		ImageButton trash = (ImageButton) findViewById(R.id.personDetailTrash);
		// Nothing is removed; a click only calls Tools.showToast.
		trash.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.showToast(PersonMessageDetailActivity.this, "删除");
			}
		});
	
	}

	/**
	 * Returning true lets the inflated person_message_detail menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.person_message_detail, menu);
		return true;
	}

}
