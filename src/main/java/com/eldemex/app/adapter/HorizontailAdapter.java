/*
 * A minimal adapter for a horizontal layout. It keeps a context and a list of image paths, reports
 * one item per path (zero when the list is null), and leaves building each item's view to
 * subclasses.
 */
package com.eldemex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Items of a view.HorizontailLayout: one view per image path.
 */
public abstract class HorizontailAdapter {

	protected Context mContext;
	protected ArrayList<String> mImagePaths;

	public HorizontailAdapter(Context context, ArrayList<String> imagePaths) {
		mContext = context;
		mImagePaths = imagePaths;
	}

	public int getCount() {
		return mImagePaths == null ? 0 : mImagePaths.size();
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);
}
