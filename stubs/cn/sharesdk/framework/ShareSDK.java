// Stand-in for ShareSDK (cn.sharesdk.framework): sharing is not available here; set-up calls do nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void registerPlatform(Class<? extends Platform> platform) {
	}

	public static void setConnTimeout(int timeout) {
	}

	public static void setReadTimeout(int timeout) {
	}
}
