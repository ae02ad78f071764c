/*
 * Converts objects to and from JSON through one shared Gson instance, which is thread-safe.
 */
package com.dortaren.util.think;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON to and from objects, on Gson. */
public class JsonUtil {
	private static final Gson GSON = new Gson();

	public static String ObjToJson(Object obj) {
		return GSON.toJson(obj);
	}

	public static <T> T JsonToObj(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}

	/**
	 * For generic targets such as lists, whose element type a Class cannot carry.
	 */
	public static <T> T JsonToObj(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
