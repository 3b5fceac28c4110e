/*
 * Holds one process-wide, mutable String-to-String map in a static field.
 */
package com.fenvovan.hlj.hx.applib.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 存在数据
 */
public class DraftCache {

	public static Map<String, String> cacheData = new HashMap<>();
}
