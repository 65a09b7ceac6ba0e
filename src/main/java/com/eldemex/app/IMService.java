/*
 * A started service that logs the stored user into the chat server as "lehan" plus the user id,
 * using the password saved under user_info. If the stored id is not positive, it does nothing, and
 * the login result is only logged. START_STICKY asks the system to restart the service if it is
 * killed; because the intent is never read, a restart repeats the login.
 */
package com.eldemex.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.eldemex.app.manager.SpManager;

/**
 * 登录聊天帐号（"lehan" + 用户ID）并保持
 */
public class IMService extends Service {
	private static final String TAG = IMService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SpManager spManager = new SpManager(this);
		int userId = spManager.getIntSp("User", "UserId");
		if (userId > 0) {
			final String userName = "lehan" + userId;
			EMChatManager.getInstance().login(userName,
					spManager.getStringSp("user_info", "userPwd"), new EMCallBack() {

						@Override
						public void onSuccess() {
							Log.i(TAG, "聊天登录成功:" + userName);
						}

						@Override
						public void onError(int code, String message) {
							Log.i(TAG, "聊天登录失败:" + message);
						}

						@Override
						public void onProgress(int progress, String status) {
						}
					});
		}
		return START_STICKY;
	}

}
