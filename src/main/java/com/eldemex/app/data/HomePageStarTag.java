/*
 * Extends Tag with ArticleCount. The parent parse runs first, then TagType and ArticleCount are
 * read as ints.
 */
package com.eldemex.app.data;

import com.eldemex.app.model.Tag;

import org.json.JSONObject;

public class HomePageStarTag extends Tag{
public int ArticleCount;

@Override
public void jsonToString(JSONObject json) {
	// Running the parent parse first means the values read below win over any it set for the same
	// key.
	super.jsonToString(json);
	try {

		if (json.has("TagType")) {
			TagType=json.getInt("TagType");
		}
		
		if (json.has("ArticleCount")) {
			ArticleCount=json.getInt("ArticleCount");
		}
		
		
	} catch (Exception e) {
		e.printStackTrace();
	}
}
}
