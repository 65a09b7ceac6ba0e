/*
 * Parses one post's detail: scalar fields, plus a picture list and a comment list. The nested
 * array entries are handed to Pictures.jsonToStr and DongTaiDetailLisiData.jsonToStr. Both lists
 * are created once and only added to, so calling jsonToStr again on the same object adds to what
 * is already there. The isDown flag decides whether new comments go in front of the existing ones
 * or after them.
 */
package com.eldemex.app.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DongTaiDetailData {
	public ArrayList<Pictures> focusPicListData = new ArrayList<Pictures>();
	public ArrayList<DongTaiDetailLisiData> commentListData = new ArrayList<DongTaiDetailLisiData>();
	public int ID;
	/**
	 * The String fields start as "", so a missing key leaves usable empty text instead of null.
	 */
	public String Title = "";// 标题
	public String Content = "";// 内容
	public int PraiseCount;
	public int ReplyCount;
	public String UserPhoto = "";//头像
	public String NickName = "";//昵称
	public String CreateDate = "";//创建时间
	public int UserID;//用户的id

	/**
	 * With isDown, each new comment i is inserted at index i. For example, existing [a,b] plus
	 * incoming [c,d] gives [c,d,a,b]; without it the result is [a,b,c,d].
	 */
	public void jsonToStr(JSONObject jsonobj, boolean isDown) {

		try {
			if (jsonobj.has("ID")) {
				ID = jsonobj.getInt("ID");
			}
			
			if (jsonobj.has("Title")) {
				Title = jsonobj.getString("Title");
			}
			if (jsonobj.has("Content")) {
				Content = jsonobj.getString("Content");
				
			}
			
			if (jsonobj.has("PraiseCount")) {
				PraiseCount = jsonobj.getInt("PraiseCount");
				
			}
			if (jsonobj.has("ReplyCount")) {
				ReplyCount = jsonobj.getInt("ReplyCount");
				
			}
			if (jsonobj.has("UserID")) {
				UserID = jsonobj.getInt("UserID");
				
			}
			if (jsonobj.has("UserPhoto")) {
				UserPhoto = jsonobj.getString("UserPhoto");
				
			}
			if (jsonobj.has("NickName")) {
				NickName = jsonobj.getString("NickName");
				
			}
			if (jsonobj.has("CreateDate")) {
				CreateDate = jsonobj.getString("CreateDate");
				
			}
			// A JSON null comes back from getString as the text "null", so this test skips it. Any
			// other value that is not an array makes getJSONArray throw, which is caught below.
			// Pictures are parsed before comments, so that failure also skips the comments.
			if (jsonobj.has("PictureInfo")
					&& jsonobj.getString("PictureInfo") != null
					&& jsonobj.getString("PictureInfo").compareTo("null") != 0) {
				JSONArray jsonArray = jsonobj.getJSONArray("PictureInfo");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						if(jsonArray.getJSONObject(i) != null){
							Pictures Picture=new Pictures();
							Picture.jsonToStr(jsonArray.getJSONObject(i));
							focusPicListData.add(Picture);
						}
					}
				}
			}
			if (jsonobj.has("Comment")
					&& jsonobj.getString("Comment") != null
					&& jsonobj.getString("Comment").compareTo("null") != 0) {
				JSONArray jsonArray = jsonobj.getJSONArray("Comment");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						if(jsonArray.getJSONObject(i) != null){
							DongTaiDetailLisiData detailData=new DongTaiDetailLisiData();
							detailData.jsonToStr(jsonArray.getJSONObject(i));
							if (isDown) {
								commentListData.add(i, detailData);
							}else {
								commentListData.add(detailData);
							}
							
						}
					}
				}
			}
			} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
