/*
 * Parses a JSON object with three integer lists into getter/setter fields through objectFromData:
 * one list for this week, one for last week and one for older weeks.
 */
package com.gartera.bean.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveTvCollectionResponse {
    /**
     * thisWeekData : [33,33,22]
     * lastWeekData : [33,33,22]
     * otherWeekData : [33,33,22]
     */

    @SerializedName("thisWeekData")
    private List<Integer> thisWeekData;

    @SerializedName("lastWeekData")
    private List<Integer> lastWeekData;

    @SerializedName("otherWeekData")
    private List<Integer> otherWeekData;

    /**
     * Builds a new Gson on each call and maps keys by the annotations. A key missing from the
     * input leaves its list null, so callers should check before iterating.
     */
    public static LiveTvCollectionResponse objectFromData(String str) {

        return new Gson().fromJson(str, LiveTvCollectionResponse.class);
    }

    public List<Integer> getThisWeekData() {
        return thisWeekData;
    }

    public void setThisWeekData(List<Integer> thisWeekData) {
        this.thisWeekData = thisWeekData;
    }

    public List<Integer> getLastWeekData() {
        return lastWeekData;
    }

    public void setLastWeekData(List<Integer> lastWeekData) {
        this.lastWeekData = lastWeekData;
    }

    public List<Integer> getOtherWeekData() {
        return otherWeekData;
    }

    public void setOtherWeekData(List<Integer> otherWeekData) {
        this.otherWeekData = otherWeekData;
    }
}
