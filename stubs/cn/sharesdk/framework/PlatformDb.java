// Stand-in for ShareSDK (cn.sharesdk.framework): a platform's account data; never signed in, so all empty.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getToken() {
		return null;
	}
}
