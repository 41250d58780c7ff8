/*
 * Converts between JSON text and objects or lists through one shared Gson; parse failures are
 * printed and returned as null instead of thrown.
 */
package com.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

public class JsonUtils {

	public static Gson gson = new Gson();

	public static <T> T toClass(String json, Class<T> classOfT) {
		try {
			return gson.fromJson(json, classOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static <T> String toJson(T obj) {
		return gson.toJson(obj);
	}

	public static <T> List<T> toList(String json, Class<T[]> classOfT) {
		try {
			T[] tList = gson.fromJson(json, classOfT);
			// The list is fixed-size and backed by the parsed array, so add and remove on it
			// throw.
			List<T> list = Arrays.asList(tList);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String toJson(List<?> list) {
		return gson.toJson(list);
	}

	public static <T> List<T> toList(String json) {
		try {
			// T is erased here, so Gson builds the elements from the JSON alone, such as maps for
			// objects and doubles for numbers.
			List<T> list = gson.fromJson(json, new TypeToken<List<T>>() {
			}.getType());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
