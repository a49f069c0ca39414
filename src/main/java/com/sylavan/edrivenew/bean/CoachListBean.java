/*
 * Paged coach list that accumulates pages. Each page is parsed with parseJson and passed to
 * addDate on a long-lived instance. Page 1 resets the accumulated rows, and later pages append.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CoachListBean extends BaseBean {
	public int page;
	public int size;
	public int begin;
	public int total;

	public List<CoachBean> rows;
	public boolean hasDone;

	public int currPage = 1;
	public int currSize = 0;
	public int currTotal = 0;

	public CoachListBean() {
		hasDone = false;
	}

	/**
	 * hasDone becomes true once the summed page sizes reach total, e.g. sizes 10 and 10 with total
	 * 18 finish after page 2. Progress counts the server's size value rather than rows received,
	 * and newList.rows must be non-null.
	 */
	public void addDate(CoachListBean newList) {
		if (this.rows == null) {
			rows = new ArrayList<CoachBean>();
		}

		if(newList.page==1)
		{
			rows.clear();
			currSize=0;
			hasDone = false;
		}
		rows.addAll(newList.rows);
		currSize += newList.size;
		currPage = newList.page;
		this.begin = newList.begin;
		this.currTotal = newList.total;

		if (currSize >= currTotal) {
			hasDone = true;
		}
	}

	public static BaseBean parseJson(JSONObject jsonObj) {

		Gson gs = new Gson();
		return gs.fromJson(jsonObj.toString(),
				CoachListBean.class);
	}
}
