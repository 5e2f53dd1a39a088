/*
 * Date helpers for a weekday label, the whole-day gap between two dates, the current year and
 * month as text, and a date-only ordering test. getDateShort drops the time of day by formatting
 * to yyyy-MM-dd and parsing back in the default time zone; isDate2Bigger relies on it, and
 * getDayDistance repeats the same round trip inline.
 */
package com.teltalio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	private static String[] weeks = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static String getWeekString(Date date) {
		// getDay returns 0 for Sunday through 6 for Saturday, which matches the order of weeks.
		int day = date.getDay();
		return weeks[day];

	}

	public static int getDayDistance(Date date1, Date date2) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		String dateString1 = sdf.format(date1);
		String dateString2 = sdf.format(date2);

		int days = 0;
		try {
			Date date3 = sdf.parse(dateString1);
			Date date4 = sdf.parse(dateString2);

			// 核心算法,通过getTime()方法，返回此 Date 对象表示的自 1970 年 1 月 1 日 00:00:00 GMT 以来的毫秒数。
			long diff = date4.getTime() - date3.getTime();
			// Both dates are first cut to midnight, so the times of day do not count; the division
			// truncates, and the result is negative when date2 is earlier.
			days = (int) (diff / 1000 / 60 / 60 / 24);

		} catch (ParseException e) {

			e.printStackTrace();
		}
		return days;
	}

	public static String findYearMonth() {
		Calendar cale = Calendar.getInstance();
		int year = cale.get(Calendar.YEAR);// 年
		// Calendar.MONTH counts from 0, hence the +1; months below 10 get a leading zero, so month
		// 3 is written as "03".
		int month = cale.get(Calendar.MONTH) + 1;// 月
		String monthString = "";
		if (month < 10) {
			monthString = "0" + month;

		} else {
			monthString = month + "";

		}
		return year + "-" + monthString;
	}

	// 判断时间2是否不早于时间1（只比较日期，不含时分秒），任一为空时返回true
	public static boolean isDate2Bigger(Date begin, Date end) {
		if (end == null || begin == null) {
			return true;
		}
		Date beginDate = getDateShort(begin);
		Date endDate = getDateShort(end);
		if (endDate == null || beginDate == null) {
			return true;
		}
		if (beginDate.getTime() <= endDate.getTime()) {
			if (beginDate.getTime() <= endDate.getTime()) {
				return true;
			}
			return true;
		}
		return false;
	}

	/**
	 * 设置时间（含有时分秒）只保留日期
	 * 
	 * @param date
	 * @return
	 */
	public static Date getDateShort(Date date) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date shortDate = null;
		String dateString = sdf.format(date);
		try {

			shortDate = sdf.parse(dateString);
		} catch (Exception e) {
			e.printStackTrace();
			// If parsing fails, the original date is returned with its time included.
			shortDate = date;
		}
		return shortDate;

	}
}
