/*
 * Callback that hands a calendar result back as one string.
 */
package com.sylavan.edrivenew.widget;

/**
 * 日历回调接口
 */
public interface CalendarResult {//回调接口
	
	public void setResult(String result);
}
