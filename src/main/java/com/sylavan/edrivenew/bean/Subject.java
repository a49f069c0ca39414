/*
 * A question record with private fields and plain accessors; nothing here parses JSON or derives
 * one field from another. userAnswer and current start as null and 0 and change only through their
 * setters, and option is held exactly as given.
 */
package com.sylavan.edrivenew.bean;

import java.util.List;

/**
 * 题库类，接受题的数据
 * <p>
 * 和数据库对应的题的类
 */
public class Subject {

    private int errortimes; //错题次数
    private String detail;    //回答错误的原因
    private int righttimes;    //答对次数
    private int ownsection;    // 所属小节
    /**
     * Kept separate from userAnswer; no method here compares the two.
     */
    private String answer;
    private int ownchapter;
    private String url;            //图片路径
    /**
     * Set only through setId, and no uniqueness is enforced here.
     */
    private int id;                //题的ID
    private int current = 0;//0为未看，1为正确，2，错误
    private int questiontype;
    /**
     * Not computed from righttimes and errortimes in this class; each count is stored only as it
     * is set.
     */
    private int totaltimes;
    /**
     * imagepath and url are set independently, and neither is derived from the other.
     */
    private String imagepath;
    private int totalperson;
    private String topic;    //题的具体内容
    private String userAnswer;
    private List<String> option;

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * Accepts null, which restores the field's initial value.
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getCurrent() {
        return current;
    }

    /**
     * Stores any int unchanged; nothing here limits it to the states listed on the field.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getErrortimes() {
        return errortimes;
    }

    public void setErrortimes(int errortimes) {
        this.errortimes = errortimes;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getRighttimes() {
        return righttimes;
    }

    public void setRighttimes(int righttimes) {
        this.righttimes = righttimes;
    }

    public int getOwnsection() {
        return ownsection;
    }

    public void setOwnsection(int ownsection) {
        this.ownsection = ownsection;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getOwnchapter() {
        return ownchapter;
    }

    public void setOwnchapter(int ownchapter) {
        this.ownchapter = ownchapter;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestiontype() {
        return questiontype;
    }

    public void setQuestiontype(int questiontype) {
        this.questiontype = questiontype;
    }

    public int getTotaltimes() {
        return totaltimes;
    }

    public void setTotaltimes(int totaltimes) {
        this.totaltimes = totaltimes;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public int getTotalperson() {
        return totalperson;
    }

    public void setTotalperson(int totalperson) {
        this.totalperson = totalperson;
    }

    /**
     * Returns the stored list itself, so edits made through it change this question's options.
     */
    public List<String> getOption() {
        return option;
    }

    /**
     * Keeps the caller's list reference without copying it; null is accepted.
     */
    public void setOption(List<String> option) {
        this.option = option;
    }

}
