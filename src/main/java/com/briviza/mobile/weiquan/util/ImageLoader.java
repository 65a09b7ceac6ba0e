/*
 * Wraps the Universal-Image-Loader singleton so callers pass an Activity or Fragment and either a
 * web URL or an absolute file path. Every call goes through loader(), which initializes the
 * singleton with the default configuration on first use. Every path goes through uri(), which
 * turns absolute paths into file URIs the library can load. The aliases funnel into the two
 * displayImage overloads.
 */
package com.briviza.mobile.weiquan.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载(网络地址或本地路径), 交给Universal-Image-Loader
 */
public class ImageLoader {

	private static com.nostra13.universalimageloader.core.ImageLoader loader(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		if (!loader.isInited()) {
			// The application context is passed so the singleton is not tied to whichever activity
			// called first.
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	private static String uri(String path) {
		return path != null && path.startsWith("/") ? "file://" + path : path;
	}

	/**
	 * @param defaultRes 加载前和失败时的图片
	 * @param cacheOnDisk 是否缓存到磁盘
	 */
	public static void displayImage(Activity activity, String url, int defaultRes, ImageView imageView,
			boolean cacheOnDisk) {
		// One placeholder serves for loading, for an empty URI and for failure; memory caching is
		// always on, and disk caching follows the flag.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true)
				.cacheOnDisk(cacheOnDisk).build();
		loader(activity).displayImage(uri(url), imageView, options);
	}

	public static void displayImage(Activity activity, String url, ImageView imageView) {
		loader(activity).displayImage(uri(url), imageView);
	}

	public static void display(Activity activity, String url, ImageView imageView) {
		displayImage(activity, url, imageView);
	}

	public static void display(Fragment fragment, String url, ImageView imageView) {
		// getActivity returns null for a detached fragment, so this must be called while the
		// fragment is attached.
		displayImage(fragment.getActivity(), url, imageView);
	}
}
