/*
 * A student record that Gson can write to and read from JSON; parseJson logs the key count before
 * building the bean from a JSONObject.
 */
package com.sylavan.edrivenew.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import org.json.JSONObject;

public class StudentBean extends BaseBean {

    public String path;
    public String phone;
    public int coachId;
    public String name;
    public int time;
    public String idCard;
    public int accountId;

    public int schedule;//进度 0：未开始 1:科目一 2:科目二 3:科目三 4：科目四 5：结束

    public int id;
    public int schoolId;
    public int money;//单位RMB分
    public float balance;//单位RMB元
    public int timeNum;//单位分钟
    public int distance;//驾校和家之间距离

    /**
     * Passing this output to getFromJson rebuilds the same field values.
     */
    public String toStringObj() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static StudentBean getFromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, StudentBean.class);
    }

    /**
     * Any nonzero coachId, such as 12, gives false; 0, which is also the value when the JSON lacks
     * coachId, gives true.
     */
    public boolean getIsSchool() {
        boolean isSchool = true;
        if (coachId != 0)//只有教练拥有coachId
            isSchool = false;
        return isSchool;
    }

    public static BaseBean parseJson(JSONObject jsonObj) {
        // Logs only the number of keys in the JSON before parsing.
        Log.i("sd", "parseJson keys: " + jsonObj.length());
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), StudentBean.class);
    }

}
