/*
 * Report describing an app close. It records the current channel's name and number and the account
 * from the Session singleton, and identifies itself with action code 0x04.
 */
package com.gartera.bean.report;

import com.gartera.Session;

/**
 * 关闭app
 */

public class UdpTvClose extends BaseUdpReport {

    /**
     * 当前频道
     */
    private String channelName;

    /**
     * 用户id
     */
    private String userId = Session.getInstance().getAccount();

    /**
     * 频道号
     */
    private int channelNumber;

    public UdpTvClose(String channelName, int channelNumber) {
        this.channelName = channelName;
        this.channelNumber = channelNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    @Override
    public int actionId() {
        return 0x04;
    }

    @Override
    public String toString() {
        return "Ox0A{" +
                "channelName='" + channelName + '\'' +
                ", userId='" + userId + '\'' +
                ", channelNumber=" + channelNumber +
                '}';
    }
}
