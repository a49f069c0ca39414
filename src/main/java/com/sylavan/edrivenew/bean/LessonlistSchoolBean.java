/*
 * Accumulates paged lesson rows: each parsed page is merged into one instance by addDate, which
 * tracks the page, the running size and the total.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 学校和教练增持课程
 *
 */
public class LessonlistSchoolBean extends BaseBean {

    public int begin;
    public int page;
    public int size;
    public int total;
    public List<LessInfoBean> rows;
    public int currPage;
    public int currSize;
    public int currTotal;
    public boolean hasDone;//数据请求完毕

    public LessonlistSchoolBean() {
        currPage = 1;
        currSize = 0;
        currTotal = 0;
        hasDone = false;
    }

    /***
     * 添加数据
     */
    public void addDate(LessonlistSchoolBean newList) {
        if (rows == null)
            rows = new ArrayList<LessInfoBean>();
        // Page 1 restarts the list, so a refresh replaces the old rows; newList.rows must be
        // non-null because addAll is called on it.
        if (newList.page == 1) {//清除原有数据
            rows.clear();
            currSize = 0;
            hasDone = false;
        }
        rows.addAll(newList.rows);
        currSize += newList.size;
        currPage = newList.page;
        begin = newList.begin;

        currTotal = newList.total;
        // currSize grows by the page's size, not by its row count. With size 10 and total 25,
        // pages 1 to 3 give 10, 20 and 30, so hasDone turns true at page 3.
        if (currSize >= currTotal)
            hasDone = true;
    }

    public static BaseBean parseJson(JSONObject jsonObj) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), LessonlistSchoolBean.class);
    }

}
