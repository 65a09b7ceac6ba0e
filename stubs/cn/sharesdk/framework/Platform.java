// Stand-in for ShareSDK (cn.sharesdk.framework): third-party sign-in is not available, so showUser reports cancelled.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {

	/** The action code of showUser. */
	private static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public Platform(Context context) {
	}

	public void removeAccount() {
	}

	public boolean isValid() {
		return false;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	/** Answers onCancel on a worker thread, as the real SDK answers off the UI thread. */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				l.onCancel(Platform.this, ACTION_USER_INFOR);
			}
		}).start();
	}
}
