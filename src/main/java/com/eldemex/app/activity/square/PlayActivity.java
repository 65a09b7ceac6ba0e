/*
 * A full-screen video player for the stream URL passed in the "path" extra. Playback starts at
 * once with the standard media controls and is stopped in onDestroy.
 */
package com.eldemex.app.activity.square;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.eldemex.app.R;

/**
 * 播放直播节目：LiveAdapter 以 "path" 传入节目地址
 */
public class PlayActivity extends Activity {
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_activity);
		videoView = (VideoView) findViewById(R.id.play_video);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
		videoView.requestFocus();
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		// stopPlayback stops the stream before the activity goes away.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
