/*
 * Receives the outcome of a finished third-party sign-in as one call carrying the platform, the
 * uid and an info map.
 */
package com.briviza.mobile.weiquan.callback;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方授权完成: 平台, 用户id和用户信息
 */
public interface AuthCallback {

	void onAuthComplete(SHARE_MEDIA platform, String uid, Map<String, Object> info);
}
