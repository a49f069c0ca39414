/*
 * Parses per-subject coach lesson data with Gson, and can add two fixed group headers to
 * groupBean.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 教练培训课程
 */
public class LessonlistCoachBean extends BaseBean {

    public LessonlistCoachInBean km2Info;
    public LessonlistCoachInBean km3Info;

    public List<LessInfoBean> groupBean = new ArrayList<LessInfoBean>();


    public static BaseBean parseJson(JSONObject jsonObj) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), LessonlistCoachBean.class);
    }

    /**
     * Appends to the list rather than replacing it, so a second call leaves four entries; km2Info
     * and km3Info are not read here.
     */
    public void parseLesson() {
        LessInfoBean lesskm2 = new LessInfoBean("科目二预约培训");
        LessInfoBean lesskm3 = new LessInfoBean("科目三预约培训");
        groupBean.add(lesskm2);
        groupBean.add(lesskm3);
    }


}
