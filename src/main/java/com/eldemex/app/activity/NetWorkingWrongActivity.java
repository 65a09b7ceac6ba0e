/*
 * Error screen whose refresh button finishes with result code 1001. PersonInterestActivity and
 * PersonMyFunActivity start it with request 1000 and reload their first page when that code comes
 * back.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.eldemex.app.R;

public class NetWorkingWrongActivity extends Activity {
	Button refreshBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_working_wrong);
		refreshBtn = (Button) findViewById(R.id.netWorkWorngRefresh);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(1001, intent);
				finish();
			}
		});
	}
}
