/*
 * Callback receiving a clicked item's string map together with its position.
 */
package com.sylavan.edrivenew.interfaces;

import java.util.Map;

/**
 * 我的预约监听
 */
public interface MyReservationListener {
 
	public void setOnClick(Map<String,String> map, int pisition);
}
