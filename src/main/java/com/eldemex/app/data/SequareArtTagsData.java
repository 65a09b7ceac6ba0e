/*
 * Holds either a tag entry or a post entry, each filled by its own parser. jsonToStr reads tag
 * fields such as TagName, TreeCode and ArticleCount, while jsonToStrtab reads post fields such as
 * Title, the counters and Comment. Both parsers write into the same object, and only jsonToStrtab
 * sets ID. Each reads a key only if present and stops at the first failing value, printing the
 * trace.
 */
package com.eldemex.app.data;

import org.json.JSONObject;

public class SequareArtTagsData {
	public int ID;
	public int ArticleCount;
	public String IconUrl;
	public String IsLeaf;
	public String TreeCode;
	public String TagName;
	public int TagType;
	/**
	 * Leaves ID untouched, so a tag parsed here keeps ID at 0 unless it is set elsewhere.
	 */
	public void jsonToStr(JSONObject e) {
		try {
			if (e.has("ArticleCount")) {
				ArticleCount = e.getInt("ArticleCount");
			}
			if (e.has("IconUrl")) {
				IconUrl = e.getString("IconUrl");
			}
			if (e.has("IsLeaf")) {
				IsLeaf = e.getString("IsLeaf");
			}
			if (e.has("TagName")) {
				TagName = e.getString("TagName");
			}
			if (e.has("TreeCode")) {
				TreeCode = e.getString("TreeCode");
			}
			if (e.has("TagType")) {
				TagType = e.getInt("TagType");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * The fields from here on are filled only by jsonToStrtab.
	 */
	public int UserID;
	public int Type;
	public int ReplyCount;
	public int PraiseCount;
	public int IsPraise;
	public int InsertTime;
	public String Title;
	public String PictureInfo;
	public String NickName;
	public String CreateDate;
	public String Content;
	public String Comment;
	public void jsonToStrtab(JSONObject e) {
		try {
			if (e.has("UserID")) {
				UserID = e.getInt("UserID");
			}
			if (e.has("Type")) {
				Type = e.getInt("Type");
			}
			if (e.has("ReplyCount")) {
				ReplyCount = e.getInt("ReplyCount");
			}
			if (e.has("PraiseCount")) {
				PraiseCount = e.getInt("PraiseCount");
			}
			if (e.has("IsPraise")) {
				IsPraise = e.getInt("IsPraise");
			}
			if (e.has("InsertTime")) {
				InsertTime = e.getInt("InsertTime");
			}
			if (e.has("ID")) {
				ID = e.getInt("ID");
			}
			if (e.has("Title")) {
				Title = e.getString("Title");
			}
			if (e.has("PictureInfo")) {
				PictureInfo = e.getString("PictureInfo");
			}
			if (e.has("NickName")) {
				NickName = e.getString("NickName");
			}
			if (e.has("CreateDate")) {
				CreateDate= e.getString("CreateDate");
			}
			if (e.has("Content")) {
				Content = e.getString("Content");
			}
			if (e.has("Comment")) {
				Comment = e.getString("Comment");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

}
