/*
 * Checks that a string is a mainland mobile number; null fails.
 */
package com.fenvovan.hlj.util;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneUtil {
	/**
	 * Exactly 11 digits, starting with 1 and then 3 to 9. A number with a +86 prefix or spaces
	 * fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 11 位、以 13~19 开头的大陆手机号 */
	public static boolean isMobileNumber(String number) {
		return number != null && MOBILE.matcher(number).matches();
	}
}
