package com.sylavan.edrivenew.orderbean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import org.json.JSONObject;

/**
 * 一辆模拟车当天的一个排号。status: 0 可选, 1 不可选, 2 已完成。
 * beginTime and endTime are the place's opening hours, set by the caller after parsing.
 */
public class OrderBean extends BaseBean {

	private int index;
	private double money;
	private int status;
	private int beginTime;
	private int endTime;

	public static BaseBean parseJson(JSONObject jsonObj) {
		return new Gson().fromJson(jsonObj.toString(), OrderBean.class);
	}

	public int getIndex() {
		return index;
	}

	public double getMoney() {
		return money;
	}

	public int getStatus() {
		return status;
	}

	public int getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
}
