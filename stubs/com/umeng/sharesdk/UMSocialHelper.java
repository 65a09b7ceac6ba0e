// Stand-in for the app's Umeng social wrapper (com.umeng.sharesdk.UMSocialHelper): no platform account is configured
// (getMediaAccount gives an empty app id) and there is no sign-in result to hand back from onActivityResult.
package com.umeng.sharesdk;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMSocialHelper {

	/** A platform's app account. */
	public static class MediaAccount {
		private final String appId;

		MediaAccount(String appId) {
			this.appId = appId;
		}

		public String getAppId() {
			return appId;
		}
	}

	private static UMSocialHelper instance;

	public static synchronized UMSocialHelper getInstance() {
		if (instance == null) {
			instance = new UMSocialHelper();
		}
		return instance;
	}

	public MediaAccount getMediaAccount(SHARE_MEDIA media) {
		return new MediaAccount("");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
