/*
 * Immutable pair of a boolean flag and an integer count, both fixed at construction.
 */
package com.gartera.mould.phone.model;

public class FlaggedCount {
    private boolean flag;
    private int count;

    public FlaggedCount(boolean flag, int count) {
        this.flag = flag;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public boolean isFlagged() {
        return flag;
    }
}
