/*
 * Handles broadcasts. When a connectivity change leaves the device with no network, it calls
 * NetUtils.HttpTest and shows a long toast; other actions are ignored.
 */
package com.eldemex.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

/***
 * 广播
 * 
 */
public class InternetConnection extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 如果相等的话就说明网络状态发生了变化
		String action = intent.getAction();
		// Written as constant.equals(action), so a null action from the intent cannot throw here.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			boolean net = NetUtils.isNetworkConnected(context);
			// 当前已经连接到网络了 判断是移动还是WIFI
			if (net) {
				NetUtils.getConnectedType(context).equals("WIFI");
				NetUtils.getConnectedType(context).equals("MOBILE");
			} else {// 没有网络
				NetUtils.HttpTest(context);
				Toast.makeText(context, "未有网络", Toast.LENGTH_LONG).show();
			}
		}

	}
}
