/*
 * Holds one simulator car at a place, parsed by Gson from a JSON object. beanList is kept out of
 * the JSON and is filled later by the caller through getBeanList.
 */
package com.sylavan.edrivenew.orderbean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 考场的一辆模拟车；beanList 是展开后从服务器取来的排号
 */
public class OrderListBean extends BaseBean {

	private int id;
	private int placeId;
	private String carNum;
	private String carName;
	private String carBrand;
	private String carType;
	private String subject;
	/**
	 * 剩余可预约数
	 */
	private int result_num;
	/**
	 * Filled by the list screen, never by Gson.
	 */
	private transient List<OrderBean> beanList = new ArrayList<OrderBean>();

	public static BaseBean parseJson(JSONObject jsonObj) {
		return new Gson().fromJson(jsonObj.toString(), OrderListBean.class);
	}

	public int getId() {
		return id;
	}

	public int getPlaceId() {
		return placeId;
	}

	public String getCarNum() {
		return carNum;
	}

	public String getCarName() {
		return carName;
	}

	public String getCarBrand() {
		return carBrand;
	}

	/**
	 * Returns carType.
	 */
	public String getCarTye() {
		return carType;
	}

	public String getSubject() {
		return subject;
	}

	public int getResult_num() {
		return result_num;
	}

	public List<OrderBean> getBeanList() {
		return beanList;
	}
}
