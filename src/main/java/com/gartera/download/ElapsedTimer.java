/*
 * Wall-clock stopwatch that records its creation time and returns the milliseconds passed since
 * then.
 */
package com.gartera.download;

public class ElapsedTimer {
    long startTime;
    public ElapsedTimer() {
        startTime = System.currentTimeMillis();
    }
    public long elapsedMillis() {
        long current = System.currentTimeMillis();
        return current - startTime;
    }
}
