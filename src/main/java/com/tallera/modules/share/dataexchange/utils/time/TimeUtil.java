/*
 * Checks that a string is a real date-time or date in a fixed format: a regex enforces the exact
 * digit layout, then a strict SimpleDateFormat parse rejects impossible values.
 */
package com.tallera.modules.share.dataexchange.utils.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间格式校验
 */
public class TimeUtil {

	/**
	 * 是否为 yyyy-MM-dd HH:mm:ss[.fffffffff] 格式的有效时间
	 */
	public static boolean valiDateTimeWithLongFormat(String time) {
		// Only the first 19 characters are parsed; the optional 1 to 9 fraction digits are checked
		// by the regex alone. Null gives false.
		return time != null && time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}(\\.\\d{1,9})?")
				&& isDate(time.substring(0, 19), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 是否为 yyyy-MM-dd 格式的有效日期
	 */
	public static boolean valiDateTimeWithShortFormat(String time) {
		return time != null && time.matches("\\d{4}-\\d{2}-\\d{2}") && isDate(time, "yyyy-MM-dd");
	}

	private static boolean isDate(String time, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects month 13 or day 32 instead of rolling them over into the
		// next month or year.
		format.setLenient(false);
		try {
			format.parse(time);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
