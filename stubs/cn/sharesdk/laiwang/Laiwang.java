// Stand-in for ShareSDK (cn.sharesdk.laiwang): the Laiwang platform; sign-in is not available.
package cn.sharesdk.laiwang;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Laiwang extends Platform {

	public Laiwang(Context context) {
		super(context);
	}
}
