/*
 * Summary of one post in a list. It holds scalar fields, which stay null or 0 when their keys are
 * absent, and PictureInfoList, built from the PictureInfo array through Pictures.jsonToStr. The
 * Comment key is checked but nothing from it is kept. A value of the wrong type stops parsing at
 * that key.
 */
package com.eldemex.app.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DongTaiListData {
	/**
	 * Created once with the object, so each call to jsonToString adds pictures to any that are
	 * already here.
	 */
	public ArrayList<Pictures> PictureInfoList =new ArrayList<Pictures>();
public int ID;
public String Title;
public String  Content;
public int PraiseCount;
public int ReplyCount;
public int UserID;
public String UserPhoto;
public String NickName;
public String CreateDate;



public void jsonToString(JSONObject json){
	
	try {
		if (json.has("ID")) {
			ID=json.getInt("ID");
		}
		if (json.has("Title")) {
			Title=json.getString("Title");
		}
		if (json.has("Content")) {
			Content=json.getString("Content");
		}
		if (json.has("PraiseCount")) {
			PraiseCount=json.getInt("PraiseCount");
		}
		if (json.has("ReplyCount")) {
			ReplyCount=json.getInt("ReplyCount");
		}
		if (json.has("UserID")) {
			UserID=json.getInt("UserID");
		}
		if (json.has("UserPhoto")) {
			UserPhoto=json.getString("UserPhoto");
		}
		if (json.has("NickName")) {
			NickName=json.getString("NickName");
		}
		if (json.has("CreateDate")) {
			CreateDate=json.getString("CreateDate");
		}

		// This skips the key when its value is JSON null, which getString returns as the text
		// "null". A value that is not an array throws in getJSONArray and ends parsing.
		if (json.has("PictureInfo")&&json.getString("PictureInfo")!=null&&json.getString("PictureInfo").compareTo("null")!=0) {
			JSONArray jsonArray=json.getJSONArray("PictureInfo");
			if (jsonArray!=null&&jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					if (jsonArray.getJSONObject(i)==null) {
					}else {
						// Each picture object is parsed into its own Pictures and appended in
						// array order.
						Pictures Pictures =new Pictures();
						Pictures.jsonToStr(jsonArray.getJSONObject(i));
						
						PictureInfoList.add(Pictures);
					}
				}
			}
		}
		if (json.has("Comment")&&json.getString("Comment")!=null) {
			// comments are not parsed here
			if (json.getString("Comment").compareTo("null")!=0) {
			}
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}
}
