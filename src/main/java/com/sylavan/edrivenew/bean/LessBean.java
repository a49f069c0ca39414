/*
 * Maps a JSON object with Gson onto a list of lesson entries plus an optional limit record, and
 * logs the limit's km2AM and km2PM values when that record is present.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;
import com.sylavan.edrivenew.util.TLog;

import java.util.List;

import org.json.JSONObject;

public class LessBean extends BaseBean {


    public List<LessInfoBean> lessonCount;
    public LessonLimitBean lessonLimit;

    public static BaseBean parseJson(JSONObject jsonObj) {
        Gson gson = new Gson();
        LessBean bean = gson.fromJson(jsonObj.toString(), LessBean.class);
        // lessonLimit stays null when the JSON has no such key, so the log line is skipped.
        if (bean.lessonLimit != null) {
            TLog.log("LessonLimitBean  " + bean.lessonLimit.km2AM + " " + bean.lessonLimit.km2PM);
        }

        return bean;
    }

}
