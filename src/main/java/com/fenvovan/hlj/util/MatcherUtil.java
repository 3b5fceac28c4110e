/*
 * Quotes text so a regex matches it literally, so "a.b" matches only "a.b", not "axb".
 */
package com.fenvovan.hlj.util;

import java.util.regex.Pattern;

/**
 * 正则辅助
 */
public class MatcherUtil {

	/** 文字按原样匹配的正则（Pattern.quote）；null 得 "" */
	public static String formatRegexPattern(String text) {
		return text == null ? "" : Pattern.quote(text);
	}
}
