/*
 * Report describing a favourite toggle on a channel. It carries the channel name and number and
 * the favourites flag, all fixed at construction since there are no setters, and uses action code
 * 0x03.
 */
package com.gartera.bean.report;

public class UdpTvCollection extends BaseUdpReport {

    /**
     * 当前收藏和取消收藏频道
     */
    private boolean favorites;

    /**
     * 当前频道
     */
    private String channelName;

    /**
     * 频道号
     */
    private int channelNumber;

    public UdpTvCollection(boolean favorites, String channelName, int channelNumber) {
        this.favorites = favorites;
        this.channelName = channelName;
        this.channelNumber = channelNumber;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isFavorites() {
        return favorites;
    }

    public int getChannelNumber() {
        return channelNumber;
    }


    /**
     * Action code that tells this report apart from the other BaseUdpReport kinds.
     */
    @Override
    public int actionId() {
        return 0x03;
    }

    @Override
    public String toString() {
        return "Ox04{" +
                "channelName='" + channelName + '\'' +
                ", channelNumber=" + channelNumber +
                ", favorites=" + favorites +
                '}';
    }
}
