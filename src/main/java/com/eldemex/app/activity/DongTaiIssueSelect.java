/*
 * Offers a choice of post type: three buttons each open their own compose screen, and a fourth
 * just closes this one. Every choice finishes this screen, so it does not stay on the back stack.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import com.eldemex.app.R;

public class DongTaiIssueSelect extends Activity {

	ImageButton dongtaiWriteTextBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guangchuang_issue_select);
		// One field is reused for every lookup, so afterwards it holds only the cancel button. The
		// listeners already set on the earlier buttons stay attached.
		dongtaiWriteTextBtn = (ImageButton) findViewById(R.id.dongtaiWriteText);
		// Each button gets its own listener instance, but all of them share the same switch on the
		// view ID.
		dongtaiWriteTextBtn.setOnClickListener(new buttonListener());
		dongtaiWriteTextBtn = (ImageButton) findViewById(R.id.dongtaiWriteImage);
		dongtaiWriteTextBtn.setOnClickListener(new buttonListener());
		dongtaiWriteTextBtn = (ImageButton) findViewById(R.id.dongtaiWriteTalk);
		dongtaiWriteTextBtn.setOnClickListener(new buttonListener());
		
		dongtaiWriteTextBtn = (ImageButton) findViewById(R.id.dongtaiCancelIssue);
		dongtaiWriteTextBtn.setOnClickListener(new buttonListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guangchuang_issue_select, menu);
		return true;
	}

	
	class buttonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// finish() runs before startActivity, so pressing back on a compose screen skips this
			// chooser. An unknown ID does nothing.
			switch (v.getId()) {
			case R.id.dongtaiWriteText:
				finish();
				Intent intent1 = new Intent(DongTaiIssueSelect.this, DongTai_Issue_Text_Activity.class);
				startActivity(intent1);
				break;
			case R.id.dongtaiWriteImage:
				finish();
				Intent intent2 = new Intent(DongTaiIssueSelect.this, SenPictureActivity.class);
				startActivity(intent2);
				break;
			case R.id.dongtaiWriteTalk:
				finish();
				Intent intent3 = new Intent(DongTaiIssueSelect.this, DongTai_Issue_RecoderActivity.class);
				startActivity(intent3);
				break;	
			case R.id.dongtaiCancelIssue:
				finish();
				break;	
			default:
				break;
			}

		}
	}
}
