// Stand-in for Umeng social (com.umeng.socialize.bean): the platform names the sign-in code compares.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, WEIXIN, SINA
}
