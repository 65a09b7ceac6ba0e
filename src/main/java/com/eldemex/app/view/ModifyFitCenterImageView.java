/*
 * Measurement follows the drawable's aspect ratio. By default the given width is kept and the
 * height becomes width × intrinsic height / intrinsic width, resolved against the height spec;
 * scale-by-height mode swaps the roles. With no drawable, no intrinsic size, or an UNSPECIFIED
 * spec on the driving side, ImageView measures as usual.
 */
package com.eldemex.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A fit-centre ImageView that takes the whole width it is given and a height in the image's
 * proportion; with setScaleByHeight(true) it takes the whole height and a width in proportion.
 */
public class ModifyFitCenterImageView extends ImageView {

	private boolean mScaleByHeight;

	public ModifyFitCenterImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public ModifyFitCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setScaleByHeight(boolean scaleByHeight) {
		mScaleByHeight = scaleByHeight;
		// requestLayout makes the new mode apply on the next measure pass.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		if (mScaleByHeight && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int width = height * d.getIntrinsicWidth() / d.getIntrinsicHeight();
			setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
		} else if (!mScaleByHeight && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Integer division truncates: width 1080 with a 600x400 image gives 1080 × 400 / 600 =
			// 720, and resolveSize then caps it to an AT_MOST limit or replaces it with an EXACTLY
			// size.
			int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
			setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
