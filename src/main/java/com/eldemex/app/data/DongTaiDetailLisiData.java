/*
 * Holds one comment on a post, filled by jsonToStr from whichever keys are present. String fields
 * default to "" except Floor, which stays null until the key appears. IsPraise defaults to 0.
 */
package com.eldemex.app.data;

import org.json.JSONObject;

/**
 * 动态详情评论数据
 *
 */
public class DongTaiDetailLisiData {

	public int ID;
	public int ArticleID;
	public String Content = "";//评论内容
	public int PraiseCount;//点赞数
	public int UserID;//评论人的id
	public String UserPhoto="";//评论人的头像
	public String NickName="";//评论人的昵称
	public String Floor;//楼层
	public String CreateDate="";//创建时间
	public String RequestType="";
	public int IsPraise=0; //是否点赞
	public int PlatformSource;
	
	/**
	 * Keys are read in a fixed order inside one try. If a value has the wrong type, for example
	 * "PraiseCount":"many", the fields before it keep their new values and the later ones are left
	 * unchanged.
	 */
	public void jsonToStr(JSONObject jsonobj) {
		
		try {
			if (jsonobj.has("ID")) {
				ID = jsonobj.getInt("ID");
			}
			if (jsonobj.has("ArticleID")) {
				ArticleID = jsonobj.getInt("ArticleID");
				
			}
			if (jsonobj.has("Content")) {
				Content = jsonobj.getString("Content");
				
			}
			if (jsonobj.has("PraiseCount")) {
				PraiseCount = jsonobj.getInt("PraiseCount");
				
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
			if (jsonobj.has("Floor")) {
				Floor = jsonobj.getString("Floor");
				
			}
			if (jsonobj.has("CreateDate")) {
				CreateDate = jsonobj.getString("CreateDate");
				
			}
			if (jsonobj.has("RequestType")) {
				RequestType = jsonobj.getString("RequestType");
				
			}
			if (jsonobj.has("PlatformSource")) {
				PlatformSource = jsonobj.getInt("PlatformSource");
				
			}
			
			if (jsonobj.has("IsPraise")) {
				IsPraise = jsonobj.getInt("IsPraise");
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
