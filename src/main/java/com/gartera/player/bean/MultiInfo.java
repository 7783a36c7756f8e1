/*
 * Setter-only holder. Each set method stores the given list reference itself, and addItem appends
 * to a list created with the object. So items starts empty, while status, times and waits stay
 * null until set.
 */
package com.gartera.player.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi-source race as the /multi page shows it: the round, per-round status, time and wait
 * lists, and one entry per source.
 */
public class MultiInfo {
    private int round;
    private List<Integer> status;
    private List<Long> times;
    private List<Integer> waits;
    /**
     * Initialized here so addItem works before any setter. Duplicates are kept in call order.
     */
    private List<MultiItemInfo> items = new ArrayList<>();

    public void setRound(int round) {
        this.round = round;
    }

    public void setStatus(List<Integer> status) {
        this.status = status;
    }

    public void setTimes(List<Long> times) {
        this.times = times;
    }

    public void setWaits(List<Integer> waits) {
        this.waits = waits;
    }

    public void addItem(MultiItemInfo item) {
        items.add(item);
    }
}
