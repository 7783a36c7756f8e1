/*
 * Adds seek, which does nothing, and setLowUrl, which overwrites the url that getPlayUrl later
 * returns.
 */
package com.cyviria.download;

/**
 * Audio/video source (type 4), the base of the engine's stream kinds.
 */
public class AvDownload extends BaseDownload {

    /**
     * The player seeks in the stream it reads itself; nothing is buffered here to move.
     */
    public void seek(int msec) {
    }

    /**
     * Sets the url the player reads.
     */
    public void setLowUrl(String url) {
        mPlayUrl = url;
    }
}
