/*
 * Delegates to NetUtils.isNetworkConnected: true only when an active network exists and is
 * connected.
 */
package com.eldemex.app.util;

import android.content.Context;

public class NetIsConnect {

	public static boolean isConnected(Context context) {
		return NetUtils.isNetworkConnected(context);
	}
}
