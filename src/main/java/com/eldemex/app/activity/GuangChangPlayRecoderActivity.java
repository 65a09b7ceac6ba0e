package com.eldemex.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.eldemex.app.R;

/**
 * Only shows the guang_chang_play_recoder layout and its options menu; it holds no playback logic.
 */
public class GuangChangPlayRecoderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guang_chang_play_recoder);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guang_chang_play_recoder, menu);
		return true;
	}

}
