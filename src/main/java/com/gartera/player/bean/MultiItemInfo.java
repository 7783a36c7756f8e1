/*
 * Setter-only holder for one source. Fields keep Java defaults until set: null url and progress,
 * zero start and curProgress, false hd. setProgress keeps the caller's own list, so later changes
 * to that list show here.
 */
package com.gartera.player.bean;

import java.util.List;

/**
 * One source of a multi-source race: its url, the round it started in, its progress baseline and
 * progress samples.
 */
public class MultiItemInfo {
    private String url;
    private int start;
    private int curProgress;
    private List<Integer> progress;
    private boolean hd;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setCurProgress(int curProgress) {
        this.curProgress = curProgress;
    }

    public void setProgress(List<Integer> progress) {
        this.progress = progress;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }
}
