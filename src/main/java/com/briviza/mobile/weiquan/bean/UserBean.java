/*
 * Serializable comment record: author id, nickname and face image plus the comment text and add
 * time, all strings. DetailCommentRequest parses one and GetUserCommentRequest a page of them,
 * each through BeanParser's setter matching.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;

/**
 * 评论: 评论人和内容
 */
public class UserBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String user_id;

	private String nick_name;

	private String user_face;

	private String text;

	private String add_time;

	public String getUser_id() {
		return user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getUser_face() {
		return user_face;
	}

	public String getText() {
		return text;
	}

	public String getAdd_time() {
		return add_time;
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

	public void setText(String text) {
		this.text = text;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
