/*
 * A picker screen that returns either an image file path under "imageUri" or a recording under
 * "voiceUri". The image comes from a gallery pick and is turned into a file path through the media
 * store. The voice is the "voiceUri" extra that GuangChangIssuVoiceActivity returns. Because a
 * canceled result is preset in onCreate, leaving with Back also reports cancellation.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.eldemex.app.R;

/**
 * 发帖时选择附件: 相册里的一张图片(返回 imageUri, 文件路径) 或 一段录音(返回 voiceUri)。
 * 取消时返回一个空的 Intent。
 */
public class GuangChangIssueCommentSelectActivity extends Activity {

	private static final int PICK_IMAGE = 1;
	private static final int RECORD_VOICE = 103;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guang_chang_issue_comment_select);

		Button imageBtn = (Button) findViewById(R.id.guangchangSelectImage);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PICK_IMAGE);
			}
		});

		Button voiceBtn = (Button) findViewById(R.id.guangchangSelectVoice);
		voiceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuangChangIssueCommentSelectActivity.this, GuangChangIssuVoiceActivity.class);
				startActivityForResult(intent, RECORD_VOICE);
			}
		});

		Button cancelBtn = (Button) findViewById(R.id.guangchangSelectCancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED, new Intent());
				finish();
			}
		});
		// Preset so that any exit other than a successful pick returns RESULT_CANCELED with an
		// empty intent rather than null data.
		setResult(RESULT_CANCELED, new Intent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A pick or recording that returns no data leaves this screen open with no new result, so
		// the user can choose again.
		if (data == null) {
			return;
		}
		Intent it = new Intent();
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data.getData() != null) {
			String path = imagePath(data.getData());
			// An image whose path cannot be resolved also keeps the screen open.
			if (path == null) {
				return;
			}
			it.putExtra("imageUri", path);
		} else if (requestCode == RECORD_VOICE && data.hasExtra("voiceUri")) {
			it.putExtra("voiceUri", data.getStringExtra("voiceUri"));
		} else {
			return;
		}
		setResult(RESULT_OK, it);
		finish();
	}

	/** 相册返回的 Uri 对应的文件路径 */
	private String imagePath(Uri uri) {
		// A file Uri already holds the path. Otherwise the path is read from the media store's
		// DATA column, and null is returned when the query gives no cursor or no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Closed in finally, so the cursor is released even if reading it throws.
			cursor.close();
		}
	}
}
