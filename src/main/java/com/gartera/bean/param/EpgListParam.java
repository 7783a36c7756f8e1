/*
 * A mutable request body filled by setters. Nothing here checks the id or the format of the day
 * string, so callers must supply yyyyMMdd themselves.
 */
package com.gartera.bean.param;

/**
 * Body of epgList: channel id, day ("yyyyMMdd") and version.
 */
public class EpgListParam {

    private int id;
    private String time;
    private int version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
