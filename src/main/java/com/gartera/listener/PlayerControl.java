package com.gartera.listener;

/**
 * What LiveTvVideoView's player reports; each time is the time since the play began.
 */
public interface PlayerControl {

    void onBufferingStart();

    void onError(int what);

    void onVideoSizeChanged(int width, int height, long time);

    /**
     * @param rendering whether the picture has started (a buffering end or render start)
     */
    void onInfo(int what, boolean rendering, long time);

    /**
     * Takes how long releasing the player took.
     */
    void onReleased(long time);

    void onBufferingEnd();

    void onPrepared(long time);

    void onFirstFrame(long time);

}
