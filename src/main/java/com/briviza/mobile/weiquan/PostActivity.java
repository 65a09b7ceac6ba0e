/*
 * Composes a new post with a title, content, optional tags drawn from the quanTypes extra, and
 * picked images that are compressed before upload. The toolbar's other button checks the input,
 * guards against repeat taps with submitting, shows progress dialog 1000 and sends a
 * PostQuanRequest to PostQuanListener. Request code 1000 is used for tag selection, and every
 * other activity result is passed to imagePicker.
 */
package com.briviza.mobile.weiquan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.eldemex.app.R;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.QuanType;
import com.briviza.mobile.weiquan.request.PostQuanRequest;
import com.briviza.mobile.weiquan.util.ImageCompressor;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.briviza.mobile.weiquan.widget.ImagePicker;
import com.briviza.mobile.weiquan.widget.OnImagePickerListener;
import com.briviza.mobile.weiquan.widget.OnToolBarClickListener;
import com.briviza.mobile.weiquan.widget.UIPhotoView;
import com.briviza.mobile.weiquan.widget.UIToolBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostActivity extends BaseActivity implements View.OnClickListener,
		OnImagePickerListener, OnToolBarClickListener {
	private UIToolBar toolBar;
	private UIPhotoView photoView;
	private EditText titleEdit;
	private EditText contentEdit;
	private TextView tagView;
	private String userId;
	private String quanId;
	boolean submitting;
	private List<QuanType> quanTypes;
	private ImagePicker imagePicker;
	private List<String> imagePaths;
	private String tagText = "";

	/**
	 * Type ids are stored as strings and compared as longs. An id with no match gives an empty
	 * string.
	 */
	private String getQuanTypeText(long typeId) {
		for (QuanType model : quanTypes) {
			if (Long.parseLong(model.getId()) == typeId) {
				return model.getText();
			}
		}
		return "";
	}

	private void initViews() {
		toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setOtherButtonVisible(true);
		toolBar.setTitle(getTitle());
		toolBar.setOtherClickListener(this);
		
		photoView = (UIPhotoView) findViewById(R.id.post_photo_add);
		photoView.setOnImagePickerListener(this);
		// Starts the photo view with no images.
		photoView.setImages(null);
		
		tagView = (TextView) findViewById(R.id.post_text_tag);
		tagView.setOnClickListener(this);
		
		titleEdit = (EditText) findViewById(R.id.post_edt_title);
		contentEdit = (EditText) findViewById(R.id.post_edt_content);
		
		// With no tag types to choose from, the tag row and its divider are hidden.
		if (quanTypes == null || quanTypes.size() == 0) {
			findViewById(R.id.post_tag_view).setVisibility(View.GONE);
			findViewById(R.id.post_tag_divide).setVisibility(View.GONE);
		}
	}

	/**
	 * Text is trimmed, so whitespace-only counts as empty. The title is checked first and only the
	 * first missing field is reported.
	 */
	private boolean checkInput() {
		boolean status = false;
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();

		if (TextUtils.isEmpty(title)) {
			ToastUtil.show(this, R.string.str_post_title_hint);
		} else if (TextUtils.isEmpty(content)) {
			ToastUtil.show(this, R.string.str_post_content_hint);
		} else {
			status = true;
		}

		return status;
	}

	@Override
	public void onPickImage() {
		imagePicker.show(false);
	}

	@Override
	public void onImagePicked(String path) {
		// Skips empty paths and files that do not exist. The compressed copy's path is stored, not
		// the picked file's.
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			String dstFile = ImageCompressor.compress(path);
			imagePaths.add(dstFile);
			photoView.setImages(imagePaths);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Covers only tag selection with data. Every other result, including request 1000 without
		// data, goes to imagePicker.
		if (requestCode == 1000 && data != null) {
			long[] tags = data.getLongArrayExtra("tags");
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < tags.length; i++) {
				String typeText = this.getQuanTypeText(tags[i]);
				builder.append(typeText + "、");
			}
			// Drops the trailing separator. For tag ids 3 and 5 with texts "A" and "B", the
			// builder holds "A、B、" and becomes "A、B", and tagText becomes "A-B".
			if (builder.length() > 0) {
				builder.deleteCharAt(builder.length() - 1);
			}
			tagView.setText(builder.toString());
			tagText = builder.toString().replace("、", "-");
		} else {
			imagePicker.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.weiquan_titlebar_otherbtn) {
			// Returns early while a submission is already under way or the input fails checkInput.
			if (submitting || !checkInput()) {
				return;
			}

			submitting = true;
			// Dialog 1000 is built by onCreateDialog below.
			showDialog(1000);
			String title = titleEdit.getText().toString().trim();
			String content = contentEdit.getText().toString().trim();
			
			l requestQueue = f.a().b();
			requestQueue.a(new PostQuanRequest("",
					userId, quanId, title, tagText, content, imagePaths),
					new PostQuanListener(this));
		} else if (v.getId() == R.id.post_text_tag) {
			if (quanTypes != null && quanTypes.size() > 0) {
				Intent intent = new Intent(this, SelectTagActivity.class);
				// Passes the types as an ArrayList extra and opens with request code 1000, which
				// onActivityResult recognises.
				intent.putExtra("modelType", (ArrayList<QuanType>) quanTypes);
				this.startActivityForResult(intent, 1000);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_post_layout);
		
		Intent intent = getIntent();
		// The poster's id comes from AppContext, while the quan id comes from the intent.
		userId = AppContext.getInstance().getUserId();
		quanId = intent.getStringExtra("quanId");
		quanTypes = (List<QuanType>) intent.getSerializableExtra("modelType");
		
		// The path list and picker are set before initViews and the picker callbacks use them.
		imagePaths = new ArrayList<String>();
		imagePicker = new ImagePicker(this);
		imagePicker.setListener(this);
		this.initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 1000) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			// Not cancelable, so the dialog stays up while the post request runs.
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getText(R.string.str_post_dialog_message));
			dialog = progressDialog;
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
