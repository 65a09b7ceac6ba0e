/*
 * One reminder as parsed by RemindListRequest: its own id, the say_id of the post it concerns, and
 * display text, each a string filled through its matching setter.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;

/**
 * 提醒
 */
public class RemindData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	private String say_id;

	private String text;

	public String getId() {
		return id;
	}

	public String getSay_id() {
		return say_id;
	}

	public String getText() {
		return text;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSay_id(String say_id) {
		this.say_id = say_id;
	}

	public void setText(String text) {
		this.text = text;
	}
}
