/*
 * Hands out a lazily created shared instance. The first call also builds a default InternetConfig
 * with a 10000 ms timeout and keeps it in a static field.
 */
package com.eldemex.app.activity.user;

import com.android.pc.ioc.internet.InternetConfig;

/**
 * 请求的标签网络服务
 */
public class MyTagsNetService {

    private static MyTagsNetService netService;
    private static InternetConfig config;
    private static final String TAG = MyTagsNetService.class.getSimpleName();

    public static MyTagsNetService getInstance() {
	if (netService == null) {
	    config = InternetConfig.defaultConfig();
	    config.setTimeout(10000);
	    netService = new MyTagsNetService();
	}
	return netService;
    }

}
