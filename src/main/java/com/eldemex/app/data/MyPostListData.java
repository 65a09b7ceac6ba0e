/*
 * Serializable holder for one post entry: identity, text, counters, author details, picture data
 * and tag data, reached through getter and setter pairs, with no parsing of its own. Pictures
 * appear in three separate shapes: a raw PictureInfo string, a List of PictureInfo objects in
 * infos, and the public PictureInfo2 list of Pictures. Tags likewise appear both as the ArtTags
 * string and as the artTags2 list. Nothing here keeps these shapes in step, so code that fills one
 * must also fill any other it relies on.
 */
package com.eldemex.app.data;

import com.eldemex.app.model.Tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPostListData  implements Serializable{
	/**
	 * Declared explicitly so Java serialization uses this value and not one computed from the
	 * class shape. Every non-null list element written with the post must itself be Serializable,
	 * which Pictures and PictureInfo are.
	 */
	private static final long serialVersionUID = 1L;


	private int Type;
	
	private String Comment;

	private int ID;

	private String Title;

	private String Content;

	/**
	 * Reply and praise counts are kept as text, unlike the integer IsPraise, so any arithmetic on
	 * them needs parsing by the caller.
	 */
	private String ReplyCount;

	private String PraiseCount;

	private int UserId;

	private String NickName;

	private String UserPhoto;

	private String CreateDate;

	private int IsPraise;

	private long InsertTime;

	private List<PictureInfo> infos;
	
	/**
	 * Public as well as exposed through getPictureInfo2, so other code may read or replace it
	 * without the accessor; it starts out null.
	 */
	public ArrayList<Pictures> PictureInfo2;
	private String PictureInfo;
	private String PictureUrl;
	private int FileType;

	private String ArtTags;

	private String TreeCode;

	private String TagName;

	private String IsLeaf;

	private String IconUrl;
	private List<Tag> artTags2;

	
	/**
	 * Returns the stored list itself, so changes the caller makes to it are seen by this object.
	 */
	public ArrayList<Pictures> getPictureInfo2() {
	
		return PictureInfo2;
	}

	public void setPictureInfo2(ArrayList<Pictures> pictureInfo2) {
		PictureInfo2 = pictureInfo2;
	}

	/**
	 * @return 返回 serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * The tag list is handed out and stored by reference, like infos and PictureInfo2, so both
	 * sides share one list.
	 */
	public List<Tag> getArtTags2() {
		return artTags2;
	}

	public void setArtTags2(List<Tag> artTags2) {
		this.artTags2 = artTags2;
	}

	public List<PictureInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<PictureInfo> infos) {
		this.infos = infos;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(String replyCount) {
		ReplyCount = replyCount;
	}

	public String getPraiseCount() {
		return PraiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		PraiseCount = praiseCount;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public int getIsPraise() {
		return IsPraise;
	}

	public void setIsPraise(int isPraise) {
		IsPraise = isPraise;
	}

	public long getInsertTime() {
		return InsertTime;
	}

	public void setInsertTime(long insertTime) {
		InsertTime = insertTime;
	}

	public String getPictureInfo() {
		return PictureInfo;
	}

	public void setPictureInfo(String pictureInfo) {
		PictureInfo = pictureInfo;
	}

	public String getPictureUrl() {
		return PictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}

	public int getFileType() {
		return FileType;
	}

	public void setFileType(int fileType) {
		FileType = fileType;
	}

	public String getArtTags() {
		return ArtTags;
	}

	public void setArtTags(String artTags) {
		ArtTags = artTags;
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

	

}
