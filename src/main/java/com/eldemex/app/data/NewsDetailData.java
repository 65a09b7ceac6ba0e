/*
 * Fills a news detail model from one JSON object through jsonToStr. That method copies the scalar
 * fields and rebuilds the comment and picture lists by passing each array element to
 * CommentData.jsonToStr and Pictures.jsonToStr. When a key is absent, a field keeps its current
 * value, which is the initial default (empty strings, ID -1) on a fresh object. All parsing runs
 * in one try block, so the first failure stops it and leaves the remaining fields at their
 * previous values.
 */
package com.eldemex.app.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * * "Content": string  内容
		* "PraiseCount": number    表扬个数   
		* "BrowseCount": number   浏览个数
		* "ReplyCount": number   回复个数
		* "UserID": number 发表者id
		* "NickName": string     发表者呢称
 */
public class NewsDetailData {
	
	/**
	 * Reused across calls: jsonToStr clears it only when a non-empty Comment array arrives, so an
	 * absent or empty array leaves the earlier comments in place.
	 */
	public ArrayList<CommentData> commentListData = new ArrayList<CommentData>();
	public ArrayList<Pictures> focusPicListData = new ArrayList<Pictures>();
	
	public String UserPic = "";	
	public String Comment = "";	
	/**
	 * Stays -1 until an ID key has been parsed.
	 */
	public int ID = -1;
	public int CategoryId;
	public String Title = "";
	public String Content = "";
	public int PraiseCount;
	public int BrowseCount;
	public int ReplyCount;
	public int UserID;	
	public String NickName = "";
	public String CreateDate = "";
	public String PictureUrl = "";
	public String voiceUrl = "";

	public void jsonToStr(JSONObject jObj) {
		
		try {
			// The compareTo test skips a value whose text is null, so UserPic keeps its previous
			// value instead of taking that text.
			if (jObj.has("UserPic")&&jObj.getString("UserPic")!=null&& jObj.getString("UserPic").compareTo("null")!=0) {
				UserPic = jObj.getString("UserPic");
			}
			if (jObj.has("Comment")&&jObj.getString("Comment")!=null&& jObj.getString("Comment").compareTo("null")!=0) {
				
				JSONArray commentArray = jObj.getJSONArray("Comment");
				if(commentArray != null && commentArray.length()>0){
					if(commentListData.size()>0){
						commentListData.clear();
					}
					for(int i=0; i<commentArray.length() ; i++){
						JSONObject commentObj = commentArray.getJSONObject(i);
						if(commentObj==null){
							continue;
						}
						CommentData comment=new CommentData();
						comment.jsonToStr(commentArray.getJSONObject(i));
						commentListData.add(comment);
					}
				}	
			}
			if (jObj.has("ID")) {
				ID = jObj.getInt("ID");
			}
			if (jObj.has("CategoryId")) {
				CategoryId = jObj.getInt("CategoryId");
			}
			if (jObj.has("Title")) {
				Title = jObj.getString("Title");
			}
			if (jObj.has("Content")) {
				Content = jObj.getString("Content");
			}
			if (jObj.has("PraiseCount")) {
				PraiseCount = jObj.getInt("PraiseCount");
			}
			if (jObj.has("BrowseCount")) {
				BrowseCount = jObj.getInt("BrowseCount");
			}
			if (jObj.has("ReplyCount")) {
				ReplyCount = jObj.getInt("ReplyCount");
			}
			if (jObj.has("UserID")) {
				UserID = jObj.getInt("UserID");
			}
			if (jObj.has("NickName")&&jObj.getString("NickName")!=null&& jObj.getString("NickName").compareTo("null")!=0) {
				NickName = jObj.getString("NickName");
			}
			if (jObj.has("CreateDate")&&jObj.getString("CreateDate")!=null&& jObj.getString("CreateDate").compareTo("null")!=0) {
				CreateDate = jObj.getString("CreateDate");
			}
			if (jObj.has("voiceUrl")&&jObj.getString("voiceUrl")!=null&& jObj.getString("voiceUrl").compareTo("null")!=0) {
				voiceUrl = jObj.getString("voiceUrl");
			}else{
				// Unlike the other text fields, voiceUrl is reset to empty when the key is missing
				// or null, so a reused object never keeps an earlier voice link.
				voiceUrl = "";
			}
			// Read without the null-text check that the fields above use.
			if (jObj.has("PictureUrl")) {
				PictureUrl = jObj.getString("PictureUrl");
			}
			
			// Follows the same rebuild pattern as comments: existing pictures are dropped only
			// when a non-empty Picture array is present.
			if (jObj.has("Picture")&&jObj.getString("Picture")!=null&& jObj.getString("Picture").compareTo("null")!=0) {
				JSONArray focusPicArray = jObj.getJSONArray("Picture");
				if(focusPicArray != null && focusPicArray.length()>0){
					if(focusPicListData.size()>0){
						focusPicListData.clear();
					}
					for(int i=0; i<focusPicArray.length() ; i++){
						JSONObject focusPicObj = focusPicArray.getJSONObject(i);
						if(focusPicObj==null){
							continue;
						}
						Pictures focusPic=new Pictures();
						focusPic.jsonToStr(focusPicArray.getJSONObject(i));
						focusPicListData.add(focusPic);
					}
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
