/*
 * A bookable time slot parsed by Gson from a JSON object; fields absent from the JSON stay 0 or
 * null.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import org.json.JSONObject;

/**
 * 可预约的课程bean
 */
public class LessonTimeBean extends BaseBean {

    public int status;
    public String name;
    public int subject;
    public String duringDate;
    public int money;//人民币单位钱数
    public int overtime; //是否特殊时段

    public static BaseBean parseJson(JSONObject jsonObj) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), LessonTimeBean.class);
    }
}
