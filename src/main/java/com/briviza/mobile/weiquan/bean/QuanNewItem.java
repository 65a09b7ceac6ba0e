/*
 * Holds one entry of a page module as a serializable bean: id, name, image, text, time, type code
 * and a points flag. Only need_score is interpreted: isNeedScore turns it into a boolean, true
 * only for "1".
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;

/**
 * 新发表
 * 
 * 
 */
public class QuanNewItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String add_time;

	private String id;

	/**
	 * A single image string, unlike the image list in QuanItemModel.
	 */
	private String img;

	private String index_type;

	private String name;

	/**
	 * Default "2", so isNeedScore is false until setNeed_score("1") is called.
	 */
	private String need_score = "2";

	private String text;

	public String getAdd_time() {
		return add_time;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getIndex_type() {
		return index_type;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	/**是否扣积分*/
	public boolean isNeedScore() {
		// Null, "2" or any other value give false.
		return "1".equals(need_score);
	}
	
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIndex_type(String index_type) {
		this.index_type = index_type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeed_score(String need_score) {
		this.need_score = need_score;
	}

	public void setText(String text) {
		this.text = text;
	}

}
