/*
 * Holds an index and a start and end pair. The two-argument constructor leaves index at 0, and
 * only end can change after construction.
 */
package com.gartera.proxy.model;

public class Position {
    private int index;
    private int start;
    private int end;

    public Position(int index, int start, int end) {
        this.index = index;
        this.start = start;
        this.end = end;
    }

    public Position(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getIndex() {
        return index;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public String toString() {
        // Field labels carry an "m" prefix, e.g. Position{mIndex=0, mStart=5, mEnd=9}.
        return "Position{" +
                "mIndex=" + index +
                ", mStart=" + start +
                ", mEnd=" + end +
                '}';
    }
}
