package com.sylavan.edrivenew.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 未上课的预约分页：每页的行累加在 lessonList 中
 */
public class LessonNotStartPage {

	private int begin;
	private int code;
	private int page;
	private int size;
	private int total;
	private List<NotStartPage> lessonList = new ArrayList<NotStartPage>();

	/**
	 * Appends one page of rows. Page 1 starts the list again, so setPage must be called first.
	 */
	public void addDate(List<NotStartPage> rows) {
		if (page == 1) {
			lessonList.clear();
		}
		lessonList.addAll(rows);
	}

	public List<NotStartPage> getLessonList() {
		return lessonList;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
