/*
 * Serializable model for one square list post, filled from JSON by jsonToStr and exposed both as
 * public fields and through accessors. Scalars are copied when their key exists. PictureInfo and
 * ArtTags are JSON arrays, turned into lists by passing each element to Pictures.jsonToStr and
 * Tag.jsonToString. One try block covers all of this, so a failure partway through keeps whatever
 * was already assigned and prints the stack trace.
 */
package com.eldemex.app.data;

import com.eldemex.app.model.Tag;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SequareListData   implements Serializable{
	/**
	 * Declared explicitly so serialization does not depend on a computed class value. The
	 * PictureInfo list is serialized with the post, and its Pictures elements are Serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	public int ID;
	public String Title;
	public String Content;
	public int PraiseCount;
	public int ReplyCount;
	public int UserID;
	public String UserPhoto;
	public String NickName;
	public String CreateDate;
	public String Comment;
	/**
	 * Stays null until a PictureInfo array is parsed or set, so readers must check before
	 * iterating.
	 */
	public ArrayList<Pictures> PictureInfo;//注意，这里是一个数组。
	public int IsPraise;
	public int InsertTime;
	public int Type;
	/**
	 * Stays null when ArtTags is missing, is the text null, or is an empty array, because a list
	 * is only created for a non-empty array.
	 */
	public ArrayList<Tag> ArtTags ;//注意这里是数组
	

	public void jsonToStr(JSONObject jobject){
		try {
			if (jobject.has("ID")) {
				ID = jobject.getInt("ID");
			}
			if (jobject.has("Title")) {
				Title = jobject.getString("Title");
			}
			if (jobject.has("Content")) {
				Content = jobject.getString("Content");
			}
			if (jobject.has("PraiseCount")) {
				PraiseCount = jobject.getInt("PraiseCount");
			}
			if (jobject.has("ReplyCount")) {
				ReplyCount = jobject.getInt("ReplyCount");
			}
			if (jobject.has("UserID")) {
				UserID = jobject.getInt("UserID");
			}
			if (jobject.has("UserPhoto")) {
				UserPhoto= jobject.getString("UserPhoto");
			}
			if (jobject.has("NickName")) {
				NickName = jobject.getString("NickName");
			}
			if (jobject.has("CreateDate")) {
				CreateDate = jobject.getString("CreateDate");
			}
			
			if (jobject.has("Comment")) {
				Comment = jobject.getString("Comment");
			}
			if (jobject.has("IsPraise")) {
				IsPraise = jobject.getInt("IsPraise");
			}
			if (jobject.has("InsertTime")) {
				InsertTime = jobject.getInt("InsertTime");
			}
			if (jobject.has("Type")) {
				Type = jobject.getInt("Type");
			}
			
			//picutreinfo 是一个数组
			if (jobject.has("PictureInfo")&&jobject.getString("PictureInfo")!=null&& jobject.getString("PictureInfo").compareTo("null")!=0) {
				JSONArray pictureArray = jobject.getJSONArray("PictureInfo");
				// A fresh list replaces any earlier one whenever the key passes the check, even
				// for an empty array, which gives an empty list rather than null. Capacity matches
				// the element count: for example, 3 pictures allocate room for 3.
				this.PictureInfo=new ArrayList<Pictures>(pictureArray.length());
				for(int i=0; i<pictureArray.length() ; i++){
					JSONObject pictureObj = pictureArray.getJSONObject(i);
					if(pictureObj == null){
						continue;
					}
					Pictures pic=new Pictures();
					pic.jsonToStr(pictureArray.getJSONObject(i));
					this.PictureInfo.add(pic);
				}
			}
			//arttags 是一个数组
			if (jobject.has("ArtTags")&&jobject.getString("ArtTags")!=null&& jobject.getString("ArtTags").compareTo("null")!=0) {
				JSONArray arttagsArray = jobject.getJSONArray("ArtTags");
				if(arttagsArray != null && arttagsArray.length()>0){
					// Unlike PictureInfo, this list is replaced only for a non-empty array, so a
					// repeat call with an empty array keeps the tags from the previous call.
					this.ArtTags=new ArrayList<Tag>(arttagsArray.length());
					for(int i=0; i<arttagsArray.length() ; i++){
						JSONObject arttagObj = arttagsArray.getJSONObject(i);
						if(arttagObj == null){
							continue;
						}
						Tag arttag=new Tag();
						arttag.jsonToString(arttagsArray.getJSONObject(i));
						this.ArtTags.add(arttag);
					}
				}
				
			}
			
			
		} catch (Exception e) {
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
