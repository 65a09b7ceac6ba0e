/*
 * Process-wide application object. onCreate stores itself and the application Context in static
 * fields, then initializes User, Frontia, the chat SDK helper, the ImageLoader singleton and
 * ShareSDK. Other code reaches it through getInstance and applicationContext. It also keeps the
 * signed-in user's details in memory; the avatar and background paths fall back to values read
 * through SpManager when they have not been set.
 */
package com.eldemex.app;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.laiwang.Laiwang;

import com.baidu.frontia.FrontiaApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.eldemex.app.data.User;
import com.eldemex.app.manager.SpManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class HLApplication extends Application {
	public static Context applicationContext;
	private static HLApplication application;
	private int userId;
	private String uname;
	private String avatar;
	private String pwd;
	private String personBg;
	/**
	 * Static, so the page value is shared by all callers rather than held per instance.
	 */
	private static long page = 0;
	// 分享QQ使用的
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	private boolean isLogin;
	private static HLApplication mAppApplication;

	// 环信增加
	public static  DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();


	@Override
	public void onCreate() {
		super.onCreate();

		mAppApplication = this;
		application = this;
		applicationContext = getApplicationContext();
		User.Init(applicationContext);

		FrontiaApplication.initFrontiaApplication(applicationContext);

		// 环信初始化方法
		hxSDKHelper.onInit(applicationContext);

		// 初始化ImageLoader
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(mAppApplication));

		//分享初始化
		ShareSDK.initSDK(mAppApplication);
		//添加来往平台
		ShareSDK.registerPlatform(Laiwang.class);

		// ShareSDK uses a 5000 ms connect timeout and a 10000 ms read timeout.
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
	}

	/**
	 * 返回头像路径
	 * @return
	 */
	public String getAvatar() {
		// On the first call, reads key "UserPhoto" from the "User" store and caches it; later
		// calls return the cache, so only setAvatar changes the result. A null read is tried again
		// on the next call.
		if (avatar == null) {
			// SpManager is built from the static applicationContext, which is set only after
			// onCreate has run.
			SpManager spManager = new SpManager(applicationContext);
			avatar = spManager.getStringSp("User", "UserPhoto");
		}
		return avatar;
	}

	/**
	 * 保存头像路径
	 */
	public void setAvatar(String url) {
		this.avatar = url;
	}

	/**
	 * 返回User的Id
	 * @return
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * 保存User的Id
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public static long getPage(){
		return page;
	}

	public static void setPage(long pg){
		page = pg;
	}

	/**
	 * Returns the instance recorded in onCreate; if none has been recorded yet, it creates a new
	 * one and keeps it.
	 */
	public static HLApplication getInstance() {
		if (application == null)
			application = new HLApplication();
		return application;
	}

	/**
	 * 保存用户登录标志位
	 */
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	/**
	 * 返回用户登录标志位
	 * @return
	 */
	public boolean getLogin() {
		return this.isLogin;
	}

	/**
	 * 保存用户昵称
	 */
	public void setUname(String uname) {
		this.uname = uname;
	}

	/**
	 * 保存用户密码
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * 返回用户昵称
	 * @return
	 */
	public String getUname() {
		return this.uname;
	}

	/**
	 * 返回用户密码
	 * @return
	 */
	public String getPwd() {
		return this.pwd;
	}

	/**
	 * 保存背景路径
	 */
	public void setPersonBg(String personBg) {
		this.personBg = personBg;
	}

	/**
	 * 返回背景路径
	 * @return
	 */
	public String getPersonBg() {
		// Uses the same lazy load as getAvatar, with key "BgPhoto".
		if(personBg == null){
			SpManager spManager = new SpManager(applicationContext);
			personBg= spManager.getStringSp("User", "BgPhoto");
		}
		return this.personBg;
	}
}
