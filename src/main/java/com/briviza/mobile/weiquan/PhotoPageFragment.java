/*
 * One gallery page: onCreateView starts a background load of the "url" argument, from a local file
 * when it starts with "/" and from the network otherwise, then decodes and shows it. The bytes
 * stay in the fragment so dataOf can return them by position, and they go to the activity's
 * setImageData when this page is the current one.
 */
package com.briviza.mobile.weiquan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 一张大图: 取图片数据显示, 当前页的数据交给PhotoGalleryActivity(保存用)
 */
public class PhotoPageFragment extends Fragment {
	private ImageView imageView;
	/**
	 * Null until the load succeeds.
	 */
	private byte[] data;
	private int position;

	static PhotoPageFragment newInstance(String url, int position) {
		PhotoPageFragment fragment = new PhotoPageFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 第position页已取到的数据, 还没有时为null
	 */
	static byte[] dataOf(PhotoGalleryActivity activity, int position) {
		// Returns the bytes of the first PhotoPageFragment at this position; no match, or no
		// fragment list, gives null.
		if (activity.getSupportFragmentManager().getFragments() != null) {
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				if (fragment instanceof PhotoPageFragment && ((PhotoPageFragment) fragment).position == position) {
					return ((PhotoPageFragment) fragment).data;
				}
			}
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		position = getArguments().getInt("position");
		imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		new LoadTask().execute(getArguments().getString("url"));
		return imageView;
	}

	private class LoadTask extends AsyncTask<String, Void, byte[]> {
		@Override
		protected byte[] doInBackground(String... urls) {
			try {
				String url = urls[0];
				InputStream in = url.startsWith("/") ? new FileInputStream(new File(url)) : new URL(url).openStream();
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
					return out.toByteArray();
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// Any failure while opening or reading yields null, which onPostExecute ignores.
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] result) {
			PhotoGalleryActivity activity = (PhotoGalleryActivity) getActivity();
			// Stops if the load failed or the fragment has left its activity.
			if (result == null || activity == null) {
				return;
			}
			data = result;
			Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
			imageView.setImageBitmap(bitmap);
			// Only the current page updates the activity; other pages keep their bytes for dataOf.
			if (activity.index == position) {
				activity.setImageData(result);
			}
		}
	}
}
