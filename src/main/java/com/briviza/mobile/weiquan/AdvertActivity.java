/*
 * Shows a splash image from a stored URL, with a bundled drawable as fallback, and runs a
 * countdown while the screen is visible. onResume starts the timer and onStop cancels it, so each
 * return to the screen restarts the full countdown. skip opens the main screen and finishes this
 * one.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.util.ImageLoader;
import com.briviza.mobile.weiquan.util.SearchHistoryStore;

/**
 * 闪屏广告界面
 */
public class AdvertActivity extends BaseActivity {

	private ImageView splashImage;
	TextView timeView;
	/**
	 * Set in onCreate before onResume runs, because the timer reads it when it is constructed.
	 */
	long countdownMillis;
	private SplashCountDownTimer countDownTimer;

	private void startCountDown() {
		// The null check keeps repeated onResume calls from starting a second timer;
		// cancelCountDown resets it to null so the next resume builds a new one.
		if (countDownTimer == null) {
			countDownTimer = new SplashCountDownTimer(this, countdownMillis, 1000L);
			countDownTimer.start();
		}
	}

	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	final void skip(){
		Intent intent = AppUtils.getMainIntent(this);
		startActivity(intent);
		finish();
	}
	
	public void onClick(View view) {
		skip();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_advert_layout);
		timeView = (TextView) findViewById(R.id.textTime);
		splashImage = (ImageView) findViewById(R.id.imageView);
		// 153 of 255 leaves the countdown background about 60% opaque.
		timeView.getBackground().setAlpha(153);
		ImageLoader.displayImage(this, SearchHistoryStore.getSplashUrl(this), R.drawable.ic_splash, splashImage, true);
		// 倒计时6秒
		countdownMillis = 1000 * 6;
	}

	@Override
	protected void onDestroy() {
		splashImage.setImageDrawable(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 启动倒计时
		startCountDown();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 关闭倒计时
		cancelCountDown();
	}

}
