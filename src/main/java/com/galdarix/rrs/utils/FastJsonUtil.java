package com.galdarix.rrs.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson helpers. A null or empty json gives null (0 for toInt); a key's value that is an
 * object or array comes back as its JSON text.
 */
public class FastJsonUtil {

	public static String toJson(Object object) {
		return JSON.toJSONString(object);
	}

	public static String toString(String json, String key) {
		JSONObject object = JSON.parseObject(json);
		return object == null ? null : object.getString(key);
	}

	public static int toInt(String json, String key) {
		JSONObject object = JSON.parseObject(json);
		return object == null ? 0 : object.getIntValue(key);
	}

	public static <T> T toBean(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	public static <T> List<T> toList(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}

	public static <T> List<T> toList(String json, String key, Class<T> clazz) {
		return JSON.parseArray(toString(json, key), clazz);
	}
}
