package com.zennoro.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.lang.reflect.Array;

/**
 * Maps the platform's JSON into the REST beans, key = field name.
 */
public class JsonUtils {
	private static final Gson GSON = new Gson();

	public static <T> T parseObject(String json, Class<T> clazz) throws JSONException {
		try {
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * Null when the text is not a JSON array of such objects.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] parseArray(String json, Class<T> clazz) {
		try {
			return (T[]) GSON.fromJson(json, Array.newInstance(clazz, 0).getClass());
		} catch (JsonParseException e) {
			return null;
		}
	}
}
