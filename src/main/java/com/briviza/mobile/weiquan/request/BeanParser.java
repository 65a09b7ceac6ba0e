/*
 * Maps org.json values onto beans by reflection. For each key, toBean calls the public
 * one-argument setter named set plus the capitalised key, after convert shapes the value to that
 * setter's parameter type. toList converts array elements, and convert recurses into both for
 * nested objects and List setters.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * json转bean: 每个key交给同名setter(set + key首字母大写), 按setter的参数类型转换
 */
public class BeanParser {

	public static <T> T toBean(JSONObject json, Class<T> type) throws JSONException {
		try {
			T bean = type.newInstance();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = json.get(key);
				// Null values and empty keys are skipped, so the field keeps its default.
				if (value == JSONObject.NULL || key.length() == 0) {
					continue;
				}
				// For key "hot_key" this looks up setHot_key; the match is by exact name, and a
				// key with no matching setter is ignored.
				Method setter = findSetter(type, "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
				if (setter != null) {
					setter.invoke(bean, convert(value, setter.getGenericParameterTypes()[0]));
				}
			}
			return bean;
		} catch (JSONException e) {
			throw e;
		} catch (Exception e) {
			throw new JSONException(type.getSimpleName() + ": " + e);
		}
	}

	public static <T> List<T> toList(Object array, Class<T> type) throws JSONException {
		List<T> list = new ArrayList<T>();
		// Anything other than a JSONArray, including null, yields an empty list.
		if (array instanceof JSONArray) {
			JSONArray items = (JSONArray) array;
			for (int i = 0; i < items.length(); i++) {
				list.add(type.cast(convert(items.get(i), type)));
			}
		}
		return list;
	}

	private static Method findSetter(Class<?> type, String name) {
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
				return method;
			}
		}
		return null;
	}

	private static Object convert(Object value, Type type) throws JSONException {
		if (type instanceof ParameterizedType) {
			Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
			return toList(value, (Class<?>) element);
		}
		Class<?> cls = (Class<?>) type;
		if (cls == String.class) {
			return String.valueOf(value);
		} else if (cls == int.class) {
			// A JSON number and a numeric string both parse, so 3 and "3" become 3, while "3.5"
			// throws and toBean rewraps it as a JSONException.
			return Integer.valueOf(String.valueOf(value));
		} else if (cls == long.class) {
			return Long.valueOf(String.valueOf(value));
		} else if (cls == boolean.class) {
			String text = String.valueOf(value);
			// Only "1" and "true" count as true; "0", "false" or anything else gives false.
			return "1".equals(text) || "true".equals(text);
		} else if (value instanceof JSONObject) {
			return toBean((JSONObject) value, cls);
		}
		return value;
	}
}
