package com.eldemex.app.model;

import java.util.List;

/**
 * The "result" of HanTong.User.GetInfo2: the result flag, the user and the user's tags.
 */
public class OtherUserInfo {

	private boolean result;
	private OtherUser User;
	private List<OtherUserTags> Tags;

	public boolean isResult() {
		return result;
	}

	public OtherUser getUser() {
		return User;
	}

	public void setUser(OtherUser user) {
		User = user;
	}

	public List<OtherUserTags> getTags() {
		return Tags;
	}
}
