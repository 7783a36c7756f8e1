/*
 * Holds one day's bounds as the longs beginTime and endTime, plus two display strings, dateNumber
 * and week. Nothing here checks that begin comes before end or fixes the time unit.
 */
package com.gartera.bean;

/**
 * One day of the EPG day bar.
 */
public class EpgDate {

    private long beginTime;
    private long endTime;
    private String dateNumber;
    private String week;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDateNumber() {
        return dateNumber;
    }

    public void setDateNumber(String dateNumber) {
        this.dateNumber = dateNumber;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
