/*
 * Lets the user enter a title and content, optionally attach a voice recording returned by
 * GuangChangIssuVoiceActivity, play that recording back, and post everything on a background
 * thread. The add button starts the recorder with request 103; onActivityResult stores the
 * returned path in voiceUri and sends message 3 to handler, which shows the play button. Submit
 * checks the title, then the content, and hands voiceUri (or null) to FaTieSNSThread. That thread
 * calls HttpUtils.faTieSNS and reports back through handler: code 0 shows a toast, code 2 shows a
 * toast and finishes. voiceUri, handler and the single MediaPlayer are shared by these paths.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.eldemex.app.R;
import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import org.json.JSONObject;

public class DongTai_Issue_RecoderActivity extends Activity {

	ImageButton back = null;
	ImageButton recoder = null;
	/**
	 * Stays empty until a recording result arrives; playback, the play button's visibility and the
	 * upload's file array all depend on it being non-empty.
	 */
	public String voiceUri = "";
	public EditText guangchangIssueCommentTitle;
	public EditText guangchangIssueCommentCotent;
	public Button guangchangTalkRecoder;
	/**
	 * One player is reused for every playback and is released in onDestroy.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dong_tai__issue__recoder);

		guangchangIssueCommentTitle = (EditText) findViewById(R.id.guangchangIssueCommentTitle);
		guangchangIssueCommentCotent = (EditText) findViewById(R.id.guangchangIssueCommentCotent);
		guangchangTalkRecoder = (Button) findViewById(R.id.guangchangTalkRecoder);

		guangchangTalkRecoder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!TextUtils.isEmpty(voiceUri)) {
					playMusic(voiceUri);
				}
			}
		});

		ImageButton guangchangAddRecoder = (ImageButton) findViewById(R.id.guangchangAddRecoder);
		guangchangAddRecoder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Tools.showToast(DongTai_Issue_RecoderActivity.this, "添加录音");
				Intent intent = new Intent(DongTai_Issue_RecoderActivity.this,
						GuangChangIssuVoiceActivity.class);
				// Request code 103 must match the case in onActivityResult, which reads the
				// "voiceUri" extra.
				startActivityForResult(intent, 103);
			}
		});

		back = (ImageButton) findViewById(R.id.issueBack);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button guangchangIssue = (Button) findViewById(R.id.guangchangIssue);
		guangchangIssue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String title = guangchangIssueCommentTitle.getText().toString();
				String content = guangchangIssueCommentCotent.getText()
						.toString();
				// The title is checked first, so when both fields are empty only the title prompt
				// appears.
				if (TextUtils.isEmpty(title)) {
					Tools.showToast(DongTai_Issue_RecoderActivity.this,
							"请输入标题");
				} else if (TextUtils.isEmpty(content)) {
					Tools.showToast(DongTai_Issue_RecoderActivity.this, "请输入内容");
				} else {
					// With no recording this stays null rather than becoming an empty array;
					// FileType is always -1 from here.
					String[] urls = null;
					if (!TextUtils.isEmpty(voiceUri)) {
						urls = new String[] { voiceUri };
					}
					// The constructor shows a progress dialog and starts the upload thread
					new FaTieSNSThread(User
							.getInstance().UserId, "" + title, ""
							+ content, -1, urls);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMediaPlayer.release();
	}

	private void playMusic(String name) {
		try {

			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// Reset runs whether or not playback was stopped, which returns the player to the idle
			// state that setDataSource requires.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			// prepare is synchronous and runs on the UI thread; any exception from these steps is
			// only printed.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							Tools.showToast(DongTai_Issue_RecoderActivity.this,
									"播放完成!");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built during field initialisation on the main thread, so messages posted from the upload
	 * thread are handled there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				if (msg.obj != null)
					Tools.showToast(DongTai_Issue_RecoderActivity.this,
							msg.obj.toString());
				break;
			case 2:
				if (msg.obj != null)
					Tools.showToast(DongTai_Issue_RecoderActivity.this,
							msg.obj.toString());
				finish();
				break;
			case 3:
				if (!TextUtils.isEmpty(voiceUri))
					guangchangTalkRecoder.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 103:// returns the recorded voice path
			// Only the extra is checked, not resultCode.
			if (data != null && data.hasExtra("voiceUri")) {
				voiceUri = data.getStringExtra("voiceUri");
				handler.sendEmptyMessage(3);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a blocking progress dialog, then runs the upload on its own Thread; stop() lets the
	 * dialog's back key cancel it.
	 */
	class FaTieSNSThread implements Runnable {

		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		String Title;
		String Content;
		int UserID;
		String[] photoUri;
		int FileType;

		public FaTieSNSThread(int UserID, String Title, String Content,
				int FileType, String[] photoUri) {
			try {
				progressDialog = ProgressDialog.show(
						DongTai_Issue_RecoderActivity.this, null, "正在提交...",
						true);
				// A released back key on the dialog dismisses it and interrupts the upload
				// thread; returning false leaves the key to default handling.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});

				this.Title = Title;
				this.Content = Content;
				this.UserID = UserID;
				this.photoUri = photoUri;
				this.FileType = FileType;

				// The fields are assigned before start, so run sees them.
				mThread = new Thread(this);
				mThread.start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				String result = HttpUtils.faTieSNS(UserID, Title, Content,
						FileType, photoUri);

				Dbg.debug("动态发帖返回结果 == " + result);


				// Failure is the default. With a reply of
				// {"result":{"result":true,"Message":"ok"}}, what becomes 2 and obj "ok", so the
				// activity finishes. With inner result false, what stays 0 and the server's
				// Message is shown. A missing outer result keeps the failure text.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "发送失败!";
				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					if (object != null && object.has("result")) {
						JSONObject ob = object.getJSONObject("result");
						if (ob != null && ob.has("result")) {
							boolean beRet = ob.getBoolean("result");
							if (beRet)
								msg.what = 2;
							// Reached only when the inner result key exists, so a reply without
							// Message throws here and the failure text is sent instead.
							msg.obj = ob.getString("Message");
						}
					}
				}
				// The null check covers the case where stop() has already dismissed the dialog.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Any exception, including malformed JSON, ends as code 0 with the failure text.
				handler.obtainMessage(0, "发送失败!").sendToTarget();
			}
		}

		/**
		 * Interrupting only sets the thread's flag. If the request still returns, run goes on to
		 * post its message.
		 */
		public void stop() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

}
