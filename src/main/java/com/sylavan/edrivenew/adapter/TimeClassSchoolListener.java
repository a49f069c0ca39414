/*
 * Receives slot clicks from AppoCoachListApdater: the lesson, its coach, and the status.
 */
package com.sylavan.edrivenew.adapter;

import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.bean.LessonTimeBean;

/**
 * 获取当前点击的时间
 *
 */
public interface TimeClassSchoolListener {
	public void setOnClick(LessonTimeBean timeBean,CoachBean coachBean,int stut);
}
