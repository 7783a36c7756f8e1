/*
 * Holds the fixed log name that each subclass constructor passes up, plus three mutable fields.
 * seq, url and id stay at 0, null and null until they are set.
 */
package com.gartera.bean.report;

/**
 * Common part of the play logs kept by ReportManager: the log name, its sequence number, the
 * urls and the channel.
 */
public class ReportBase {

    private String name;
    private int seq;
    private String url;
    private String id;

    public ReportBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
