/*
 * A lesson entry filled by Gson from a JSON object. A timeType of 1, 2 or 3 maps to a morning,
 * afternoon or evening label, and isTheDay matches lessonDate against a given date string.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import org.json.JSONObject;

public class LessInfoBean extends BaseBean {
    public int countlessinfo;//预约次数
    public int cohId;
    public int id;
    public int lessonInfoId;
    public String lessonDate;
    public String timeFrame;
    public int subject;
    public int timeType;
    public int kmcount;
    public int status;
    public String name;
    public int count;//可预约次数

    public LessInfoBean(String name) {
        super();
        this.name = name;
    }

    public LessInfoBean() {
        super();
    }


    /**
     * Overwrites name only for timeType 1 to 3; any other value, such as 0, keeps the name set by
     * the constructor or by the JSON.
     */
    public void setname(){
        switch (timeType) {
            case 1:
                name = "上午";
                break;
            case 2:
                name = "下午";
                break;
            case 3:
                name = "晚上";
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same mapping as setname but returns the label without storing it, giving an empty
     * string for any other timeType.
     */
    public  String getTimeName(){
        String s = "";
        switch (timeType) {
            case 1:
                s = "上午";
                break;
            case 2:
                s = "下午";
                break;
            case 3:
                s = "晚上";
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * Plain string equality: a null date gives false, and so does a null lessonDate.
     */
    public boolean isTheDay(String date){
        boolean is = false;
        if(date!=null&&date.equals(lessonDate))
            is = true;
        return is;
    }


    public static BaseBean parseJson(JSONObject jsonObj) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), LessInfoBean.class);
    }


}
