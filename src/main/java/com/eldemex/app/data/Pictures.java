/*
 * Picture URL and file type parsed from JSON by jsonToStr. Any failure is swallowed without
 * output, leaving unread fields at their previous values (FileType 0 on a new object).
 */
package com.eldemex.app.data;

import java.io.Serializable;

import org.json.JSONObject;

public class Pictures  implements Serializable{
	private static final long serialVersionUID = 1L;
	public String PictureUrl;
	public int FileType;//default 0
	public void jsonToStr(JSONObject jObj) {
		try {
			if (jObj.has("PictureUrl")) {
				PictureUrl = jObj.getString("PictureUrl");
			}
			if (jObj.has("FileType")) {
				FileType = jObj.getInt("FileType");
			}
		} catch (Exception e) {
			
		}
	}
}
