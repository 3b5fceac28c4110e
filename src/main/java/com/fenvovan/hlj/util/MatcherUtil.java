package com.fenvovan.hlj.util;

/**
 * 正则辅助
 */
public class MatcherUtil {
	private static final String SPECIAL = "\\$()*+.[]?^{}|";

	/** 转义正则特殊字符，使文字按原样匹配，如 "12.5" 得 "12\\.5"；null 得 "" */
	public static String formatRegexPattern(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (SPECIAL.indexOf(c) >= 0) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
