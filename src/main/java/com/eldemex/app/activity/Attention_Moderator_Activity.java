/*
 * Sets the attention_moderator_listview layout as its content; it holds no state and handles no
 * input.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.eldemex.app.R;

/**
 * 主播
 */
public class Attention_Moderator_Activity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_moderator_listview);
	}
	
}
