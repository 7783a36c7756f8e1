/*
 * Report describing a channel change. It holds the channel now playing (id, type id and name,
 * name, number, sort, source) and the channel just left (name, number, sort, play duration), plus
 * a flag for whether playback failed. It is one of the BaseUdpReport kinds, each told apart by
 * actionId: open 0x01, channel 0x02, collection 0x03, close 0x04.
 */
package com.gartera.bean.report;

public class UdpTvChannel extends BaseUdpReport {

    /**
     * Neither constructor sets channelId, typeId or typeName, so they stay 0 or null until their
     * setters are called.
     */
    private int channelId;
    private int typeId;

    private String typeName;

    // 当前频道
    private String channelName;

    private int channelNumber;

    /**
     * 频道分类
     */
    private String sort;

    private int source;

    // 上一个频道名称
    private String lastChannelName;

    // 上个频道号码
    private int lastChannelNumber;

    // 上个频道分类
    private String lastChannelSort;

    // 上个频道播放时长
    private int lastChannelDuration;

    // 是否是播放出错
    private boolean playError;

    /**
     * Leaves every field at its default, for callers that fill the report through setters.
     */
    public UdpTvChannel() {
    }

    /**
     * Fills the current and previous channel details and the error flag in one call. The channel
     * id and type fields still have to be set separately.
     */
    public UdpTvChannel(String channelName, int channelNumber, String sort, int source, String lastChannelName, int lastChannelNumber, String lastChannelSort, int lastChannelDuration, boolean playError) {
        this.channelName = channelName;
        this.channelNumber = channelNumber;
        this.sort = sort;
        this.source = source;
        this.lastChannelName = lastChannelName;
        this.lastChannelNumber = lastChannelNumber;
        this.lastChannelSort = lastChannelSort;
        this.lastChannelDuration = lastChannelDuration;
        this.playError = playError;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setLastChannelName(String lastChannelName) {
        this.lastChannelName = lastChannelName;
    }

    public void setLastChannelNumber(int lastChannelNumber) {
        this.lastChannelNumber = lastChannelNumber;
    }

    public void setLastChannelSort(String lastChannelSort) {
        this.lastChannelSort = lastChannelSort;
    }

    public void setLastChannelDuration(int lastChannelDuration) {
        this.lastChannelDuration = lastChannelDuration;
    }

    public void setPlayError(boolean playError) {
        this.playError = playError;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public int getLastChannelDuration() {
        return lastChannelDuration;
    }

    public String getLastChannelName() {
        return lastChannelName;
    }

    public int getLastChannelNumber() {
        return lastChannelNumber;
    }

    public String getLastChannelSort() {
        return lastChannelSort;
    }

    public String getSort() {
        return sort;
    }

    public int getSource() {
        return source;
    }

    public boolean isPlayError() {
        return playError;
    }

    /**
     * Action code that tells this report apart from the other BaseUdpReport kinds.
     */
    @Override
    public int actionId() {
        return 0x02;
    }

    /**
     * Prints the nine constructor fields with Chinese labels under the prefix Ox02. channelId,
     * typeId and typeName are left out of the text.
     */
    @Override
    public String toString() {
        return "Ox02{" +
                "频道名称='" + channelName + '\'' +
                ", 频道号=" + channelNumber +
                ", 分类='" + sort + '\'' +
                ", 来源=" + source +
                ", 上个频道名称='" + lastChannelName + '\'' +
                ", 上个频道号码=" + lastChannelNumber +
                ", 上个频道分类='" + lastChannelSort + '\'' +
                ", 上个频道播放时长=" + lastChannelDuration +
                ", 是否是播放出错=" + playError +
                '}';
    }
}
