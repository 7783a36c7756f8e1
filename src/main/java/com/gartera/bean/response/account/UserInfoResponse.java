/*
 * Account snapshot mapped by Gson: current time, balance, subscribed channel ids and two package
 * lists. toJson writes the same keys back that parsing reads.
 */
package com.gartera.bean.response.account;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfoResponse {
    /**
     * currentTime : 1517295700000
     * balance : 0
     * channelList : []
     * packages : []
     * packagesed : []
     */

    @SerializedName("currentTime")
    private long currentTime;
    @SerializedName("balance")
    private float balance;
    @SerializedName("channelList")
    private List<Integer> channelList;
    /**
     * The annotation, not the field name, sets the key: "packages" fills effectivePackages and
     * "packagesed" fills timeOutPackages.
     */
    @SerializedName("packages")
    private List<PackagesBean> effectivePackages;
    @SerializedName("packagesed")
    private List<PackagesBean> timeOutPackages;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<Integer> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Integer> channelList) {
        this.channelList = channelList;
    }

    public List<PackagesBean> getEffectivePackages() {
        return effectivePackages;
    }

    public void setEffectivePackages(List<PackagesBean> effectivePackages) {
        this.effectivePackages = effectivePackages;
    }

    public List<PackagesBean> getTimeOutPackages() {
        return timeOutPackages;
    }

    public void setTimeOutPackages(List<PackagesBean> timeOutPackages) {
        this.timeOutPackages = timeOutPackages;
    }


    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    /**
     * Leaves out currentTime, so two snapshots taken at different times can print the same text.
     */
    @Override
    public String toString() {
        return "ResponseData{" +
                "balance=" + balance +
                ", effectivePackages=" + effectivePackages +
                ", timeOutPackages=" + timeOutPackages +
                ", channelList=" + channelList +
                '}';
    }

    /**
     * Uses a new Gson on each call. The annotations make the output keys match the input keys, so
     * the result can be parsed back into this class.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

}
