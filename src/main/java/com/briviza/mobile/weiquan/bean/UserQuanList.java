/*
 * Serializable pairing of one User with a list of QuanItemModel posts; the setters store the given
 * references without copying.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户资料和他的说
 */
public class UserQuanList implements Serializable {
	private static final long serialVersionUID = 1L;

	private User user;

	private List<QuanItemModel> list;

	public User getUser() {
		return user;
	}

	public List<QuanItemModel> getList() {
		return list;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setList(List<QuanItemModel> list) {
		this.list = list;
	}
}
