/*
 * Holds one visitor record along with tag attributes, as plain private fields with a getter and
 * setter each and no parsing or validation of its own. Every field except the integer Id is kept
 * as a String, so flag-like values such as IsLatest, IsFollow and IsLeaf are stored as text and
 * any comparison is left to the caller.
 */
package com.eldemex.app.data;

public class MyFangkeData{
	/**
	 * Defaults to 0 until setId is called; every String field below defaults to null, so readers
	 * must handle a value that was never set.
	 */
	private int Id;
	private String VisitTime;
	private String UserID;
	private String UserPhoto;
	private String NickName;
	/**
	 * Stored as text, not as a boolean, so callers decide how to compare it.
	 */
	private String IsLatest;
	private String IsFollow;
	private String Tags;
	private String TagName;
	private String IsLeaf;
	private String TreeCode;
	private String IconUrl;
	private String TagType;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getVisitTime() {
		return VisitTime;
	}
	public void setVisitTime(String visitTime) {
		VisitTime = visitTime;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getUserPhoto() {
		return UserPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getIsLatest() {
		return IsLatest;
	}
	public void setIsLatest(String isLatest) {
		IsLatest = isLatest;
	}
	public String getIsFollow() {
		return IsFollow;
	}
	public void setIsFollow(String isFollow) {
		IsFollow = isFollow;
	}
	public String getTags() {
		return Tags;
	}
	public void setTags(String tags) {
		Tags = tags;
	}
	public String getTreeCode() {
		return TreeCode;
	}
	public void setTreeCode(String treeCode) {
		TreeCode = treeCode;
	}
	public String getTagName() {
		return TagName;
	}
	public void setTagName(String tagName) {
		TagName = tagName;
	}
	public String getIsLeaf() {
		return IsLeaf;
	}
	public void setIsLeaf(String isLeaf) {
		IsLeaf = isLeaf;
	}
	public String getIconUrl() {
		return IconUrl;
	}
	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}
	public String getTagType() {
		return TagType;
	}
	public void setTagType(String tagType) {
		TagType = tagType;
	}
}
