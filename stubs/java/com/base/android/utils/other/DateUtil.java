/* Stand-in for the private library com.base.android.utils: dates shown relative to now. */
package com.base.android.utils.other;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 刚刚 / N分钟前 within the last hour, else 今天 / 昨天 HH:mm, MM-dd HH:mm earlier this year, or
	 * yyyy-MM-dd HH:mm for another year and for a date still to come (read back as a date by callers).
	 */
	public static String getDynamicFormateDateByDate(Date date) {
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String time = format("HH:mm", date);
		if (diff < 0 || now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return format("yyyy-MM-dd HH:mm", date);
		}
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return "今天 " + time;
		}
		if (days == 1) {
			return "昨天 " + time;
		}
		return format("MM-dd HH:mm", date);
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
