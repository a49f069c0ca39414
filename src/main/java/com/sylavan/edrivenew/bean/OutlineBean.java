/*
 * A milestone record filled by Gson from a JSON object; money and the ids default to 0 when their
 * keys are absent.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import org.json.JSONObject;

public class OutlineBean extends BaseBean {

    public int outlineId;//里程碑ID
    public String project;//里程碑项目
    public int subject;//里程碑科目
    public int money;
    public String invalidlessonId;

    public static BaseBean parseJson(JSONObject jsonObj) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), OutlineBean.class);
    }
}
