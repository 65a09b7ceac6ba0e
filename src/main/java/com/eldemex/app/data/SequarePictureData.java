/*
 * Reads FileType and PictureUrl from a JSON object when present, leaving absent keys untouched and
 * printing any parse failure.
 */
package com.eldemex.app.data;

import org.json.JSONObject;

public class SequarePictureData {
	String PictureUrl;
	int FileType;
	public void jsonToStr(JSONObject obj){
		try{
			if(obj.has("FileType"))
			{
				FileType = obj.getInt("FileType");
			}
			if(obj.has("PictureUrl"))
			{
				PictureUrl = obj.getString("PictureUrl");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
