/*
 * Holds one simulator exam order: place, car, coach, date, the hour and queue number, subject,
 * amount, status and the students. Being Serializable, the whole order, including its
 * ReservationStudentInfo students, can be passed between screens as one extra. Ids that the server
 * sends as text, such as orderId, placeId and carId, are kept as Strings, while id is an int.
 */
package com.sylavan.edrivenew.orderbean;

import com.sylavan.edrivenew.bean.ReservationStudentInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 模拟考试订单：考场、车辆、排号、金额和学员
 */
public class OrderPersonBean implements Serializable {

	private int id;
	private String orderId;
	/** 考场名称 */
	private String name;
	private String addr;
	private String phone;
	private String placeId;
	private String carId;
	private String carNum;
	private String carName;
	private String carBrand;
	private String carType;
	private String cohName;
	private String cohPhone;
	/**
	 * orderDate is kept as the server's string and is not parsed here.
	 */
	private String orderDate;
	/** 上车时间(点) */
	private int orderTime;
	/** 排号 */
	private int orderIndex;
	/** 科目: "2" 或 "3" */
	private String orderSub;
	private String orderType;
	/** 金额, a numeric string */
	private String money;
	/** 0 待支付, 2 已完成, 3 已取消, 4 已过期, 5 模考异常, 其他 待考试 */
	private int status;
	/**
	 * insertTime has a setter but no getter here.
	 */
	private String insertTime;
	/**
	 * null until setStudent is called. ReservationStudentInfo.formatJson returns an empty list for
	 * a missing array, but setStudent itself accepts null.
	 */
	private List<ReservationStudentInfo> student;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCohName() {
		return cohName;
	}

	public void setCohName(String cohName) {
		this.cohName = cohName;
	}

	public String getCohPhone() {
		return cohPhone;
	}

	public void setCohPhone(String cohPhone) {
		this.cohPhone = cohPhone;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public int getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(int orderTime) {
		this.orderTime = orderTime;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getOrderSub() {
		return orderSub;
	}

	public void setOrderSub(String orderSub) {
		this.orderSub = orderSub;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public List<ReservationStudentInfo> getStudent() {
		return student;
	}

	public void setStudent(List<ReservationStudentInfo> student) {
		this.student = student;
	}
}
