/*
 * Holds the detail of one group as a serializable bean: its id, name, logo, introduction, share
 * link, counts, owner and two tag lists, plus three flags. Most members are plain getters and
 * setters that store values as given. The three flag setters take a String code and turn it into a
 * boolean, so callers pass the raw code and readers get true or false. The getter names for two of
 * the flags (is_care, is_check) do not follow the get/is-prefixed form of the others.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子详情
 * 
 * 
 */
public class QuanDetail implements Serializable{
	private static final long serialVersionUID = 1L;  

	private String group_id;

	private String name;
	
	private String logo;

	private String intr;
	
	private String share_url;

	/**
	 * Stays false until setIs_care is called.
	 */
	private boolean is_care;
 
	private boolean is_check;
	
	/**
	 * Starts false on a new object, even though setOpen_say maps a null code to true.
	 */
	private boolean open_say;
	
	/**
	 * Kept as text and never parsed, so any string is accepted.
	 */
	private String say_count;
	
	private List<QuanType> nav_tags;

	private List<QuanType> tags;
	
	private String user_id;
	
	private String comment_count;
	
	private String nick_name;
	
	private String say_list_type;

	public String getComment_count() {
		return comment_count;
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getIntr() {
		return intr;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public List<QuanType> getNav_tags() {
		return nav_tags;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getSay_count() {
		return say_count;
	}

	public String getSay_list_type() {
		return say_list_type;
	}

	public String getShare_url() {
		return share_url;
	}

	public List<QuanType> getTags() {
		return tags;
	}

	public String getUser_id() {
		return user_id;
	}

	public boolean isOpen_say() {
		return open_say;
	}

	public boolean is_care() {
		return is_care;
	}

	public boolean is_check() {
		return is_check;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setIntr(String intr) {
		this.intr = intr;
	}

	/**
	 * True only for the exact code "1"; null, "0", "2" or any other text give false.
	 */
	public void setIs_care(String is_care) {
		this.is_care = "1".equals(is_care);
	}

	/**
	 * Same rule as setIs_care: only "1" gives true.
	 */
	public void setIs_check(String is_check) {
		this.is_check = "1".equals(is_check);
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNav_tags(List<QuanType> nav_tags) {
		this.nav_tags = nav_tags;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	/**
	 * Inverted rule: only the code "2" gives false, so null, "1" or any unknown value give true;
	 * setOpen_say(null) leaves open_say true.
	 */
	public void setOpen_say(String open_say) {
		this.open_say = !"2".equals(open_say);
	}

	public void setSay_count(String say_count) {
		this.say_count = say_count;
	}

	public void setSay_list_type(String say_list_type) {
		this.say_list_type = say_list_type;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setTags(List<QuanType> tags) {
		this.tags = tags;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
