/*
 * Holds booking limits for subjects 2 and 3 across three time types, filled by Gson; getkmcount
 * picks one of the six counts.
 */
package com.sylavan.edrivenew.bean;

import com.google.gson.Gson;
import com.sylavan.edrivenew.base.BaseBean;

import org.json.JSONObject;

public class LessonLimitBean extends BaseBean {

    public int km2AM;
    public int km2PM;
    public int km2EV;
    public int coachId;
    public int km3AM;
    public int km3PM;
    public int km3EV;

    public static BaseBean parseJson(JSONObject jsonObj) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), LessonLimitBean.class);
    }

    /**
     * Subject 2 or 3 goes to the matching helper, and any other subject gives 0; for example,
     * subject 3 with timetype 2 returns km3PM.
     */
    public int getkmcount(int subject, int timetype) {
        int count = 0;
        if (subject == 2) {
            count = getKm2count(timetype);
        } else if (subject == 3) {
            count = getKm3count(timetype);
        }
        return count;
    }

    /**
     * Timetype 1, 2 and 3 select the AM, PM and EV fields; any other value returns 0, the same as
     * an unset field.
     */
    private int getKm2count(int timetype) {
        int count = 0;
        if (timetype == 1) {
            count = km2AM;
        } else if (timetype == 2) {
            count = km2PM;
        } else if (timetype == 3) {
            count = km2EV;
        }
        return count;
    }

    private int getKm3count(int timetype) {
        int count = 0;

        if (timetype == 1) {
            count = km3AM;
        } else if (timetype == 2) {
            count = km3PM;
        } else if (timetype == 3) {
            count = km3EV;
        }
        return count;
    }
}
