package com.gartera.listener;

public interface PlayerControl {

    void onPlayStart();

    /**
     * 在VideoView中正在播放的频道
     *
     * @param postionBy 相对的位置
     */
    void onChannelSwitch(int postionBy);

    /**
     * 指定频道的进度更新
     *
     * @param postionBy      相对的位置
     * @param timeShiftType  timeshift类型
     * @param timeShiftValue timeshift的速度或时间点
     */
    void onSeek(int postionBy, int timeShiftType, long timeShiftValue);

    /**
     * 播放暂停或者继续
     *
     * @param postionBy    相对的位置
     * @param isPause      是否暂停
     * @param playPosition 播放进度
     */
    void onTimeShift(int postionBy, boolean isPause, long playPosition);

    /**
     * Takes an absolute position, unlike the methods above, which take a relative postionBy.
     */
    void onProgressChange(long position);

    void onPlayStop();

    void onBack(long contentProgram);

    void onForward(long contentProgram);

}
