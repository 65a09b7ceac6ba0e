package com.eldemex.app.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldemex.app.R;

/**
 * The header (or footer) of a PullToRefreshBase: its height follows the pull, its labels the state.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private View mInner;
	private ImageView mImage;
	private ProgressBar mProgress;
	private TextView mText;
	private TextView mSubText;
	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;

	public LoadingLayout(Context context, boolean start) {
		super(context);
		mInner = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		LayoutParams lp = (LayoutParams) mInner.getLayoutParams();
		lp.gravity = start ? Gravity.BOTTOM : Gravity.TOP;
		addView(mInner, lp);
		mImage = (ImageView) mInner.findViewById(R.id.pull_to_refresh_image);
		mProgress = (ProgressBar) mInner.findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) mInner.findViewById(R.id.pull_to_refresh_text);
		mSubText = (TextView) mInner.findViewById(R.id.pull_to_refresh_sub_text);
		mPullLabel = context.getString(start ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_from_bottom_pull_label);
		mReleaseLabel = context.getString(start ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_from_bottom_release_label);
		mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		reset();
	}

	/** The height at which a release starts the refresh, and which the layout keeps while refreshing. */
	int getContentSize() {
		return getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);
	}

	int getPulledSize() {
		return getLayoutParams() == null ? 0 : getLayoutParams().height;
	}

	void setPulledSize(int height) {
		getLayoutParams().height = Math.max(0, height);
		requestLayout();
	}

	void pull(int height) {
		setPulledSize(height);
		mText.setText(height >= getContentSize() ? mReleaseLabel : mPullLabel);
	}

	void refreshing() {
		setPulledSize(getContentSize());
		mText.setText(mRefreshingLabel);
		mImage.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
	}

	void reset() {
		if (getLayoutParams() != null) {
			setPulledSize(0);
		}
		mText.setText(mPullLabel);
		mImage.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
		mSubText.setText(lastUpdatedLabel);
		mSubText.setVisibility(TextUtils.isEmpty(lastUpdatedLabel) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		mImage.setImageDrawable(imageDrawable);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mText.setTypeface(tf);
		mSubText.setTypeface(tf);
	}
}
