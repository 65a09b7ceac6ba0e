/*
 * Serializable circle record of id, name, logo and intro text. QuanListRequest builds a page of
 * these, and BeanParser stores any numeric JSON value here as its text through String.valueOf.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;

/**
 * 圈子
 */
public class QuanModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String quan_id;

	private String name;

	private String logo;

	private String intr;

	public String getQuan_id() {
		return quan_id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getIntr() {
		return intr;
	}

	public void setQuan_id(String quan_id) {
		this.quan_id = quan_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setIntr(String intr) {
		this.intr = intr;
	}
}
