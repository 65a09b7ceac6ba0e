/*
 * Only inflates the new_group layout, the screen Moderator_Activity opens, and attaches no
 * behavior.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.eldemex.app.R;

public class New_Group_Activity  extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_group);
		
		
		
	}
}
