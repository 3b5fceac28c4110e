/* Stand-in for the private library com.base.android.utils: string checks. */
package com.base.android.utils.other;

public class StringUtil {

	/** True for null, "" and blanks only. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
