/*
 * Date helpers: getTime returns eight yyyy-MM-dd strings, today followed by the next seven days,
 * and getSub returns two fixed subject labels.
 */
package com.sylavan.edrivenew.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间工具类
 */
public class TimeToll {
	private String dStr,nextDate;
	public List<String> getTime() {
		List<String> lsit = new ArrayList<String>();
		// 获取当前日期
		  Date date = new Date();
		  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		  String datStr = simpleDateFormat.format(date);
		  lsit.add(datStr);
		  dStr = datStr;

		  // Each pass feeds the previous result back through getNext via the dStr field, so the
		  // list advances one day at a time.
		  for (int i = 0; i < 7; i++) {
			  nextDate =  getNext(dStr);
			   dStr = nextDate;
			   lsit.add(nextDate);
		
		}

		return lsit;
	}

	/**
	 * 获取下一日期
	 * @param st
	 * @return
	 */
	private String getNext(String st) {
		Date date = null;
		String dateStr = null;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			date = simpleDateFormat.parse(st);
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(date);
			calendar1.add(Calendar.DATE, 1);// 把日期往后增加一天.整数往后推,负数往前移动
			// Calendar.add rolls over month and year, so the last day of a month yields day 01 of
			// the next; a parse failure returns null.
			dateStr = simpleDateFormat.format(calendar1.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;

	}
	
	public List<String> getSub() {
		List<String> sub = new ArrayList<String>();
		sub.add("科目二");
		sub.add("科目三");
		return sub;
	}
}
