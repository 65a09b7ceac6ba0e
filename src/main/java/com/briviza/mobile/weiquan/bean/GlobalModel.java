/*
 * GlobalRequest fills this through BeanParser, whose setter lookup maps the JSON key "hot_key" to
 * setHot_key and takes the String element type from that setter's generic parameter.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 全局配置: 联系方式和热门搜索词
 */
public class GlobalModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String contact;

	private List<String> hot_key;

	public String getContact() {
		return contact;
	}

	public List<String> getHot_key() {
		return hot_key;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setHot_key(List<String> hot_key) {
		this.hot_key = hot_key;
	}
}
