/*
 * Holds one post as shown in a list row: author, text, image URLs, counters, group and tags, as a
 * serializable bean. The counters default to "0" and is_like to "2", so a new object has text
 * values in those fields before any setter runs. Setters overwrite these defaults with whatever
 * they get, including null. toString joins the tag texts into one label string instead of
 * describing the object.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 微圈项
 * 
 * 
 */
public class QuanItemModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String add_time;

	/**
	 * Default "0" stays until setComment_count runs; passing null replaces it with null.
	 */
	private String comment_count = "0";

	private String face_img;

	private String id;

	/**
	 * No default, so getImg returns null until setImg is called.
	 */
	private List<String> img;

	private String index_type;

	/**
	 * Default code "2"; this class never interprets the value.
	 */
	private String is_like = "2";

	private String like_count = "0";

	private String nick_name;
	
	private String quan_id;

	private String quan_name;

	private String share_url;

	private String text;

	private String title;

	private String user_id;

	/**
	 * May stay null; toString checks for that before reading it.
	 */
	private List<QuanType> tag;

	public String getAdd_time() {
		return add_time;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getFace_img() {
		return face_img;
	}

	public String getId() {
		return id;
	}

	public List<String> getImg() {
		return img;
	}

	public String getIndex_type() {
		return index_type;
	}

	public String getIs_like() {
		return is_like;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getQuan_id() {
		return quan_id;
	}

	public String getQuan_name() {
		return quan_name;
	}

	public String getShare_url() {
		return share_url;
	}

	public List<QuanType> getTag() {
		return tag;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public void setFace_img(String face_img) {
		this.face_img = face_img;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

	public void setIndex_type(String index_type) {
		this.index_type = index_type;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setQuan_id(String quan_id) {
		this.quan_id = quan_id;
	}

	public void setQuan_name(String quan_name) {
		this.quan_name = quan_name;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setTag(List<QuanType> tag) {
		this.tag = tag;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/** 标签文字以全角逗号连接 */
	@Override
	public String toString() {
		String str = "";
		// A null or empty tag list gives the empty string.
		if(tag != null && tag.size() > 0){
			StringBuilder builder = new StringBuilder();
			for(QuanType type : tag){
				// Each text is followed by a full-width comma; a null text is appended as "null",
				// per string concatenation.
				builder.append(type.getText() + "，");
			}
			// Drops the trailing separator, which is a single char: tags "A","B" build "A，B，" and
			// become "A，B".
			builder.deleteCharAt(builder.length() - 1);
			str = builder.toString();
		}
		return str;
	}

}
