/*
 * Holds the settings for a page-exposure report: the event id, a copy of the common data, the
 * current and previous page names, and a target host and port. getActionName prefixes the fixed
 * label 曝光- to the page name. getExtra builds the extra fields from the previous page plus the
 * fields parsed from a JSON string. If parsing fails, the error is sent through EventReporter and
 * only the previous page is returned.
 */
package com.zalnotix.base.reporter;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionReportPage {
    /**
     * Cleared and refilled by each getExtra call, so callers get the same map object back, and it
     * changes on the next call.
     */
    private final Map<String, Object> mExtra = new ConcurrentHashMap<>(2);
    private final Map<String, Object> mCommon = new ConcurrentHashMap<>();
    private short mEventId;

    private String mReportPage;
    private String mLastPage;
    private String mHost;
    private int mPort;

    public ActionReportPage(short eventId, Map<String, Object> common) {
        mEventId = eventId;
        // Copies the entries, so later changes to the caller's map do not reach this page; a null
        // value in it would make putAll throw.
        if (common != null) {
            mCommon.putAll(common);
        }
    }

    public void setReportPage(String reportPage) {
        mReportPage = reportPage;
    }

    public void setLastPage(String lastPage) {
        mLastPage = lastPage;
    }

    public String getLastPage() {
        return mLastPage;
    }

    public Map<String, Object> getCommon() {
        return mCommon;
    }

    public short getEventId() {
        return mEventId;
    }

    public String getActionName() {
        // A null page name yields "曝光-null".
        return "曝光-" + mReportPage;
    }

    public Map<String, Object> getExtra(String extra) {
        mExtra.clear();
        // mExtra is a ConcurrentHashMap, so mLastPage must be set to a non-null value before this
        // call or put throws.
        mExtra.put("上级页面", mLastPage);
        Map<String, Object> extraData = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                // Gson parses into a raw Map, so JSON numbers come back as Double and nested
                // objects as maps.
                extraData = EventReporter.GSON.fromJson(extra, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
                String error = "ReporterPage Exception : " + e.getCause()
                        + "\n extra data : " + extra
                        + "\n 上级页面 ：" + mLastPage;
                EventReporter.INSTANCE.reporterError(error);
            }
            if (extraData != null && !extraData.isEmpty()) {
                // ConcurrentHashMap takes no null values, so fields that are null are left out.
                for (Map.Entry<String, Object> entry : extraData.entrySet()) {
                    if (entry.getValue() != null) {
                        mExtra.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return mExtra;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ActionReportPage target(String host, int port) {
        mHost = host;
        mPort = port;
        return this;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }
}
