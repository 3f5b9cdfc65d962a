/*
 * Reads server replies with fastjson and writes beans and lists back to JSON text. parse turns the
 * text into a top-level object, and the key-based readers then take one field from it. When the
 * text is null or is not a JSON object, those readers return null, or 0 for the integer reader,
 * instead of throwing. The whole-text bean reader and the list reader also turn conversion errors
 * into null.
 */
package com.raldeno.bskang.utility;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：服务器返回 {"status":"1","msg":...,"info":...} 的解析，以及对象转 JSON
 */
public class JsonUtility {

	/**
	 * 解析为JSON对象，null或者不是JSON对象时返回null
	 */
	private static JSONObject parse(String json) {
		if (json == null) {
			return null;
		}
		// Malformed text and text whose top level is an array or a plain value both land in the
		// catch, so callers see only null.
		try {
			return JSON.parseObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 取第一层某个字段的字符串值（对象或数组为其JSON字符串）；无法解析或没有该字段时返回null
	 */
	public static String fromString(String json, String key) {
		JSONObject object = parse(json);
		if (object == null) {
			return null;
		}
		return object.getString(key);
	}

	/**
	 * 取第一层某个字段的整数值；无法解析或没有该字段时返回0
	 */
	public static int formInteger(String json, String key) {
		JSONObject object = parse(json);
		if (object == null) {
			return 0;
		}
		// getIntValue also gives 0 when the key is missing or null, so a stored 0 and an absent
		// field look the same to callers.
		return object.getIntValue(key);
	}

	/**
	 * 第一层某个字段解析为对象；无法解析或没有该字段时返回null
	 */
	public static <T> T fromBean(String json, String key, Class<T> cls) {
		JSONObject object = parse(json);
		if (object == null) {
			return null;
		}
		try {
			return object.getObject(key, cls);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 整个JSON解析为对象；无法解析时返回null
	 */
	public static <T> T fromBean(String json, Class<T> cls) {
		// This reader skips parse, so it maps the whole text onto cls rather than one field of it.
		try {
			return JSON.parseObject(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 第一层某个字段（数组）解析为列表；无法解析或没有该字段时返回null
	 */
	public static <T> ArrayList<T> fromList(String json, String key, Class<T> cls) {
		JSONObject object = parse(json);
		if (object == null) {
			return null;
		}
		try {
			JSONArray array = object.getJSONArray(key);
			if (array == null) {
				return null;
			}
			// toJavaList gives a List, and it is copied into an ArrayList to match the declared
			// return type.
			return new ArrayList<T>(array.toJavaList(cls));
		} catch (Exception e) {
			return null;
		}
	}

	public static String BeanToJson(Object bean) {
		// With circular reference detection off, an object met twice is written out in full each
		// time, not as a $ref marker.
		return JSON.toJSONString(bean, SerializerFeature.DisableCircularReferenceDetect);
	}

	public static String ArrayToJson(List<?> list) {
		return JSON.toJSONString(list, SerializerFeature.DisableCircularReferenceDetect);
	}

}
