package com.braravex.footballbaby.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text checks and the date texts that the lists show. The server's times read
 * "yyyy-MM-dd HH:mm:ss".
 */
public class StringUtils {
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isNotBlank(String text) {
		return !isBlank(text);
	}

	public static boolean hasValue(String text) {
		return isNotBlank(text);
	}

	public static boolean hasNoSpace(String text) {
		return text != null && !text.contains(" ");
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isValidPhone(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	public static boolean isPhoneValid(String phone) {
		return isValidPhone(phone);
	}

	public static boolean isPhoneNumber(String phone) {
		return isValidPhone(phone);
	}

	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	/** A date of "yyyy-MM-dd" (a time may follow); null when it reads as none. */
	public static Date parseDate(String text) {
		try {
			return format("yyyy-MM-dd").parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	private static Date parseTime(String text) {
		try {
			return format(TIME_FORMAT).parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getCurrentTime() {
		return format(TIME_FORMAT).format(new Date());
	}

	/** The day that lies the given number of days from today, "yyyy-MM-dd". */
	public static String getDateAfterDays(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format("yyyy-MM-dd").format(calendar.getTime());
	}

	/** A server time as "MM-dd HH:mm"; a text that reads as no time is shown as it is. */
	public static String formatTime(String time) {
		Date date = parseTime(time);
		return date == null ? time : format("MM-dd HH:mm").format(date);
	}

	/** How long ago: just now, minutes, hours, yesterday, days, then the date. */
	public static String friendly_time(String time) {
		Date date = parseTime(time);
		if (date == null) {
			return time;
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 2 * 24 * 60) {
			return "昨天";
		} else if (minutes < 10 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return format("yyyy-MM-dd").format(date);
	}

	public static String friendly_time_consult(String time) {
		return friendly_time(time);
	}

	/**
	 * What is left until the end time, "X天X时X分X秒", or "已经结束" once it has passed. Every
	 * post type counts the same way.
	 */
	public static String getLeftTime(String endTime, int type) {
		Date end = parseTime(endTime);
		long left = end == null ? 0 : (end.getTime() - System.currentTimeMillis()) / 1000;
		if (left <= 0) {
			return "已经结束";
		}
		return left / 86400 + "天" + left % 86400 / 3600 + "时" + left % 3600 / 60 + "分" + left % 60 + "秒";
	}
}
