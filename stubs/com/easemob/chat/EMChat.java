// Replacement for the Easemob chat SDK (com.easemob.chat): the chat's start-up state.
package com.easemob.chat;

public class EMChat {

	private static final EMChat INSTANCE = new EMChat();

	private volatile boolean appInited;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	/** The app's receivers are registered: the chat may now deliver its broadcasts. */
	public void setAppInited() {
		appInited = true;
	}
}
