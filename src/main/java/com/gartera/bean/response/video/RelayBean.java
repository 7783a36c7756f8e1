/*
 * A mutable pair of a numeric id and a url string. Nothing checks that the url is set.
 */
package com.gartera.bean.response.video;

/**
 * One relay source of a video.
 */
public class RelayBean {

    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
