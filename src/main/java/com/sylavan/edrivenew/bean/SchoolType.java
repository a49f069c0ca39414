/*
 * Reads each entry's name and price from the "class" array of a JSON object into a list, using
 * Gson.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各驾校的单价和科目
 *
 */
public class SchoolType {

    public String name;
    public int price;

    /**
     * Gives null, not an empty list, when the text does not parse or the "class" key is missing or
     * not an array.
     */
    public static List<SchoolType> parseListJson(String str) {
        List<SchoolType> list = null;
        try {
            JSONObject jsonobj = new JSONObject(str);
            str = jsonobj.getJSONArray("class").toString();
            Type listType = new TypeToken<List<SchoolType>>() {
            }.getType();
            Gson gson = new Gson();
            list = gson.fromJson(str, listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

}
