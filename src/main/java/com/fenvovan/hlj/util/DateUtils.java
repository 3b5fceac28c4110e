/*
 * Formats message times relative to today and compares dates at a chosen precision. Both display
 * methods pick a pattern from daysAgo, the gap in calendar days between today's midnight and the
 * date's midnight. The year is added only when the date is not in the current year.
 */
package com.fenvovan.hlj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 列表中的时间显示与日期比较
 */
public class DateUtils {

	/** 今天 HH:mm，昨天 "昨天 HH:mm"，今年 "M月d日 HH:mm"，更早 "yyyy年M月d日 HH:mm" */
	public static String getTimestampString(Date date) {
		String time = format("HH:mm", date);
		switch (daysAgo(date)) {
		case 0:
			return time;
		case 1:
			return "昨天 " + time;
		default:
			return format(isThisYear(date) ? "M月d日 " : "yyyy年M月d日 ", date) + time;
		}
	}

	/** 首页列表用的短格式：今天 HH:mm，昨天 "昨天"，今年 "M月d日"，更早 "yyyy年M月d日" */
	public static String getTimestampStringHome(Date date) {
		switch (daysAgo(date)) {
		case 0:
			return format("HH:mm", date);
		case 1:
			return "昨天";
		default:
			return format(isThisYear(date) ? "M月d日" : "yyyy年M月d日", date);
		}
	}

	/** 按 sdf 的精度比较（如 yyyy-MM-dd 只比到天）：first 晚于 second 时为 true */
	public static boolean compare(SimpleDateFormat sdf, Date first, Date second) {
		try {
			// Formatting then reparsing drops everything finer than the pattern: with yyyy-MM-dd,
			// 14:00 and 09:00 on the same day compare as equal, so the result is false.
			return sdf.parse(sdf.format(first)).after(sdf.parse(sdf.format(second)));
		} catch (ParseException e) {
			// If reparsing fails, the full millisecond values are compared.
			return first.after(second);
		}
	}

	/** 与今天相差的自然日数，0 为今天，1 为昨天，未来或更早为其他值 */
	private static int daysAgo(Date date) {
		// Rounding absorbs daylight-saving days: a 23-hour gap between midnights is 0.958 days and
		// still counts as 1. A future date gives a negative value and falls to the default branch.
		return (int) Math.round((startOfDay(new Date()) - startOfDay(date)) / (24 * 60 * 60 * 1000.0));
	}

	private static long startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static boolean isThisYear(Date date) {
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
	}

	private static String format(String pattern, Date date) {
		// A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
