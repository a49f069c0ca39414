/*
 * A plain holder for a city name and its index key; PinyinComparator2 sorts on the key.
 */
package com.sylavan.edrivenew.util;

/**
 * 城市列表条目：名称与索引字母
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
