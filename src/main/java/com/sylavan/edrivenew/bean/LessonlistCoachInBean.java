/*
 * Holds one subject's lesson list and total count, parsed by Gson; listInfo stays null when the
 * JSON lacks that key.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class LessonlistCoachInBean extends BaseBean {

    public int totalCount;//预约总次数
    public List<LessInfoBean> listInfo;


    public static BaseBean parseJson(JSONObject jsonObj) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), LessonlistCoachInBean.class);
    }
}
