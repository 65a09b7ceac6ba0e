/*
 * Shows the about screen: a version label built from Tools.getVersionCode plus a " Beta" suffix,
 * for example version code 12 gives a label ending in "12 Beta", and a back button that calls
 * finishAcMove inherited from BaseHLActivity. The two callback overrides that BaseHLActivity
 * declares have empty bodies here.
 */
package com.eldemex.app.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.util.Tools;

public class MenuAboutEldeMexActivity extends BaseHLActivity {

	private TextView personInfoEditNickName;
	private TextView personInfoEditNickName2;
	
	Button MenuAboutEldemexBackBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_about_han_liu_quan);
		
		personInfoEditNickName = (TextView)findViewById(R.id.personInfoEditNickName);
		personInfoEditNickName2 = (TextView)findViewById(R.id.personInfoEditNickName2);
		TextView version = (TextView) findViewById(R.id.versionTextView);
		version.setText("版本号:" + Tools.getVersionCode(this) +" Beta");

		MenuAboutEldemexBackBtn = (Button)findViewById(R.id.MenuAboutEldemexBackBtn);
		MenuAboutEldemexBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAcMove();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_about_han_liu_quan, menu);
		return true;
	}

	@Override
	public void onSucessCallBack() {
		
	}

	@Override
	public void onErrorCallBack() {

	}
}
