package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 模拟考试预约的学员（联系人）。字段名即服务器的键名，Gson 按名读写。
 */
public class ReservationStudentInfo implements Serializable {

	private String id;
	private String name;
	private String idCard;
	private String phone;
	/**
	 * 1 marks a student whose details were edited on the submit screen.
	 */
	private int flag;

	/**
	 * A missing array gives an empty list, so an order always has a student list.
	 */
	public static List<ReservationStudentInfo> formatJson(JSONArray array) {
		if (array == null) {
			return new ArrayList<ReservationStudentInfo>();
		}
		return new Gson().fromJson(array.toString(), new TypeToken<List<ReservationStudentInfo>>() {
		}.getType());
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
