/*
 * One ad report entry: ad and fodder ids, times, time length, category and ad place, plus a client
 * timestamp.
 */
package com.gartera.bean.param.ad;

public class AdReportDataParam {

    private int adId;
    private int fodderId;
    private int times;
    private int timeLength;
    private int catId;
    private int adPlace;
    private long clientTime;

    public AdReportDataParam(int adId, int fodderId, int times, int timeLength, int catId, int adPlace) {
        this.adId = adId;
        this.fodderId = fodderId;
        this.times = times;
        this.timeLength = timeLength;
        this.catId = catId;
        this.adPlace = adPlace;
        // Records creation time in whole seconds; integer division drops the milliseconds, so
        // 12,345 ms becomes 12. The value can later be replaced through setClientTime.
        this.clientTime = System.currentTimeMillis() / 1000;
    }

    public long getClientTime() {
        return clientTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public int getAdPlace() {
        return adPlace;
    }

    public void setAdPlace(int adPlace) {
        this.adPlace = adPlace;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getFodderId() {
        return fodderId;
    }

    public void setFodderId(int fodderId) {
        this.fodderId = fodderId;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    @Override
    public String toString() {
        return "AdReportDataParam{" +
                "adId=" + adId +
                ", fodderId=" + fodderId +
                ", times=" + times +
                ", timeLength=" + timeLength +
                ", catId=" + catId +
                ", adPlace=" + adPlace +
                ", clientTime=" + clientTime +
                '}';
    }
}
