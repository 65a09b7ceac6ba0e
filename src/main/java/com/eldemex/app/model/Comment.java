/*
 * Holds one comment's data. jsonToStr copies each key present in a JSON object into the matching
 * field, with the JSON key "UserID" mapped to UserId; the other fields are set only through the
 * setters.
 */
package com.eldemex.app.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
	private int UserId;
	
	private int ID;

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	private String NickName;
	private String Content;
	private String CreateDate;
	private int PraiseCount;
	/**
	 * Kept as text exactly as sent, not as a number.
	 */
	private String Floor;
	private String UserPhoto;
	private int IsPraise;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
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

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

	public int getIsPraise() {
		return IsPraise;
	}

	public void setIsPraise(int isPraise) {
		IsPraise = isPraise;
	}

	/**
	 * Keys missing from the object leave fields unchanged, so calling this on a filled Comment
	 * merges rather than resets. IsPraise is not read here and changes only through setIsPraise.
	 */
	public void jsonToStr(JSONObject json) {
		try {
			if (json.has("ID"))
				this.ID = json.getInt("ID");
			if (json.has("UserID"))
				this.UserId = json.getInt("UserID");
			if (json.has("NickName"))
				this.NickName = json.getString("NickName");
			if (json.has("Content"))
				this.Content = json.getString("Content");
			if (json.has("CreateDate"))
				this.CreateDate = json.getString("CreateDate");
			if (json.has("PraiseCount"))
				this.PraiseCount = json.getInt("PraiseCount");
			if (json.has("Floor"))
				this.Floor = json.getString("Floor");
			if (json.has("UserPhoto"))
				this.UserPhoto= json.getString("UserPhoto");
			
			
		} catch (JSONException e) {
			// A JSONException, for example from "PraiseCount" holding non-numeric text, stops
			// parsing at that key. Earlier fields stay set, and the error is only printed.
			e.printStackTrace();
		}
	}
}
