/*
 * Wraps a list of MarqueeAdBean entries, each a read-only triple of text, display seconds and
 * interval seconds. It does not extend BaseResponse, so it carries no type code.
 */
package com.gartera.bean.response;

import java.util.List;

/**
 * Reply of marquee: the scrolling texts.
 */
public class MarqueeAdResponse {

    private List<MarqueeAdBean> marqueeList;

    public List<MarqueeAdBean> getMarqueeList() {
        return marqueeList;
    }

    public void setMarqueeList(List<MarqueeAdBean> marqueeList) {
        this.marqueeList = marqueeList;
    }

    /**
     * One text: shown for time seconds, then again after intervalTime seconds.
     */
    public static class MarqueeAdBean {

        private String content;
        private long time;
        private long intervalTime;

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }

        public long getIntervalTime() {
            return intervalTime;
        }
    }
}
