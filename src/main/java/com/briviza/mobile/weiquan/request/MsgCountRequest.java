/*
 * Returns the unread counts as a map from each key of the data object to its value as text.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 未读私信和提醒数
 */
public class MsgCountRequest extends BaseRequest {

	public MsgCountRequest(String userId) {
		super("/user/msg_count", null);
		put("user_id", userId);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		JSONObject json = (JSONObject) data;
		Map<String, String> counts = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// getString turns numbers into their text, so a count of 3 is stored as "3".
			counts.put(key, json.getString(key));
		}
		return counts;
	}
}
