/*
 * Measures elapsed wall-clock milliseconds from construction; a system clock change shifts the
 * result.
 */
package com.gartera.multipoint.widget;

public class Stopwatch {

    long startTime;

    public Stopwatch() {
        startTime = System.currentTimeMillis();
    }

    public long elapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }
}
