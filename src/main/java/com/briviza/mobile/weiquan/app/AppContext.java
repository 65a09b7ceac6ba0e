/*
 * Process-wide holder for the logged-in user and the global config. init creates the single
 * instance bound to the application context and loads the saved user from user.data, and setUser
 * writes the user back to that file. getInstance returns null until init has run.
 */
package com.briviza.mobile.weiquan.app;

import android.content.Context;

import com.briviza.mobile.weiquan.bean.GlobalModel;
import com.briviza.mobile.weiquan.bean.User;
import com.briviza.mobile.weiquan.util.AppUtils;

/**
 * 微圈的全局状态: 登录用户(存在user.data里)和全局配置, 由第一个界面init
 */
public class AppContext {
	private static final String USER_FILE = "user.data";

	private static AppContext instance;

	private Context context;
	private User user;
	private GlobalModel globalModel;

	private AppContext(Context context) {
		this.context = context;
	}

	/**
	 * BaseActivity和BaseFragment创建时调用, 同一个Application只建一次
	 */
	public static synchronized void init(Context context) {
		Context app = context.getApplicationContext();
		// Rebuilt only when missing or bound to a different application context; the saved user is
		// reloaded each time.
		if (instance == null || instance.context != app) {
			instance = new AppContext(app);
			instance.user = (User) AppUtils.readObject(USER_FILE);
		}
	}

	public static AppContext getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public User getUser() {
		return user;
	}

	/**
	 * 登录成功或资料刷新后保存, null 表示退出登录
	 */
	public void setUser(User user) {
		this.user = user;
		// null is also written, so a logout is kept across restarts.
		AppUtils.saveObject(USER_FILE, user);
	}

	public String getUserId() {
		// Returns an empty string when logged out.
		return user == null ? "" : user.getUser_id();
	}

	public boolean isLogin() {
		return user != null;
	}

	public GlobalModel getGlobalModel() {
		return globalModel;
	}

	public void setGlobalModel(GlobalModel globalModel) {
		this.globalModel = globalModel;
	}
}
