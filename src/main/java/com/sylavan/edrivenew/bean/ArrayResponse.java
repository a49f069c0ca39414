package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A reply whose "data" is an array of T. Gson fills data by name; a reply without it leaves null.
 */
public class ArrayResponse<T> {

	private List<T> data;

	public List<T> getData() {
		return data;
	}

	public static <T> ArrayResponse<T> fromJson(String json, Class<T> cls) {
		return new Gson().fromJson(json, TypeToken.getParameterized(ArrayResponse.class, cls).getType());
	}
}
