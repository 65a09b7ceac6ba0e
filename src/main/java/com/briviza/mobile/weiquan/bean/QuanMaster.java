/*
 * Serializable user summary with id, nickname and face image; IndexRequest builds the master
 * module's list of these through BeanParser, so each JSON key must match a setter such as
 * setUser_id.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;

/**
 * 达人
 */
public class QuanMaster implements Serializable {
	private static final long serialVersionUID = 1L;

	private String user_id;

	private String nick_name;

	private String user_face;

	public String getUser_id() {
		return user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getUser_face() {
		return user_face;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setUser_face(String user_face) {
		this.user_face = user_face;
	}
}
