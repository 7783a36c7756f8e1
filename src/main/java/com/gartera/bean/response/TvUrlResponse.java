/*
 * Wraps a stream address reply: a time value, a list of TvUrlBean live entries and a list of plain
 * time-shift URL strings. The helper getters convert between these forms, either flattening beans
 * to their values or wrapping strings in new beans. Each helper returns a fresh list, so callers
 * may change it without touching the stored fields.
 */
package com.gartera.bean.response;

import android.util.Log;

import com.gartera.bean.tv.TvUrlBean;

import java.util.ArrayList;
import java.util.List;

public class TvUrlResponse {
    private static final String TAG = "TvUrlResponse";
    private static final String TEST_TIME_SHIFT = "tslp://14933707291891E94CB14B03C6181E44?host=203.0.113.10:8200-32-0,203.0.113.11:8200-32-0";

    private long time;
    private List<TvUrlBean> url;
    private List<String> timeShiftUrls;


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    /**
     * Returns an empty list, not null, when url is null or empty.
     */
    public List<String> getLiveUrl() {
        List<String> list = new ArrayList<>();
        if (url != null && url.size() > 0) {
            for (TvUrlBean bean : url) {
                list.add(bean.getValue());
            }
        }
        return list;
    }


    public List<TvUrlBean> getUrl() {
        return url;
    }

    public void setUrl(List<TvUrlBean> url) {
        this.url = url;
    }


    /**
     * timeShiftUrls must be non-null here because the loop dereferences it directly. Each string
     * becomes the value of a new TvUrlBean.
     */
    public List<TvUrlBean> getTimeShiftBean() {
        List<TvUrlBean> list = new ArrayList<>();
        for (String timeShiftUrl : timeShiftUrls) {
            TvUrlBean tvUrlBean = new TvUrlBean();
            tvUrlBean.setValue(timeShiftUrl);
            list.add(tvUrlBean);
        }
        return list;
    }

    public List<String> getTimeShiftUrl() {
        List<String> list = new ArrayList<>();
        for (String timeShiftUrl : timeShiftUrls) {
            list.add(timeShiftUrl);
        }
        Log.e(TAG, "stringList:" + list);
        return list;
    }

    public List<String> getTimeShiftUrls() {
        return timeShiftUrls;
    }

    public void setTimeShiftUrls(List<String> timeShiftUrls) {
        this.timeShiftUrls = timeShiftUrls;
    }

    /**
     * Equality compares toString output, which covers url and timeShiftUrls but not time. So two
     * replies that differ only in time, for example 1 and 2, are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TvUrlResponse) {
            TvUrlResponse that = (TvUrlResponse) o;
            return that.toString().equals(toString());
        }
        return false;
    }

    @Override
    public String toString() {
        return "TvUrlResponse{" +
                "url=" + url +
                ", timeShiftUrls='" + timeShiftUrls + '\'' +
                '}';
    }
}
