/*
 * Read-only exam place that Gson builds from a JSON object, matching the keys id, name, addr and
 * phone to fields of the same name.
 */
package com.sylavan.edrivenew.orderbean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import org.json.JSONObject;

/**
 * 考场
 */
public class ExamPlaceBean extends BaseBean {

	private int id;
	private String name;
	private String addr;
	private String phone;

	/**
	 * Returns BaseBean like the other parseJson methods; cast the result to ExamPlaceBean to use
	 * the getters.
	 */
	public static BaseBean parseJson(JSONObject jsonObj) {
		return new Gson().fromJson(jsonObj.toString(), ExamPlaceBean.class);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddr() {
		return addr;
	}

	public String getPhone() {
		return phone;
	}
}
