package com.braravex.footballbaby.http;

import android.text.TextUtils;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the server's JSON into beans, lists and maps, and back. A text that is no valid JSON for
 * the type throws an unchecked exception; maps come back empty instead.
 */
public class JsonParser {

	private static ObjectMapper mapper() {
		return JacksonJsonMapper.getInstance();
	}

	public static <T> T parseObject(String json, Class<T> clazz) {
		try {
			return mapper().readValue(json, clazz);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return parseObject(json, clazz);
	}

	public static <T> T parse(String json, Class<T> clazz) {
		return parseObject(json, clazz);
	}

	public static <T> List<T> parseList(String json, Class<T> clazz) {
		try {
			return mapper().readValue(json,
					mapper().getTypeFactory().constructCollectionType(ArrayList.class, clazz));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String toJson(Object value) {
		try {
			return mapper().writeValueAsString(value);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** A JSON object as an ordered map of texts; null or bad JSON gives an empty map. */
	public static Map<String, String> toMap(String json) {
		if (TextUtils.isEmpty(json)) {
			return new LinkedHashMap<String, String>();
		}
		try {
			return mapper().readValue(json, new TypeReference<LinkedHashMap<String, String>>() {
			});
		} catch (Exception e) {
			return new LinkedHashMap<String, String>();
		}
	}

	public static Map<String, String> parseMap(String json) {
		return toMap(json);
	}

	public static Map<String, String> parseArray(String json) {
		return toMap(json);
	}

	public static Map<String, String> parse(String json) {
		return toMap(json);
	}
}
