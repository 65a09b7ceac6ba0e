// Replacement for the android-pc IoC framework's HTTP settings (com.android.pc.ioc.internet).
package com.android.pc.ioc.internet;

public class InternetConfig {

	private static final InternetConfig DEFAULT = new InternetConfig();

	private int timeout = 10000;

	/** The shared settings FastHttp.ajax uses. */
	public static InternetConfig defaultConfig() {
		return DEFAULT;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	int getTimeout() {
		return timeout;
	}
}
