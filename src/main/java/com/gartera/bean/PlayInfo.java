/*
 * Mutable holder of playback numbers, with a plain getter and setter for each field.
 */
package com.gartera.bean;

/**
 * Fields are package-private, so classes in com.gartera.bean can reach them without the setters. The
 * four ints start at 0.
 */
public class PlayInfo {


    int sd = 0;
    int rate = 0;
    int per = 0;
    int vd = 0;
    /**
     * s and videoInfo have no initializer but still start at zero, Java's default for fields.
     */
    long s;
    int videoInfo;

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getPer() {
        return per;
    }

    public void setPer(int per) {
        this.per = per;
    }

    public int getVd() {
        return vd;
    }

    public void setVd(int vd) {
        this.vd = vd;
    }

    public long getS() {
        return s;
    }

    public void setS(long s) {
        this.s = s;
    }

    public int getSd() {
        return sd;
    }

    public void setSd(int sd) {
        this.sd = sd;
    }

    public int getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(int videoInfo) {
        this.videoInfo = videoInfo;
    }
}
