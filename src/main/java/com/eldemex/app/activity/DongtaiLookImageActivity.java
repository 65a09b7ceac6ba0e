/*
 * Shows a full-screen preview of a locally stored image whose path arrives in the "picUrl" extra.
 * Tapping the image closes the preview. The delete button ends it with result code 2000 and hands
 * the same path back in the result intent to the activity that started it.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eldemex.app.R;
import com.eldemex.app.util.Tools;

public class DongtaiLookImageActivity extends Activity {
	private ImageView dongtaiLookIssueImageCheck;//点击查看图片
	private Button dongtaiLookIssueImageDeleteBtn;//删除图片
	private String picUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dongtai_look_image);
		// Must run first, because it assigns the view fields that the rest of onCreate uses.
		initIds();
		Intent intent = getIntent();
		if(intent!=null){
			if(intent.hasExtra("picUrl")){
				picUrl = intent.getStringExtra("picUrl");
			}
		}
		dongtaiLookIssueImageCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With no extra or an empty path, no bitmap is loaded and the view keeps whatever the
		// layout gives it.
		if(!TextUtils.isEmpty(picUrl)){
			dongtaiLookIssueImageCheck.setImageBitmap(Tools.getBitmapFromSD(picUrl));
		}
		
	}

	private void initIds() {
		dongtaiLookIssueImageCheck = (ImageView) findViewById(R.id.dongtaiLookIssueImageCheck);
		dongtaiLookIssueImageDeleteBtn = (Button) findViewById(R.id.dongtaiLookIssueImageDeleteBtn);
		dongtaiLookIssueImageDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("picUrl", picUrl);
				// Code 2000 together with the path is how the starting activity learns which image
				// the user asked to delete.
				setResult(2000, intent);
				DongtaiLookImageActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dongtai_look_image, menu);
		return true;
	}
}
