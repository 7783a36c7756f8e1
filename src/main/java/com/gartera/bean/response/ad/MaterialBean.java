/*
 * A mutable holder of one picture url string, set and read directly.
 */
package com.gartera.bean.response.ad;

/**
 * One ad picture.
 */
public class MaterialBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
