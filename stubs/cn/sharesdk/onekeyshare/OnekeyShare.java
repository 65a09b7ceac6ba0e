// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare): sharing is not available; show says so in a toast.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class OnekeyShare {

	static final String NOT_AVAILABLE = "Sharing is not available";

	/**
	 * The setters only store these fields, and show reads none of them, whereas ShareSDK's
	 * OnekeyShare builds the shared content from them.
	 */
	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private String platform;
	private boolean silent;

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** Nothing is shared: the user sees a toast saying sharing is not available. */
	public void show(Context context) {
		final Context appContext = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appContext, NOT_AVAILABLE, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
