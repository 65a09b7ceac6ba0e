/*
 * A plain data holder for one comment on the user's own post: ids, author name and photo, content,
 * date, floor and praise fields. ArticleID, Floor and IsPraise have setters only, so once set they
 * cannot be read back through this class.
 */
package com.eldemex.app.data;

/**
 * One comment on one of my posts (HanTong.SNS.CommentList).
 */
public class MyPostCommentData {

	private int ID;
	private int ArticleID;
	private int UserID;
	private String NickName;
	private String UserPhoto;
	private String Content;
	/**
	 * The date is kept as the raw string and is never parsed here.
	 */
	private String CreateDate;
	private String Floor;
	private int PraiseCount;
	/**
	 * Stored as an int rather than a boolean; nothing here reads it or gives its values a meaning.
	 */
	private int IsPraise;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setArticleID(int articleID) {
		ArticleID = articleID;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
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

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public void setFloor(String floor) {
		Floor = floor;
	}

	public int getPraiseCount() {
		return PraiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		PraiseCount = praiseCount;
	}

	public void setIsPraise(int isPraise) {
		IsPraise = isPraise;
	}
}
