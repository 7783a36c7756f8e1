/*
 * Adds the ints mode, action and type to ReportBase. The public constructor fixes the open log
 * name, while the protected one lets ReportCloseUrl reuse these fields under another name.
 */
package com.gartera.bean.report;

/**
 * Log of a channel's urls being opened.
 */
public class ReportOpenUrl extends ReportBase {

    private int mode;
    private int action;
    private int type;

    public ReportOpenUrl() {
        super("open_url_report");
    }

    protected ReportOpenUrl(String name) {
        super(name);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
