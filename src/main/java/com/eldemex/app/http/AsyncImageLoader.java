package com.eldemex.app.http;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads a Drawable from a URL on a worker thread and keeps it in a soft cache.
 */
public class AsyncImageLoader {

	private HashMap<String, SoftReference<Drawable>> imageCache;
	private Handler handler;

	public AsyncImageLoader() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Returns the cached Drawable, or null; in that case the Drawable is loaded and handed to
	 * the callback later on the UI thread (null when the download fails).
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference != null && softReference.get() != null) {
				return softReference.get();
			}
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			InputStream in = conn.getInputStream();
			Drawable drawable = Drawable.createFromStream(in, "src");
			in.close();
			conn.disconnect();
			return drawable;
		} catch (Exception e) {
			Log.e("AsyncImageLoader", "load " + url + " failed: " + e);
			return null;
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
