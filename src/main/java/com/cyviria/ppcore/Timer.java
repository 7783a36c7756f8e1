/*
 * Measures elapsed time against a base taken from PPCore.getTimer; setTime moves the base so that
 * getTime then counts on from the given value.
 */
package com.cyviria.ppcore;

public class Timer {

    long mBaseTime;

    public Timer() {
        mBaseTime = PPCore.getTimer();
    }

    public long getTime() {
        return PPCore.getTimer() - mBaseTime;
    }

    public void setTime(long time) {
        mBaseTime = PPCore.getTimer() - time;
    }

    public void reset() {
        setTime(0);
    }
}
