/*
 * Pairs coach info with its bookable time slots. Gson builds the nested CoachBean and
 * LessonTimeBean objects and leaves either one null when its key is missing.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询可预约的指定时间段课程
 *
 */
public class ListLessonTimeBean extends BaseBean {

    public CoachBean cohInfo;
    public List<LessonTimeBean> lessonTime;

    public static BaseBean parseJson(JSONObject jsonObj) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), ListLessonTimeBean.class);
    }
}
