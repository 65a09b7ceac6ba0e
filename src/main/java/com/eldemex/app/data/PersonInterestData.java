/*
 * Describes one user in a follow or interest list, filled from JSON by jsonToStr and read back
 * through getters and setters. jsonToStr copies each key only when present, so missing keys keep
 * their prior values (0 or null on a fresh object). A wrong-typed value ends parsing at that key,
 * and the only result is a printed stack trace.
 */
package com.eldemex.app.data;

import org.json.JSONObject;

public class PersonInterestData {

	private int UserID;//用户ID
	private String UserPhoto;
	private String NickName;
	private String Signature;
	private int FollowID;
	private int Status;
	private int IsBlack;

	public int getIsBlack() {
		return IsBlack;
	}

	public void setIsBlack(int isBlack) {
		IsBlack = isBlack;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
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

	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	public int getFollowID() {
		return FollowID;
	}

	public void setFollowID(int followID) {
		FollowID = followID;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * A null jObj throws inside the try, so the error is caught and printed and no field changes.
	 */
	public void jsonToStr(JSONObject jObj) {
		try {

			if (jObj.has("UserID")) {
				UserID = jObj.getInt("UserID");
			}
			if (jObj.has("UserPhoto")) {
				UserPhoto = jObj.getString("UserPhoto");
			}
			if (jObj.has("NickName")) {
				NickName = jObj.getString("NickName");
			}
			if (jObj.has("Signature")) {
				Signature = jObj.getString("Signature");
			}
			if (jObj.has("FollowID")) {
				FollowID = jObj.getInt("FollowID");
			}
			if (jObj.has("Status")) {
				Status = jObj.getInt("Status");
			}
			if (jObj.has("IsBlack")) {
				IsBlack = jObj.getInt("IsBlack");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
