/*
 * Shows, full screen, the image whose URL arrives in the "imageURL" extra. It loads the image
 * through Tools.loadImageFromURL and makes it zoomable with PhotoViewAttacher. The save button
 * writes the shown drawable on a background thread through BitmapUtils.save, naming the file after
 * the URL's last path segment, and reports back on the UI thread. Clicking the image, or clicking
 * or touching the surrounding layout, closes the activity. A second pair of paths shares mBitmap
 * across threads: connectNet downloads and decodes into it and signals connectHanlder, and
 * saveFileRunnable writes it as a JPEG under ALBUM_PATH and signals messageHandler.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldemex.app.R;
import com.eldemex.app.util.BitmapUtils;
import com.eldemex.app.util.Tools;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class SkipImage extends Activity {

	private ImageView skipImage;
	ImageView mImageView;
	PhotoViewAttacher mAttacher;
	private String picUrl;

	private RelativeLayout relayout;

	private Bitmap mBitmap;
	private String mSaveMessage;
	private ProgressDialog mSaveDialog = null;
	/**
	 * Evaluated once, when the class loads.
	 */
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/eldemexImages/";

	/**
	 * 保存图片到SD卡线程
	 */
	private Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Time t = new Time("GMT+8");
				t.setToNow(); // 取得系统时间。
				// The time fields are added as integers rather than concatenated, so the file name
				// is their sum.
				int date = t.year + (t.month + 1) + t.monthDay + t.hour + t.minute + t.second;
				String fileName = date + ".jpg";
				saveFile(mBitmap, fileName);
				mSaveMessage = "图片保存成功!";
			} catch (IOException e) {
				mSaveMessage = "图片保存失败!";
				e.printStackTrace();
			}
			// The message is empty; the handler reads mSaveMessage, which is set before this send.
			messageHandler.sendMessage(messageHandler.obtainMessage());
		}
	};

	/**
	 * 保存图片到SD卡线程消息句柄
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Expects mSaveDialog to be assigned before saveFileRunnable starts.
			mSaveDialog.dismiss();
			Toast.makeText(SkipImage.this, mSaveMessage, Toast.LENGTH_SHORT).show();
		}
	};

	/** 运行在UI线程中的Handler，用于接收网络获取到的图片 */
	private Handler connectHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 0 means a bitmap was decoded into mBitmap; 1 means getImage returned no data.
			switch (msg.what) {
			case 0:
				// decodeByteArray returns null for bytes that are not an image, so this check can
				// fail even after message 0.
				if (mBitmap != null){
					skipImage.setImageBitmap(mBitmap);
				}
				break;
			case 1:
				Toast.makeText(SkipImage.this, "图片加载失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/** 获取网络图片的线程 */
	private Runnable connectNet = new Runnable() {
		@Override
		public void run() {
			try {
				byte[] data = getImage(picUrl);
				if (data != null) {
					mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					connectHanlder.sendEmptyMessage(0);
				} else {
					connectHanlder.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				e.printStackTrace();// 捕获异常
			}
		}

	};

	/** 根据URL获取网络图片资源 */
	public byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			// Only the connect phase has a 5000 ms limit; reads have no timeout set here.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			InputStream inStream = conn.getInputStream();
			// Any status other than 200 yields null. The finally block disconnects on every path,
			// including the early return.
			if (conn.getResponseCode() == 200) {
				return readStream(inStream);
			}
			inStream.close();
			return null;
		} finally {
			conn.disconnect();
		}
	}

	// 将一个InputStream里面的数据写入到byte数组中
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// Copies up to 1024 bytes per read until read returns -1, then closes both streams.
		while ((len = inStream.read(buffer)) != -1) {
			// len为输入流中的字节数，分段写到outstream中输出
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 保存图片
	 * 
	 * @param bm
	 * @param fileName
	 * @throws IOException
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			// mkdir creates only the last directory, so the external storage root must already
			// exist.
			dirFile.mkdir();
		}
		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		try {
			// Writes at JPEG quality 80. The finally block closes the stream even if compress
			// throws.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skip_image);

		skipImage = (ImageView) findViewById(R.id.skipImage);

		// 给ImageView绑定PhotoViewAttacher
		mAttacher = new PhotoViewAttacher(skipImage);
		mAttacher.setScaleType(ScaleType.FIT_CENTER);
		Intent in = getIntent();
		// Without the extra, picUrl stays null and the else branch shows a toast.
		if (in.hasExtra("imageURL"))
			picUrl = in.getStringExtra("imageURL");
		if (picUrl != null) {
			Tools.loadImageFromURL(skipImage, picUrl);
			mAttacher.update();
		} else {
			Tools.showToast(this, "图片途径获取失败");
		}
		
		final Button saveImage = (Button) findViewById(R.id.saveImage);
		saveImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// Takes the text after the last "/", e.g. ".../a/b.jpg" gives "b.jpg". With no
					// "/", lastIndexOf is -1, so the whole string is used. A null picUrl throws
					// here and the catch below handles it.
					final String picName = picUrl.substring(picUrl.lastIndexOf("/") + 1);
					new Thread(new Runnable() {
						public void run() {
							// Runs off the UI thread. A null result from BitmapUtils.save is
							// treated as failure.
							final String isSuccessed = BitmapUtils.save(SkipImage.this, skipImage.getDrawable(), picName);
							// Posting to the button moves the toast and the enable call back onto
							// the UI thread.
							saveImage.post(new Runnable() {

								public void run() {
									saveImage.setEnabled(true);
									if (isSuccessed != null) {
										Toast.makeText(SkipImage.this, "图片下载保存成功", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(SkipImage.this, "图片保存失败！", Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		skipImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("SkipImageClick====");
				finish();
			}
		});

		relayout = (RelativeLayout) findViewById(R.id.relayout);
		relayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("dismiss====");
				finish();
			}
		});
		relayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("dismiss====");
				finish();
				return true;
			}
		});

		// Lets attach some listeners, not required though!
		mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());
	}

	/**
	 * Close handlers that the layout can bind by name.
	 */
	public void dismiss(View view) {
		finish();
	}

	public void SkipImageClick(View view) {
		finish();
	}

	public void saveImage(View view) {

	}

	private class PhotoTapListener implements OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
		}
	}

	private class MatrixChangeListener implements OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
		}
	}
}
