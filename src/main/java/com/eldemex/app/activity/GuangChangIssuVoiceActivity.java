/*
 * Records a voice clip while the user presses the microphone image, then lets them play it back,
 * re-record it, or return its path to the calling activity. A press inside the image starts
 * recording to a file named after the start time in milliseconds plus ".amr", in the external
 * storage root. Releasing it stops the recorder and checks the length. The activity then switches
 * to the preview layout, or deletes the clip and restores the record layout. The field flag tracks
 * the state (1 idle, 2 recording); the handler runs the elapsed-time poll, delayed actions and
 * playback messages.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldemex.app.R;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.ExtAudioRecorder;
import com.eldemex.app.util.Tools;

import java.io.File;

public class GuangChangIssuVoiceActivity extends Activity {

	/**
	 * Wall-clock times of press and release; their difference gives the clip length, and
	 * startVoiceT also names the file.
	 */
	private long endVoiceT, startVoiceT;
	private String voiceName;
	/**
	 * 1 means idle and ready for a press; 2 means a recording is running and only a release is
	 * accepted.
	 */
	private int flag = 1;
	private boolean isShosrt = false;

	/**
	 * One player reused for every preview; released only in onDestroy.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	private static final int POLL_INTERVAL = 200;
	ImageView btn_rcd, voicePreview;
	public RelativeLayout deleteBar, cancelLinearlay;
	public TextView guangchangIssueRecoder_text;
	public Button reRecordVoice, finishVoice;
	public ExtAudioRecorder extAudioRecorder;

	/**
	 * Handles message 2 after playback (restores the play icon), 3 (discard clip, back to record
	 * layout) and 4 (release recorder, delete clip, close).
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				voicePreview.setBackgroundResource(R.drawable.dongtai_play_recoder_select);
				break;
			case 3:
				stop();
				flag = 1;
				File file = new File(Environment.getExternalStorageDirectory() + "/" + voiceName);
				if (file.exists()) {
					file.delete();
				}
				deleteBar.setVisibility(View.GONE);
				cancelLinearlay.setVisibility(View.VISIBLE);
				guangchangIssueRecoder_text.setText("按住话筒开始录音");
				btn_rcd.setVisibility(View.VISIBLE);
				voicePreview.setVisibility(View.GONE);
				break;
			case 4:
				extAudioRecorder.reset();
				extAudioRecorder.release();
				extAudioRecorder = null;
				flag = 1;
				File voiceFile = new File(Environment.getExternalStorageDirectory() + "/" + voiceName);
				if (voiceFile.exists()) {
					voiceFile.delete();
				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guang_chang_issu_voice);

		// Back and Finish both return the path with result code 103, but only when a clip name
		// exists; otherwise the activity closes with the default cancelled result.
		Button btn = (Button) findViewById(R.id.guangchangIssueBackBtn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(voiceName)) {
					Intent it = new Intent();
					it.putExtra("voiceUri", Environment.getExternalStorageDirectory() + "/" + voiceName);
					setResult(103, it);
				}
				finish();
			}
		});

		guangchangIssueRecoder_text = (TextView) findViewById(R.id.guangchangIssueRecoder_text);
		deleteBar = (RelativeLayout) findViewById(R.id.deletebar);
		cancelLinearlay = (RelativeLayout) findViewById(R.id.cancelLinearlay);

		this.reRecordVoice = (Button) findViewById(R.id.guangchangAgainRecoderBtn);
		reRecordVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After 300 ms this releases any recorder, deletes the current file and shows the
				// record layout again, so flag returns to 1 and a new press can start recording.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (extAudioRecorder != null) {
							extAudioRecorder.reset();
							extAudioRecorder.release();
							extAudioRecorder = null;
						}
						flag = 1;
						File file = new File(Environment.getExternalStorageDirectory() + "/" + voiceName);
						if (file.exists()) {
							file.delete();
						}
						deleteBar.setVisibility(View.GONE);
						cancelLinearlay.setVisibility(View.VISIBLE);
						guangchangIssueRecoder_text.setText("按住话筒开始录音");
						btn_rcd.setVisibility(View.VISIBLE);
						voicePreview.setVisibility(View.GONE);
					}
				}, 300);
			}
		});
		this.finishVoice = (Button) findViewById(R.id.finishBtn);
		finishVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(voiceName)) {
					Intent it = new Intent();
					it.putExtra("voiceUri", Environment.getExternalStorageDirectory() + "/" + voiceName);
					setResult(103, it);
				}
				finish();
			}
		});

		btn_rcd = (ImageView) findViewById(R.id.guangchangIssueVoice);
		voicePreview = (ImageView) findViewById(R.id.voicePreview);
		// Plays the file built from voiceName the same way start() names it, so the two paths must
		// stay in step.
		voicePreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 播放录音
				voicePreview.setBackgroundResource(R.drawable.dongtai_play_recoder_playing);
				String uri = Environment.getExternalStorageDirectory() + "/" + voiceName;
				Dbg.debug("开始播放。。。。");
				GuangChangIssuVoiceActivity.this.playMusic(uri);
				Dbg.debug("播放完成。。。。");

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.guang_chang_issu_voice, menu);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Presses are only handled while the record image is visible, that is, not while the
		// preview layout is shown.
		if (btn_rcd.isShown()) {
			if (!Environment.getExternalStorageDirectory().exists()) {
				Toast.makeText(GuangChangIssuVoiceActivity.this, "No SDCard", Toast.LENGTH_LONG).show();
				return false;
			}
			int[] location = new int[2];
			btn_rcd.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			int btn_rc_Y = location[1];
			int btn_rc_X = location[0];
			Dbg.debug("btn_rc_Y == "+btn_rc_Y);
			Dbg.debug("btn_rc_X == " + btn_rc_X);

			Dbg.debug("event.getY() == " + event.getY());
			if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
				if (!Environment.getExternalStorageDirectory().exists()) {
					Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
					return false;
				}
				// Hit test in window coordinates; e.g. an image at (100, 800) sized 200x200
				// accepts a press at (150, 900) but not one at (150, 1000), because the bounds are
				// strict.
				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X
						&& event.getY() < btn_rc_Y + btn_rcd.getHeight()
						&& event.getX() < btn_rc_X + btn_rcd.getWidth()) {// 判断手势按下的位置是否是语音录制按钮的范围内
					Dbg.debug("录音松开 开始");
					btn_rcd.setBackgroundResource(R.drawable.dongtai_recorder_select);
					Tools.showToast(GuangChangIssuVoiceActivity.this,"录音松开 开始");
					handler.postDelayed(new Runnable() {
						public void run() {
						}
					}, 300);
					startVoiceT = System.currentTimeMillis();
					// The file name comes from the same timestamp used for the duration, e.g.
					// 1700000000000.amr.
					voiceName = startVoiceT + ".amr";
					Dbg.debug("开始录音: voiceName == " + voiceName);
					start(voiceName);
					// Set only after recording starts, so a release without a valid press is
					// ignored.
					flag = 2;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) { // 松开手势时执行录制完成
				btn_rcd.setBackgroundResource(R.drawable.dongtai_recorder);
				btn_rcd.setVisibility(View.GONE);
				voicePreview.setVisibility(View.VISIBLE);
				guangchangIssueRecoder_text.setText("点击播放");
				deleteBar.setVisibility(View.VISIBLE);
				cancelLinearlay.setVisibility(View.GONE);
				Tools.showToast(GuangChangIssuVoiceActivity.this,"录音松开 2");
				Dbg.debug("录音松开 2");
				stop();
				endVoiceT = System.currentTimeMillis();
				flag = 1;
				// Integer division truncates, so 900 ms gives 0 (too short), 30,999 ms gives 30
				// (kept), and 31,000 ms gives 31 (too long).
				int time = (int) ((endVoiceT - startVoiceT) / 1000);
				// The preview layout was already shown above, so an out-of-range clip is deleted
				// and the record layout restored.
				if (time < 1 || time > 30) {
					Dbg.debug("录音松开 3");
					// Raised for 500 ms after a rejected clip and then cleared by the posted task.
					isShosrt = true;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isShosrt = false;
						}
					}, 500);
					if (time < 1) {
						Tools.showToast(GuangChangIssuVoiceActivity.this,
								"太短");
					} else if (time > 30) {
						Tools.showToast(GuangChangIssuVoiceActivity.this,
								"超过30秒");
					}
					File rejected = new File(Environment.getExternalStorageDirectory() + "/" + voiceName);
					if (rejected.exists()) {
						rejected.delete();
					}
					// Cleared so the Back and Finish buttons return no path for the deleted clip.
					voiceName = null;
					deleteBar.setVisibility(View.GONE);
					cancelLinearlay.setVisibility(View.VISIBLE);
					guangchangIssueRecoder_text.setText("按住话筒开始录音");
					btn_rcd.setVisibility(View.VISIBLE);
					voicePreview.setVisibility(View.GONE);

					return false;
				}
			}
		}

		return true;
	}

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};

	/**
	 * Reposts itself every POLL_INTERVAL ms to show whole elapsed seconds; it keeps running until
	 * stop() or onDestroy removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = extAudioRecorder.getMaxAmplitude();
			updateDisplay((System.currentTimeMillis() - startVoiceT) / 1000);
			handler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	/**
	 * Creates the recorder instance lazily, but recording goes through static calls with the
	 * directory and file name, which together give the same path used elsewhere.
	 */
	private void start(String name) {
		if (extAudioRecorder == null) {
			extAudioRecorder = ExtAudioRecorder.getInstanse(false);
		}
		ExtAudioRecorder
				.recordChat(Environment.getExternalStorageDirectory().toString() + File.separator, name);
		// The first poll runs 200 ms after recording starts.
		handler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Pending callbacks are removed before stopping, so the poll cannot touch the recorder after
	 * it stops; recorder failures are only logged.
	 */
	private void stop() {
		try {
			handler.removeCallbacks(mSleepTask);
			handler.removeCallbacks(mPollTask);
			if (extAudioRecorder != null) {
				ExtAudioRecorder.stopRecord();
			}
		} catch (Exception e) {
			Dbg.debug("停止录音异常: " + e.getMessage());
		}
	}

	private void updateDisplay(double signalEMA) {
		int second = (int) signalEMA;
		guangchangIssueRecoder_text.setText("已完成" + second + "秒");
	}

	private void playMusic(String name) {
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset returns the player to its idle state, which setDataSource requires after an
			// earlier play; prepare is synchronous, so start follows at once.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					Dbg.debug("播放完成!");
					Tools.showToast(GuangChangIssuVoiceActivity.this,"播放完成!");
					// Goes through the handler so the icon change runs on the main thread.
					handler.sendEmptyMessage(2);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops a recording still in progress when the activity closes mid-press.
		if (flag == 2) {
			stop();
		}
		// A null token removes every pending runnable and message, including the poll and any
		// delayed re-record task, before the recorder and player are released.
		handler.removeCallbacksAndMessages(null);
		if (extAudioRecorder != null) {
			extAudioRecorder.reset();
			extAudioRecorder.release();
			extAudioRecorder = null;
		}
		mMediaPlayer.release();
		super.onDestroy();
	}

}
