/*
 * Converts JSON object text into plain Java collections by recursion. toMap walks an object's
 * keys, and toValue turns nested objects into HashMaps and arrays into ArrayLists. Strings,
 * numbers, booleans and JSONObject.NULL are left as org.json returns them.
 */
package com.eldemex.app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * 把json对象解析成HashMap：嵌套对象为HashMap，数组为ArrayList，
	 * 解析失败返回空的HashMap
	 */
	public static HashMap<String, Object> parseJsonFinal(String json) {
		// Malformed text, or text whose top level is not an object, yields an empty map instead of
		// an exception, so callers cannot tell it apart from "{}".
		try {
			return toMap(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
			return new HashMap<String, Object>();
		}
	}

	private static HashMap<String, Object> toMap(JSONObject object) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(object.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws Exception {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		return value;
	}
}
