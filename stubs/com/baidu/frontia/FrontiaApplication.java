// Stand-in for Baidu Frontia (com.baidu.frontia): the service is not available here, so nothing is initialised.
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {

	public static void initFrontiaApplication(Context context) {
	}
}
