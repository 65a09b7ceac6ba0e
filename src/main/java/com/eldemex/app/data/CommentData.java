/*
 * A comment record with public fields. jsonToStr copies each key that the JSONObject has; a
 * missing key leaves that field at its previous value, which is 0 or null on a new object.
 * PraiseCount and Floor are read as text, while ids, the praise flag, the category and the
 * platform source are read as ints.
 */
package com.eldemex.app.data;

import org.json.JSONObject;

public class CommentData {
	public int ID;
	public int ArticleID;
	public int UserID;
	public int IsPraise;
	public int CategoryID;
	public int PlatformSource;
	public String Content;
	public String UserPhoto;
	public String UserPic;
	public String NickName;
	public String Floor;

	public String PraiseCount;
	public String RequestType;

	public String CreateDate;
	public void jsonToStr(JSONObject jsonobj) {
		
		// The keys are read in a fixed order, and one try covers them all. For example,
		// {"ID":5,"UserID":"abc"} sets ID to 5, then getInt throws on UserID, and every key after
		// that is skipped.
		try {
			if (jsonobj.has("ID")) {
				ID = jsonobj.getInt("ID");
			}
			if (jsonobj.has("UserID")) {
				UserID = jsonobj.getInt("UserID");
			}
			if (jsonobj.has("NickName")) {
				NickName = jsonobj.getString("NickName");

			}
			if (jsonobj.has("UserPhoto")) {
				UserPhoto = jsonobj.getString("UserPhoto");
			}

			if (jsonobj.has("PraiseCount")) {
				PraiseCount = jsonobj.getString("PraiseCount");
			}
			if (jsonobj.has("Floor")) {
				Floor = jsonobj.getString("Floor");
			}
			if (jsonobj.has("CreateDate")) {
				CreateDate = jsonobj.getString("CreateDate");
			}
			if (jsonobj.has("Content")) {
				Content = jsonobj.getString("Content");
			}

			if (jsonobj.has("CategoryID")) {
				CategoryID = jsonobj.getInt("CategoryID");
			}
			if (jsonobj.has("ArticleID")) {
				ArticleID = jsonobj.getInt("ArticleID");
			}
			if (jsonobj.has("UserPic")) {
				UserPic = jsonobj.getString("UserPic");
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
