/*
 * Adds close_time to the open-log fields and passes its own log name through ReportOpenUrl's
 * protected constructor.
 */
package com.gartera.bean.report;

/**
 * Log of a channel's urls being closed, with the time they played.
 */
public class ReportCloseUrl extends ReportOpenUrl {

    private long close_time;

    public ReportCloseUrl() {
        super("close_url_report");
    }

    public long getClose_time() {
        return close_time;
    }

    public void setClose_time(long close_time) {
        this.close_time = close_time;
    }
}
