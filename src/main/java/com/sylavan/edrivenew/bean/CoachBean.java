/*
 * Gson-mapped coach record. parseJson maps a JSON object onto the public fields by name, and
 * toString joins name, car brand and car number with two spaces; null fields print as "null".
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import org.json.JSONObject;

public class CoachBean extends BaseBean {
	public String name;
	public String phone;
	public int id;
	/**
	 * 车型
	 */
	public String carBrand;
	public String carNum;
	public String trainType;
	public String trainSubject;
	public float score;
	public String path;
	public int headPort;
	
	
	

	@Override
	public String toString() {
		
		return name+"  "+carBrand+"  "+carNum;
	}

	public static BaseBean parseJson(JSONObject jsonObj) {
		
		Gson gs = new Gson();
		return gs.fromJson(jsonObj.toString(), CoachBean.class);
	}
}
