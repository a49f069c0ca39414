/*
 * Calendar-cell model for date picking. getDays builds 14 cells starting from this week's Sunday
 * and makes today and the seven following days clickable. setState then sets each clickable cell's
 * state from lesson data. The day number and formatted strings are computed once and cached in
 * fields.
 */
package com.sylavan.edrivenew.bean;

import android.util.Log;

import com.sylavan.edrivenew.base.BaseBean;
import com.sylavan.edrivenew.util.StringUtils;
import com.sylavan.edrivenew.util.TLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * 日期显示
 * 
 */
public class DateBean extends BaseBean {
	public Date date;
	public String sDate;
	public String sDateZh;
	public int day = -1;
	public boolean isToday = false;
	public int type = 2;
	public boolean canClick = false;
	public int state = -1;// -1不可点击 0可预约 1该天已预约了课 2该天课已约满

	public DateBean() {
		super();
		date = new Date();
		isToday = true;
	}

	public DateBean(Date date) {
		super();
		this.date = date;
	}

	public DateBean(int addDay) {
		super();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, addDay);
		date = calendar.getTime();
	}
	
	

	public void setState() {
	}

	public DateBean setCanClick(Boolean can) {
		canClick = can;
		return this;
	}

	/**
	 * -1 means not yet computed; after the first call the cached value is returned. The day is
	 * read in GMT+8 whatever the device zone.
	 */
	public int getDayNumber() {
		if (this.day != -1) {
			return day;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		cal.setTime(date);
		this.day = cal.get(Calendar.DAY_OF_MONTH);

		return day;
	}

	/**
	 * The string is cached on first use, so changing date later does not change it.
	 */
	public String getDateString() {
		if (StringUtils.isEmpty(sDate)) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			sDate = df.format(date);
		}

		return sDate;
	}

	public String getDateStringZh() {
		if (StringUtils.isEmpty(sDateZh)) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy年M月d日");
			sDateZh = df.format(date);
		}

		return sDateZh;
	}

	/**
	 * Sunday is 1 and Saturday 7, which is why getDays subtracts 1 for a 0-based index.
	 */
	public static int getTodayWeek() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 返回从本周日起的14天，今天及之后7天可点击
	 */
	public static DateBean[] getDays() {

		DateBean[] days = new DateBean[14];

		// clickcount is -1 before today, 0 on today and 1 to 7 for the next days; it then hits 8,
		// resets to -1 and stays there. For example, Wednesday gives todayIndex 3, so cells 3 to
		// 10 are clickable and 0–2 and 11–13 are not.
		int clickcount = -1;
		int todayIndex = getTodayWeek() - 1;
		for (int i = 0; i < 14; i++) {
			if(clickcount!=-1)
			{
				clickcount++;
			}
			if (i == todayIndex) {
				days[i] = new DateBean().setCanClick(true);
				clickcount=0;
			} else {
				if(clickcount>7)
				{
					clickcount=-1;
				}
				// The offset is negative for days earlier in the week.
				days[i] = new DateBean(i - todayIndex).setCanClick(clickcount!=-1);
			}
		}
		return days;
	}

	/**
	 * Non-clickable days keep -1, and with beanList null every clickable day stays 0. Otherwise
	 * the first lesson matching the date sets 2 when countlessinfo reaches kmcount. A matching
	 * booked lesson then sets 1, overriding 2. Both lists in beanList must be non-null.
	 */
	public static void setState(DateBean[] days, ListLessonInfoBean beanList) {
		for (DateBean day : days) {
			if(day.canClick)
			{
			day.state=0;
			if(beanList!=null)
			{
			Log.i("beanList", ""+beanList);
			Log.i(" beanList.listLessinfo", ""+beanList.listLessinfo);
			for (LessInfoBean bean : beanList.listLessinfo) {
				if (bean.isTheDay(day.getDateString()))
				{
					if(bean.countlessinfo>=bean.kmcount)
					{
						day.state=2;
					}
					break;
				}

			}
            Iterator<LessInfoBean> iterator = beanList.stuLessonInfoStatus.iterator();
            while (iterator.hasNext()) {
				LessInfoBean bean = iterator.next();
				if(bean.isTheDay(day.getDateString()))
				{
					day.state=1;
					break;
				}
			}
			}
			}
		}
		
		for (DateBean da : days) {
			TLog.log("in  "+da.state);
		}
	}

}
