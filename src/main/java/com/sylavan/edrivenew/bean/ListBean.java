/*
 * Holds quiz progress through plain getters and setters, with no checks and no derived values.
 * chapter is package-private and starts at 0; the other fields start at 0 or null.
 */
package com.sylavan.edrivenew.bean;

import java.util.List;
import java.util.Map;

/**
 * 章节类对象，接收表列表的数据
 *
 */
public final class ListBean {

    private int currentpage;				//当前页面
    // 当前在做题的所属科目
    private int typename;
    private int dacui;						//答错数
    private int dadui; 						//答对数
    private List<Map<String, Integer>> list;//当前显示的真题页面
    private int stat;						//要做的题的总数
    int chapter = 0;						//当前的做章节

    /**
     * Nothing here relates stat to dacui or dadui.
     */
    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public int getDacui() {
        return dacui;
    }

    public void setDacui(int dacui) {
        this.dacui = dacui;
    }

    public int getDadui() {
        return dadui;
    }

    public void setDadui(int dadui) {
        this.dadui = dadui;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<Map<String, Integer>> getList() {
        return list;
    }

    /**
     * Stores the given reference without copying it; null is accepted.
     */
    public void setList(List<Map<String, Integer>> list) {
        this.list = list;
    }

    public int getCurrentpage() {
        return currentpage;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public int getTypename() {
        return typename;
    }

    public void setTypename(int typename) {
        this.typename = typename;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

}
