/* Stand-in for the private library com.base.android.utils: one shared preferences file of strings. */
package com.base.android.utils.other;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencUtils {

	private static final String FILE_NAME = "share_data";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** The stored value, or "" when none. */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void setString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void clearAll(Context context) {
		prefs(context).edit().clear().commit();
	}
}
