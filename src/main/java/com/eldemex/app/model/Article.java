/*
 * Article data filled from a server JSON object by jsonToStr and carried between screens through
 * Java serialization. Each scalar key is copied only when present, so absent keys leave fields at
 * their previous values. The PictureInfo and ArtTags arrays are rebuilt element by element, with
 * each element parsed by its own class. Any exception ends parsing early and is only printed.
 */
package com.eldemex.app.model;

import com.eldemex.app.data.Pictures;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Article implements Serializable {

	/**
	 * Version id for Java serialization; every element stored in PictureInfo and ArtTags must also
	 * be Serializable for an Article to serialize.
	 */
	private static final long serialVersionUID = 1L;
	public int ID;
	public String Title;// 文章名称
	public String Content;// 内容
	public ArrayList<Pictures> PictureInfo; // 图片集合
	public ArrayList<Tag> ArtTags; // 标签
	public int PraiseCount;// 点赞数
	public int ReplyCount;// 评论总数
	public int UserID;// 用户ID
	public String UserPhoto;// 发布者头像图片路径
	public String NickName;// 用户昵称
	public String CreateDate;
	public String Comment;
	public int InsertTime;
	public int IsPraise;// 是否点赞
	public int Type;

	/**
	 * json解析
	 * 
	 * @param jb
	 */
	public void jsonToStr(JSONObject jb) {
		// Any failure, such as a non-numeric "ID" or a bad nested element, jumps to the catch, so
		// keys after the failing one stay unparsed.
		try {

			if (jb.has("ID"))
				this.ID = jb.getInt("ID");
			if (jb.has("Title"))
				this.Title = jb.getString("Title");
			if (jb.has("Content"))
				this.Content = jb.getString("Content");

			if (jb.has("PraiseCount"))
				this.PraiseCount = jb.getInt("PraiseCount");
			if (jb.has("ReplyCount"))
				this.ReplyCount = jb.getInt("ReplyCount");

			if (jb.has("UserID"))
				this.UserID = jb.getInt("UserID");
			if (jb.has("UserPhoto"))
				this.UserPhoto = jb.getString("UserPhoto");
			if (jb.has("NickName"))
				this.NickName = jb.getString("NickName");
			if (jb.has("CreateDate"))
				this.CreateDate = jb.getString("CreateDate");
			if (jb.has("Comment"))
				this.Comment = jb.getString("Comment");
			if (jb.has("IsPraise"))
				this.IsPraise = jb.getInt("IsPraise");
			if (jb.has("InsertTime"))
				this.InsertTime = jb.getInt("InsertTime");
			if (jb.has("Type"))
				this.Type = jb.getInt("Type");

			// For a JSON null, getString yields the text "null". This check skips that case before
			// getJSONArray would throw on it.
			if (jb.has("PictureInfo")
					&& jb.getString("PictureInfo") != null
					&& jb.getString("PictureInfo").compareTo("null") != 0) {
				JSONArray _array = jb.getJSONArray("PictureInfo");
				// A present but empty array yields an empty list here, unlike ArtTags below, which
				// then stays unset.
				this.PictureInfo = new ArrayList<Pictures>(_array.length());
				for (int i = 0; i < _array.length(); i++) {

					// getJSONObject throws for a non-object element rather than returning null, so
					// such an element ends the whole parse through the catch.
					if (_array.getJSONObject(i) != null) {
						
						Pictures _Pictures = new Pictures();
						_Pictures.jsonToStr(_array.getJSONObject(i));
						PictureInfo.add(_Pictures);
						
					}
				}
			}
			
			
			if (jb.has("ArtTags")
					&& jb.getString("ArtTags") != null
					&& jb.getString("ArtTags").compareTo("null") != 0) {
				JSONArray _array = jb.getJSONArray("ArtTags");
				// An empty array leaves ArtTags unchanged, which is null on a fresh object.
				if (_array != null && _array.length() > 0) {
					this.ArtTags = new ArrayList<Tag>(_array.length());
					for (int i = 0; i < _array.length(); i++) {
						if (_array.getJSONObject(i) != null) {
							Tag _tag = new Tag();
							// jsonToString reads only the four string fields, so TagType stays 0
							// on these tags.
							_tag.jsonToString(_array.getJSONObject(i));
							ArtTags.add(_tag);
						}
					}
				}
			}

		} catch (Exception e) {
			// Errors are only printed; callers get no signal and see a partly filled object.
			e.printStackTrace();
		}

	}

	// Getter & Setter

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
