/*
 * Callback handing a clicked slot's LessonTimeBean, its CoachBean and a lesson number to the
 * listener.
 */
package com.sylavan.edrivenew.interfaces;

import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.bean.LessonTimeBean;

/**
 * 时间预约列表点击接口
 */
public interface TimeClassSchoolListener {
	public void setOnClick(LessonTimeBean timeBean,
            CoachBean coachBean, int lessonNumbner);
}
