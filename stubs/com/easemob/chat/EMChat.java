// Replacement for the Easemob chat SDK (com.easemob.chat): the chat's start-up state: the application context the
// chat delivers its broadcasts through, and whether the app's receivers are registered yet.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat INSTANCE = new EMChat();

	private volatile Context appContext;
	private volatile boolean appInited;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	/** Keeps the application context: received messages are broadcast through it. */
	public void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The app's receivers are registered: the chat may now deliver its broadcasts. */
	public void setAppInited() {
		appInited = true;
	}

	Context context() {
		return appInited ? appContext : null;
	}
}
