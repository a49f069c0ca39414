/*
 * Groups coach info, school info and two lesson lists from one JSON object, which Gson parses into
 * nested beans in one pass; absent keys leave fields null.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class ListLessonInfoBean extends BaseBean {

    public CoachBean cohInfo;
    public List<LessInfoBean> listLessinfo;
    public List<LessInfoBean> stuLessonInfoStatus;
    public SchoolBean schoolInfo;

    public static BaseBean parseJson(JSONObject jsonObj) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), ListLessonInfoBean.class);
    }

}
