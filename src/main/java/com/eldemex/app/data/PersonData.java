package com.eldemex.app.data;

import com.eldemex.app.model.Tag;

import java.util.ArrayList;

/**
 * The profile last loaded by HanTong.User.GetInfo, and the tags picked for a new post.
 */
public class PersonData {

	private static PersonData instance;

	private String UserID;
	private String BgPhoto;
	private String Phone;
	private String City;
	private String Email;
	private String FansCount;
	private String FollowCount;
	private String Gender;
	private String NickName;
	private String Signature;
	private String UserPhoto;
	private String IsFollow;
	private ArrayList<Tag> tagsDatas;

	public static PersonData getInstance() {
		if (instance == null) {
			instance = new PersonData();
		}
		return instance;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getBgPhoto() {
		return BgPhoto;
	}

	public void setBgPhoto(String bgPhoto) {
		BgPhoto = bgPhoto;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public void setFansCount(String fansCount) {
		FansCount = fansCount;
	}

	public void setFollowCount(String followCount) {
		FollowCount = followCount;
	}

	public void setGender(String gender) {
		Gender = gender;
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

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

	public String getIsFollow() {
		return IsFollow;
	}

	public void setTagsDatas(ArrayList<Tag> tagsDatas) {
		this.tagsDatas = tagsDatas;
	}
}
