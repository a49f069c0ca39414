/*
 * A basic school record parsed by Gson from a JSON object; missing keys leave the id at 0 and the
 * strings null.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import org.json.JSONObject;

public class SchoolBean extends BaseBean {

	public int schoolId;
	public String name;
	public String path;
	public String addr;
	public String phone;
	
	public static BaseBean parseJson(JSONObject jsonObj) {		
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), SchoolBean.class);
    }
}
