/*
 * Gson maps the JSON keys value, sourceType, isHD and executeTime onto these fields through the
 * SerializedName annotations. A field can be renamed without breaking parsing as long as its
 * annotation stays the same.
 */
package com.gartera.bean.tv;

import com.google.gson.annotations.SerializedName;

/**
 * One play url of a channel (url), or a time-shift url.
 */
public class TvUrlBean {

    @SerializedName("value")
    private String value;
    @SerializedName("sourceType")
    private int sourceType;
    @SerializedName("isHD")
    private boolean isHD;
    @SerializedName("executeTime")
    private long executeTime;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isHD() {
        return isHD;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    @Override
    public String toString() {
        // Leaves out executeTime, so two entries that differ only there print the same.
        return "TvUrlBean{value='" + value + "', sourceType=" + sourceType + ", isHD=" + isHD + "}";
    }
}
