/* Stand-in for the private library com.base.android.utils: JSON binding over fastjson 1.x. */
package com.base.android.utils.json;

import com.alibaba.fastjson.JSON;

public class FastJsonUtil {

	/** The bean read from json, or null when json is empty or does not parse. */
	public static <T> T parseObject(String json, Class<T> clazz) {
		try {
			return JSON.parseObject(json, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String toJSONString(Object object) {
		return JSON.toJSONString(object);
	}
}
