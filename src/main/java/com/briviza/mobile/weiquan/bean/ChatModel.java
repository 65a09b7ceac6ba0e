/*
 * Serializable chat message with id, text, time and sender. A message created locally has no id
 * until ChatAdapter swaps it for the server copy.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;

/**
 * 私信
 */
public class ChatModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A numeric string from the server; null on a pending local message, which ChatAdapter sorts
	 * last.
	 */
	private String id;

	private String text;

	private String add_time;

	private User from;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getAdd_time() {
		return add_time;
	}

	public User getFrom() {
		return from;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setFrom(User from) {
		this.from = from;
	}
}
