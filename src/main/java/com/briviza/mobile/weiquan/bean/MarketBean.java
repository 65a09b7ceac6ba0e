/*
 * Serializable product record with id, name and image reference as strings; IndexRequest and
 * LikeMarketListRequest build lists of it from JSON through BeanParser, one setter per matching
 * key.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;

/**
 * 商品
 */
public class MarketBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String img;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
