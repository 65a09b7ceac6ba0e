// Stand-in for Tencent QQ connect (com.tencent.tauth): QQ is not available here, so a share answers onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError("QQ is not available"));
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void releaseResource() {
	}
}
