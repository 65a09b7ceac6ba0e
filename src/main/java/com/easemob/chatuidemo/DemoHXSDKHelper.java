package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.chat.EMChat;

/**
 * App-level helper of the chat SDK: keeps the application context and initialises the chat once.
 */
public class DemoHXSDKHelper {

	private Context appContext;
	private boolean sdkInited = false;

	public synchronized boolean onInit(Context context) {
		EMChat.getInstance().init(context);
		if (sdkInited) {
			return true;
		}
		appContext = context;
		sdkInited = true;
		return true;
	}
}
