/*
 * Stand-in for the obfuscated JSON object builder com.a.a.w used by the circle part's login: hands on
 * to Gson's JsonObject (a(key, value) adds a string property, toString() gives the compact JSON).
 */
package com.a.a;

import com.google.gson.JsonObject;

public class w {

	private final JsonObject object = new JsonObject();

	public void a(String key, String value) {
		object.addProperty(key, value);
	}

	@Override
	public String toString() {
		return object.toString();
	}
}
