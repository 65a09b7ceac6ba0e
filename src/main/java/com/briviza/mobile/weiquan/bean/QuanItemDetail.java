/*
 * Holds the full detail of one post in a group as a serializable bean: author, title, image
 * content, comments, likes, tags, reward and review state. The list fields start as empty
 * ArrayLists, so their getters return a non-null list until a setter replaces it. Content has no
 * setter and is filled only through addContent, which appends one image item at a time. The other
 * setters store the references they receive, so a list passed in is shared, not copied, and
 * passing null makes the matching getter return null.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 微圈项详情
 * 
 * 
 */
public class QuanItemDetail implements Serializable{
	private static final long serialVersionUID = 1L;  

	private String add_time;

	/**1：审核通过，0：审核中,2:审核被拒绝*/
	private String check_status;
	
	/**
	 * Starts empty so getComment is non-null on a new object; setComment(null) undoes that.
	 */
	private List<UserBean> comment = new ArrayList<UserBean>();
	
	/**
	 * Stored apart from the comment list and not derived from its size, so the count and the list
	 * can differ.
	 */
	private String comment_count;
	
	/**
	 * Only addContent changes this list; items keep insertion order and duplicates are kept.
	 */
	private List<QuanImgItem> content = new ArrayList<QuanImgItem>();
	
	private String id;
	
	/**
	 * Raw code kept as text; this class does not interpret it.
	 */
	private String is_like;

	private List<User> like = new ArrayList<User>();
	
	/**
	 * Stored apart from the like list and never computed from like.size().
	 */
	private String like_count;
	
	private String link_url;

	private String nick_name;
	
	private String quan_id;
	
	private String quan_name;

	/**
	 * No default, so getReward returns null until setReward is called.
	 */
	private GiveBean reward;
	
	private String reward_text;
	
	private String share_url;
	
	private List<QuanType> tags = new ArrayList<QuanType>();

	private String title;

	private String user_face;
	
	private String user_id;
	
	/**
	 * Appends to the list content currently refers to; calling it twice with the same item adds it
	 * twice.
	 */
	public void addContent(QuanImgItem item){
		content.add(item);
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getCheck_status() {
		return check_status;
	}

	public List<UserBean> getComment() {
		return comment;
	}

	public String getComment_count() {
		return comment_count;
	}

	public List<QuanImgItem> getContent() {
		return content;
	}
	
	public String getId() {
		return id;
	}

	public String getIs_like() {
		return is_like;
	}

	public List<User> getLike() {
		return like;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getLink_url() {
		return link_url;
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

	public GiveBean getReward() {
		return reward;
	}

	public String getReward_text() {
		return reward_text;
	}

	public String getShare_url() {
		return share_url;
	}

	public List<QuanType> getTags() {
		return tags;
	}

	public String getTitle() {
		return title;
	}

	public String getUser_face() {
		return user_face;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setCheck_status(String check_status) {
		this.check_status = check_status;
	}

	/**
	 * Replaces the list reference; later changes to the caller's list show through getComment.
	 */
	public void setComment(List<UserBean> comment) {
		this.comment = comment;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	/**
	 * Replaces the list reference given, without copying it.
	 */
	public void setLike(List<User> like) {
		this.like = like;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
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

	public void setReward(GiveBean reward) {
		this.reward = reward;
	}

	public void setReward_text(String reward_text) {
		this.reward_text = reward_text;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setTags(List<QuanType> tags) {
		this.tags = tags;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser_face(String user_face) {
		this.user_face = user_face;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
