/*
 * Comment form for one post. The post, circle and target user ids arrive as intent extras. The
 * send button submits the trimmed text as a DetailCommentRequest handled by CommentListener. The
 * request carries the inherited requestTag, which onDestroy passes back to a(...).
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.eldemex.app.R;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.request.DetailCommentRequest;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.briviza.mobile.weiquan.widget.UIToolBar;

/**
 *  圈子评论和回复
 *
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

	private UIToolBar toolBar;
	private EditText commentEdit;

	private l requestQueue;

	private String sayId = "";
	private String quanId = "";
	private String userId = "";
	boolean submitting;

	private void submitComment() {
		// Trimming makes whitespace-only input count as empty; while submitting is true, a tap
		// also just shows the hint toast.
		String comment = commentEdit.getText().toString().trim();
		// 判断评论内容是否为空
		if (submitting || TextUtils.isEmpty(comment)) {
			ToastUtil.show(this, R.string.weiquan_comment_hint);
			return;
		}
		submitting = true;

		// This local id is the signed-in commenter; the field this.userId is the user being
		// replied to, taken from the intent.
		String userId = AppContext.getInstance().getUserId();
		DetailCommentRequest request = new DetailCommentRequest(userId, quanId, sayId, "0", this.userId, comment, requestTag);
		requestQueue.a(request, new CommentListener(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changSignature_btn:
			submitComment();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_feedback_layout);
		Intent intent = getIntent();
		quanId = intent.getStringExtra("quanId");
		sayId = intent.getStringExtra("sayId");
		userId = intent.getStringExtra("userId");

		toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		// The title comes from the activity's own label.
		toolBar.setTitle(getTitle());
		commentEdit = (EditText) findViewById(R.id.changSignature_editText);
		findViewById(R.id.changSignature_btn).setOnClickListener(this);
		requestQueue = f.a().b();
	}

	@Override
	protected void onDestroy() {
		// 取消未完成请求
		requestQueue.a(requestTag);
		super.onDestroy();
	}

}
