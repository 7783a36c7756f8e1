/*
 * Callbacks from GarteraVideoView; each long time argument is milliseconds since its setVideoPath,
 * except onReleased, which gets how long release took.
 */
package com.gartera.multipoint.widget;

public interface VideoViewListener {
    //是否是第一帧
    void onFirstFrame(long time);

    // 开始缓冲
    void onBufferingStart();

    // 缓冲结束
    void onBufferingEnd();

    void onInfo(int what, boolean started, long time);

    void onPrepared(long time);

    //视频尺寸发生变化
    void onVideoSizeChanged(int width, int height, long time);

    void onReleased(long ms);

    //播放错误
    void onError(int what);
}
