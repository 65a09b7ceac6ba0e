/*
 * Keeps an image URL, an article id and a link URL, copied from whichever of those keys the
 * JSONObject has. A value of the wrong type stops parsing and leaves the later fields unchanged.
 */
package com.eldemex.app.data;

import org.json.JSONObject;

/**
 * 新闻轮播图
 * 
 */

public class FoucsNewsData {

	public String ImgUrl;
	public int ArticleID;
	public String LinkUrl;
	public void jsonToStr(JSONObject jsonobj) {
		try {
			if (jsonobj.has("ArticleID")) {
				ArticleID = jsonobj.getInt("ArticleID");
			}
			if (jsonobj.has("ImgUrl")) {
				ImgUrl = jsonobj.getString("ImgUrl");
			}
			if (jsonobj.has("LinkUrl")) {
				LinkUrl = jsonobj.getString("LinkUrl");
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
