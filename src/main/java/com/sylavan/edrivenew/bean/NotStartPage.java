/*
 * A plain data record with private fields and accessors, built by Gson from a JSON object; unlike
 * the BaseBean types, its parseJson returns the concrete type.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

public class NotStartPage {

    private int outlineId;
    private String project;
    private int subject;
    private String carBrand;
    private String cohName;
    private String lessonDate;
    private String timeFrame;

    /**
     * The accessors store and return values unchanged, so a null from a missing JSON key passes
     * straight through.
     */
    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCohName() {
        return cohName;
    }

    public void setCohName(String cohName) {
        this.cohName = cohName;
    }

    public String getLessonDate() {
        return lessonDate;
    }

    public void setLessonDate(String lessonDate) {
        this.lessonDate = lessonDate;
    }

    public int getOutlineId() {
        return outlineId;
    }

    public void setOutlineId(int outlineId) {
        this.outlineId = outlineId;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(String timeFrame) {
        this.timeFrame = timeFrame;
    }

    /**
     * Gson sets the private fields by reflection, so the setters are not called during parsing,
     * and JSON key names must match the field names exactly.
     */
    public static NotStartPage parseJson(JSONObject jsonObj) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), NotStartPage.class);

    }
}
