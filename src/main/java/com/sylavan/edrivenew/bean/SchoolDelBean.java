/*
 * A detailed school record, parsed either singly from a JSON string or as a list from the "rows"
 * array of a wrapping object.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolDelBean {

    public String about;
    public String phone;
    public String addr;
    public int schoolId;
    public String name;
    public String consultPhone;
    public String path;
    public int evalNum;
    public double lat;
    public double lng;
    public float score;
    /*
     * 拼音字母
     */
    public String sortLetters;
    public float distance;

    /**
     * Takes the raw JSON text, unlike the parsers here that take a JSONObject.
     */
    public static SchoolDelBean parseJson(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, SchoolDelBean.class);
    }

    /**
     * Returns null when the text is not a JSON object or has no "rows" array, because org.json
     * then throws JSONException and the catch only prints it.
     */
    public static List<SchoolDelBean> parseListJson(String str) {
        List<SchoolDelBean> list = null;
        try {
            JSONObject jsonobj = new JSONObject(str);
            str = jsonobj.getJSONArray("rows").toString();
            Type listType = new TypeToken<List<SchoolDelBean>>() {
            }.getType();
            Gson gson = new Gson();
            list = gson.fromJson(str, listType);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return list;
    }

}
