/*
 * Groups CollectionHistoryBean records into this week, last week and other weeks, read from the
 * snake_case keys this_week, last_week and other_week.
 */
package com.gartera.bean.response.video;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionHistoryResponse {
    /**
     * This key differs from the camelCase thisWeekData that LiveTvCollectionResponse reads. So
     * JSON shaped for one of these classes leaves the other's lists null.
     */
    @SerializedName("this_week")
    private List<CollectionHistoryBean> thisWeekData;

    @SerializedName("last_week")
    private List<CollectionHistoryBean> lastWeekData;

    @SerializedName("other_week")
    private List<CollectionHistoryBean> otherWeekData;

    public List<CollectionHistoryBean> getThisWeekData() {
        return thisWeekData;
    }

    public void setThisWeekData(List<CollectionHistoryBean> thisWeekData) {
        this.thisWeekData = thisWeekData;
    }

    public List<CollectionHistoryBean> getLastWeekData() {
        return lastWeekData;
    }

    public void setLastWeekData(List<CollectionHistoryBean> lastWeekData) {
        this.lastWeekData = lastWeekData;
    }

    public List<CollectionHistoryBean> getOtherWeekData() {
        return otherWeekData;
    }

    public void setOtherWeekData(List<CollectionHistoryBean> otherWeekData) {
        this.otherWeekData = otherWeekData;
    }
}
