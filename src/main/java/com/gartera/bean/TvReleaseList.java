/*
 * A channel record read from JSON, in which each mapped field's @SerializedName matches its Java
 * name. The class is Serializable, so a record can travel in an Intent or Bundle. Apart from plain
 * accessors and toString, it holds only data.
 */
package com.gartera.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TvReleaseList implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("playUrl")
    private String playUrl;
    @SerializedName("logo")
    private String logo;
    @SerializedName("isFree")
    private boolean isFree;
    @SerializedName("name")
    private String name;
    @SerializedName("num")
    private int num;
    @SerializedName("timeShift")
    private boolean timeShift;
    /**
     * This stays null when the key is absent from the JSON.
     */
    @SerializedName("typeIdList")
    private List<Integer> typeIdList;
    /**
     * The false initializers hold because Gson builds this class through its no-argument
     * constructor, so a missing key leaves the channel unlocked and limitType false.
     */
    @SerializedName("isLock")
    private boolean isLock = false;
    @SerializedName("limitType")
    private boolean limitType = false;

    @SerializedName("areaList")
    private String areaList;
    private boolean isFav;

    public boolean isFav() {
        return isFav;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public String getLogo() {
        return logo;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public boolean isTimeShift() {
        return timeShift;
    }

    public void setTimeShift(boolean timeShift) {
        this.timeShift = timeShift;
    }

    public List<Integer> getTypeIdList() {
        // The stored list itself is returned, so changes made by the caller show up in this
        // object.
        return typeIdList;
    }

    public void setTypeIdList(List<Integer> typeIdList) {
        this.typeIdList = typeIdList;
    }

    public boolean isLimitType() {
        return limitType;
    }

    public void setLimitType(boolean limitType) {
        this.limitType = limitType;
    }

    public String getAreaList() {
        return areaList;
    }

    public void setAreaList(String areaList) {
        this.areaList = areaList;
    }

    /**
     * Lists every field, including the type list and the favourite flag.
     */
    @Override
    public String toString() {
        return "TvReleaseList{" +
                "id=" + id +
                ", playUrl='" + playUrl + '\'' +
                ", logo='" + logo + '\'' +
                ", isFree=" + isFree +
                ", name='" + name + '\'' +
                ", num=" + num +
                ", timeShift=" + timeShift +
                ", typeIdList=" + typeIdList +
                ", isLock=" + isLock +
                ", limitType=" + limitType +
                ", areaList='" + areaList + '\'' +
                ", isFav=" + isFav +
                '}';
    }
}
