/*
 * Holds one comment on an article, filled from JSON by jsonToStr and read back through getters and
 * setters. Each key present in the JSON overwrites its field; absent keys leave the field at its
 * Java default or earlier value. Floor and RequestType are kept as strings and the other
 * identifiers and counts as ints, as read.
 */
package com.eldemex.app.data;

import org.json.JSONException;
import org.json.JSONObject;

public class SequareSnsCommentList {
	private int ID;
	private int ArticleID;
	private String NickName;
	private String UserPhoto;
	private String Content;
	private String CreateDate;
	private int PraiseCount;
	/**
	 * Floor is stored as a string, so a numeric value in the JSON is kept in its text form rather
	 * than parsed.
	 */
	private String Floor;
	private String UserPic;
	private int CategoryID;
	private int UserID;
	private int IsPraise;
	private String RequestType;
	private int PlatformSource;
	
	
	public int getArticleID() {
		return ArticleID;
	}
	public void setArticleID(int articleID) {
		ArticleID = articleID;
	}
	public String getUserPhoto() {
		return UserPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}
	/**
	 * Only JSONException is caught: a null obj makes obj.has throw NullPointerException, which
	 * leaves this method, unlike the catch-all parsing in the post data class.
	 */
	public void jsonToStr(JSONObject obj){
		try {
			if (obj.has("ID")) {
				// A value that cannot be read as an int, such as the text abc, throws here and
				// skips every later key.
				ID = obj.getInt("ID");
			}
			if (obj.has("ArticleID")) {
				ArticleID = obj.getInt("ArticleID");
			}
			if (obj.has("NickName")) {
				NickName = obj.getString("NickName");
			}
			if (obj.has("UserPhoto")) {
				UserPhoto = obj.getString("UserPhoto");
			}
			if (obj.has("Content")) {
				Content = obj.getString("Content");
			}
			if (obj.has("CreateDate")) {
				CreateDate = obj.getString("CreateDate");
			}
			if (obj.has("PraiseCount")) {
				PraiseCount = obj.getInt("PraiseCount");
			}
			if (obj.has("Floor")) {
				Floor = obj.getString("Floor");
			}
			if (obj.has("UserPic")) {
				UserPic = obj.getString("UserPic");
			}
			
			if (obj.has("CategoryID")) {
				CategoryID = obj.getInt("CategoryID");
			}
			if (obj.has("UserID")) {
				UserID = obj.getInt("UserID");
			}
			
			if (obj.has("IsPraise")) {
				IsPraise = obj.getInt("IsPraise");
			}
			
			if (obj.has("PlatformSource")) {
				PlatformSource = obj.getInt("PlatformSource");
			}
			
			if (obj.has("RequestType")) {
				RequestType = obj.getString("RequestType");
			}
			
			
		} catch (JSONException e) {
			// After a failure the fields read before it keep their new values, so the object can
			// hold a mix of old and new data.
			e.printStackTrace();
		}
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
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
	public int getPraiseCount() {
		return PraiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		PraiseCount = praiseCount;
	}
	public String getFloor() {
		return Floor;
	}
	public void setFloor(String floor) {
		Floor = floor;
	}
	public String getUserPic() {
		return UserPic;
	}
	public void setUserPic(String userPic) {
		UserPic = userPic;
	}
	public int getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(int categoryID) {
		CategoryID = categoryID;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	
	
	public int getIsPraise() {
		return IsPraise;
	}
	public void setIsPraise(int isPraise) {
		IsPraise = isPraise;
	}
	
	public String getRequestType() {
		return RequestType;
	}
	public void setRequestType(String requestType) {
		RequestType = requestType;
	}
	public int getPlatformSource() {
		return PlatformSource;
	}
	public void setPlatformSource(int platformSource) {
		PlatformSource = platformSource;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}

}
