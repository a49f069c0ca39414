/*
 * Callback taking a clicked appointment's string map and an integer option.
 */
package com.sylavan.edrivenew.adapter;

import java.util.Map;

/**
 * 预约列表监听
 *
 */
public interface MyYuYueListener {
	public void setOnClick(Map<String, String> map,int opts);
}
