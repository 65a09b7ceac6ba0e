/*
 * Shows the moderator list layout and starts New_Group_Activity whenever the rl_tab2 view is
 * clicked.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldemex.app.R;

public class Moderator_Activity extends Activity{

	
	RelativeLayout   relative1;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.moderator_listview);
		
		// The lookup has to follow setContentView, because findViewById returns null before the
		// layout is inflated.
		relative1 =(RelativeLayout)findViewById(R.id.rl_tab2);
		
		relative1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent  i =  new  Intent(Moderator_Activity.this, New_Group_Activity.class );
				startActivity(i);
			}
		});
	
		
		
	}
	
	
}
