/*
 * Holds one post entry parsed from a JSON object. jsonToStr copies each scalar key that is present
 * into its public field, then builds PictureInfo and ArtTags by passing each array element to
 * Pictures.jsonToStr or Tag.jsonToString. Keys missing from the JSON leave their fields at the
 * earlier value. Any parse error is printed and ends parsing at that point, keeping what was
 * already set.
 */
package com.eldemex.app.data;

import com.eldemex.app.model.Tag;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SequarePersonHotData implements Serializable {
	public int ID,UserID,Type;
	public String Title,Content,NickName;
	public String CreateDate;
	public int IsPraise,InsertTime;
	public int ReplyCount,PraiseCount;
	public String UserPhoto,Comment;
	public ArrayList<Pictures>PictureInfo;
	public ArrayList<Tag> ArtTags;
	/**
	 * Fields are filled in the order written below; a wrong-typed value, such as the text abc
	 * under ID, throws inside the try, so every key after it is left unset.
	 */
	public void jsonToStr(JSONObject obj){
		try{
			if(obj.has("ID"))
				ID = obj.getInt("ID");
			if(obj.has("Title"))
				Title = obj.getString("Title");
			if(obj.has("Content"))
				Content=obj.getString("Content");
			if(obj.has("PraiseCount"))
				PraiseCount = obj.getInt("PraiseCount");
			if(obj.has("ReplyCount"))
				ReplyCount = obj.getInt("ReplyCount");
			if(obj.has("UserID"))
				UserID = obj.getInt("UserID");
			if(obj.has("UserPhoto"))
				UserPhoto = obj.getString("UserPhoto");
			if(obj.has("NickName"))
				NickName = obj.getString("NickName");
			if(obj.has("CreateDate"))
				CreateDate = obj.getString("CreateDate");
			if(obj.has("Comment"))
				Comment = obj.getString("Comment");
			if(obj.has("IsPraise"))
				IsPraise = obj.getInt("IsPraise");
			if(obj.has("InsertTime"))
				InsertTime = obj.getInt("InsertTime");
			if(obj.has("Type"))
				Type = obj.getInt("Type");
			// The array branch runs only when the value's string form is not the text null, so a
			// JSON null under PictureInfo leaves PictureInfo unchanged.
			if(obj.has("PictureInfo") && obj.getString("PictureInfo") != null
					&& obj.getString("PictureInfo").compareTo("null") != 0){
				JSONArray picArray = obj.getJSONArray("PictureInfo");						
					// The list is replaced, not appended to, and is created even for an empty
					// array, so an empty JSON array gives an empty list.
					PictureInfo = new ArrayList<Pictures>(picArray.length());
					for(int i = 0; i < picArray.length(); i++){
						// A non-object element makes getJSONObject throw, so the loop ends through
						// the outer catch with the pictures added so far kept.
						if(picArray.getJSONObject(i) == null)
							continue;
						
					Pictures pic = new Pictures();
					pic.jsonToStr(picArray.getJSONObject(i));
					PictureInfo.add(pic);
				}
			}
			
			if(obj.has("ArtTags") && obj.getString("ArtTags") != null
					&& obj.getString("ArtTags").compareTo("null") != 0){
				JSONArray TagsArray = obj.getJSONArray("ArtTags");
				// Unlike PictureInfo, an empty tag array leaves ArtTags untouched, so on a fresh
				// object it stays null rather than becoming an empty list.
				if (TagsArray != null && TagsArray.length()>0) {
					ArtTags = new ArrayList<Tag>(TagsArray.length());
					for(int i = 0; i < TagsArray.length(); i++){
						if(TagsArray.getJSONObject(i) == null)
							continue;
						Tag tag = new Tag();
						tag.jsonToString(TagsArray.getJSONObject(i));
						ArtTags.add(tag);
					}
				}
			}
		}catch(Exception e){
			// The error is only printed, so the method returns normally and callers cannot tell a
			// partial parse from a full one.
			e.printStackTrace();
		}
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
	public int getPraiseCount() {
		return PraiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		PraiseCount = praiseCount;
	}
	public int getReplyCount() {
		return ReplyCount;
	}
	public void setReplyCount(int replyCount) {
		ReplyCount = replyCount;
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
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	
	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	/**
	 * Returns the live list, so changes a caller makes to it show up in this object.
	 */
	public ArrayList<Pictures> getPictureInfo() {
		return PictureInfo;
	}

	public void setPictureInfo(ArrayList<Pictures> pictureInfo) {
		PictureInfo = pictureInfo;
	}


	public int getIsPraise() {
		return IsPraise;
	}
	public void setIsPraise(int isPraise) {
		IsPraise = isPraise;
	}
	public int getInsertTime() {
		return InsertTime;
	}
	public void setInsertTime(int insertTime) {
		InsertTime = insertTime;
	}
	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
	

	public ArrayList<Tag> getArtTags() {
		return ArtTags;
	}

	public void setArtTags(ArrayList<Tag> artTags) {
		ArtTags = artTags;
	}

	

}
