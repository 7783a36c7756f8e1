/*
 * Wraps one AppleX handle per source. start records the url as the play url and opens the handle,
 * which probes the url on its own thread. prepare, progress and rate all read that handle, and
 * they fall back to false or 0 before start and after release. Callers run start, then poll
 * ensurePrepared until it returns true, then call stop or release.
 */
package com.cyviria.download;

import com.cyviria.ppcore.AppleX;

/**
 * One source opened in the core. The plain download plays the source url itself: start opens it,
 * prepare waits for its answer, progress and rate come from what was read.
 */
public class BaseDownload {
    protected AppleX mAppleX;
    protected String mPlayUrl;
    private String mSrcUrl;
    /**
     * Latches the first true result of prepare. release clears it, so a restarted source is polled
     * again.
     */
    private boolean mPrepared;

    public BaseDownload() {
    }

    public void start(String url) {
        mPlayUrl = url;
        mAppleX = new AppleX();
        mAppleX.open(url);
    }

    public boolean prepare() {
        // Reads the ready flag that AppleX sets once the source answers 2xx. The call never
        // blocks, so callers poll it.
        return mAppleX != null && mAppleX.isReady();
    }

    /**
     * prepare until it succeeds once.
     */
    public boolean ensurePrepared() {
        if (!mPrepared) {
            mPrepared = prepare();
        }
        return mPrepared;
    }

    public int getProgress2() {
        return mAppleX != null ? mAppleX.getProgress() : 0;
    }

    public int getRate2() {
        return mAppleX != null ? mAppleX.getRate() : 0;
    }

    /**
     * Percent buffered, 0 to 100.
     */
    public int getProgress() {
        // Goes through getProgress2, so a subclass such as the HLS source can replace the measure
        // and keep this entry point.
        return getProgress2();
    }

    /**
     * Bytes per second.
     */
    public int getRate() {
        return getRate2();
    }

    /**
     * Milliseconds; 0 for a live source.
     */
    public int getDuration() {
        return 0;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void setSrcUrl(String url) {
        mSrcUrl = url;
    }

    public String getSrcUrl() {
        return mSrcUrl;
    }

    /**
     * Ends the loading work once the player has the url.
     */
    public void cleanUp() {
        if (mAppleX != null) {
            mAppleX.close();
        }
    }

    public void stop() {
        cleanUp();
    }

    public void release() {
        stop();
        // With the handle dropped, prepare reads false and progress and rate read 0 until start
        // opens a new handle.
        mAppleX = null;
        mPrepared = false;
    }

    @Override
    public void finalize() {
        // Runs release when the object is collected, which closes the handle if stop was never
        // called.
        release();
    }
}
