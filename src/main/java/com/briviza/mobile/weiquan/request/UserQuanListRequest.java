/*
 * Fetches one page of a user's posts and profile from /user/says, sending both the viewer's id and
 * the owner's id, and parses the data into a UserQuanList.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.UserQuanList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的说和资料
 */
public class UserQuanListRequest extends BaseRequest {

	public UserQuanListRequest(String userId, String ownerId, String page, Object tag) {
		super("/user/says", tag);
		put("user_id", userId);
		put("owner_id", ownerId);
		put("page", page);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		// The data is cast before parsing, so the response must carry a JSON object.
		return BeanParser.toBean((JSONObject) data, UserQuanList.class);
	}
}
