/*
 * Copies the summary fields of one news list entry from a JSON object through jsonToString; a null
 * object leaves every field untouched. Each key is read only if present. Because there is a single
 * try block, a value of the wrong type stops parsing at that key and keeps the assignments made
 * before it.
 */
package com.eldemex.app.data;

import org.json.JSONObject;

public class NewsListData {
	public int ID;
	public int CategoryId;
	public String Title;
	public String Content;
	public int PraiseCount;
	public int BrowseCount;
	public int ReplyCount;
	public int PlatformSource;
	public String NickName;
	public String CreateDate;
	public String PictureUrl;

	public void jsonToString(JSONObject e) {
		if (e != null) {
			try {
				if (e.has("ID")) {
					ID = e.getInt("ID");
				}
				if (e.has("CategoryId")) {
					CategoryId = e.getInt("CategoryId");
				}
				if (e.has("Title")) {
					Title = e.getString("Title");
				}
				if (e.has("Content")) {
					Content = e.getString("Content");
				}
				if (e.has("PraiseCount")) {
					PraiseCount = e.getInt("PraiseCount");
				}
				if (e.has("BrowseCount")) {
					BrowseCount = e.getInt("BrowseCount");
				}
				if (e.has("ReplyCount")) {
					ReplyCount = e.getInt("ReplyCount");
				}
				if (e.has("NickName")) {
					NickName = e.getString("NickName");
				}
				if (e.has("CreateDate")) {
					CreateDate = e.getString("CreateDate");
				}
				if (e.has("PictureInfo")) {
				}
				if (e.has("RequestType")) {
				}
				// Read last, so any earlier failure leaves PictureUrl at its previous value.
				if (e.has("PictureUrl")) {
					PictureUrl = e.getString("PictureUrl");
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
