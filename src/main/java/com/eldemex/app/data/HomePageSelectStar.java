/*
 * Holds one page of tag results: the page count, current page, page size and total count, and a
 * list of HomePageStarTag built from the Tags array. Each entry is parsed by
 * HomePageStarTag.jsonToString.
 */
package com.eldemex.app.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageSelectStar {
/**
 * Stays null unless a non-empty Tags array is parsed, so callers must check for null before use.
 */
public ArrayList<HomePageStarTag>tags;
public int PageCount;
public int CurrPage;
public int PageSize;
public int TotalCount;

public void jsonToStr(JSONObject jsonobj){
	try {
		if (jsonobj.has("PageCount")) {
			PageCount=jsonobj.getInt("PageCount");
		}
		if (jsonobj.has("CurrPage")) {
			CurrPage=jsonobj.getInt("CurrPage");
		}
		if (jsonobj.has("PageSize")) {
			PageSize=jsonobj.getInt("PageSize");
		}
		if (jsonobj.has("TotalCount")) {
			TotalCount=jsonobj.getInt("TotalCount");
		}
		if (jsonobj.has("Tags")&&jsonobj.getString("Tags")!=null&&jsonobj.getString("Tags").compareTo("null")!=0) {
			JSONArray jsonArray=jsonobj.getJSONArray("Tags");
			if (jsonArray!=null&&jsonArray.length()>0) {
				// A new list sized to the array replaces any earlier one, so repeated calls do not
				// add up. An absent, null or empty Tags value leaves the old list in place.
				tags=new ArrayList<HomePageStarTag>(jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++) {
					if (jsonArray.getJSONObject(i)==null) {
					}else {
						HomePageStarTag homePageStarTag=new HomePageStarTag();
						homePageStarTag.jsonToString(jsonArray.getJSONObject(i));
						tags.add(homePageStarTag);
					}
				}
			}
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	}
}
}
