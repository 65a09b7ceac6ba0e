package com.eldemex.app.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define an interface that allows the data to be set for a Loading Layout.
 */
public interface ILoadingLayout {

	/**
	 * Set the label the be displayed on all Loading Layouts. This is the label
	 * that is shown when the user needs to pull down (or up) to refresh.
	 * 
	 * @param pullLabel - CharSequence to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the label the be displayed on all Loading Layouts when the user has
	 * pulled far enough so that they can release.
	 * 
	 * @param releaseLabel - CharSequence to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the load Label to be displayed on all Loading Layouts when the
	 * Refresh has started. i.e. 'Loading...'.
	 * 
	 * @param refreshingLabel - CharSequence to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the Last Updated Text. This is the text that is shown above the User
	 * Label, when the content has been refreshed.
	 * 
	 * @param lastUpdatedLabel - CharSequence to display
	 */
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

	/**
	 * Set the drawable used in the loading layout.
	 * 
	 * @param imageDrawable - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Set the Typeface for the text views in the loading layout.
	 *
	 * @param tf - Typeface to display
	 */
	public void setTextTypeface(Typeface tf);

}
