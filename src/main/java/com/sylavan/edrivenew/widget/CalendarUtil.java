/*
 * Maps a yyyy-MM-dd date string to its Chinese weekday name.
 */
package com.sylavan.edrivenew.widget;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日历工具
 */
public class CalendarUtil {

	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 日期 yyyy-MM-dd 对应的星期，格式不对时返回空串
	 */
	public static String getDayWeek(String date) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
			// WEEKS; a Sunday gives WEEKS[0].
			return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			return "";
		}
	}
}
