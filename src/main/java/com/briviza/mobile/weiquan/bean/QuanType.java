/*
 * Serializable tag pair of an id and its display text, both held as strings and exposed only
 * through plain getters and setters.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;

/**
 * 圈子标签
 */
public class QuanType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	private String text;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}
}
