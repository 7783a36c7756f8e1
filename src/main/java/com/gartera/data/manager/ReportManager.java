/*
 * Singleton that turns play reports into Gson JSON strings and keeps the most recent 500 of them
 * in memory. Each entry is prefixed with its millisecond timestamp. Open, close and parser reports
 * are logged only while a channel is set, and each report takes the next sequence number.
 * Additions, trimming and the begin and end marks all synchronize on the shared lock array.
 */
package com.gartera.data.manager;

import com.google.gson.Gson;
import com.gartera.bean.TvReleaseList;
import com.gartera.bean.report.ReportCloseUrl;
import com.gartera.bean.report.ReportOpenUrl;
import com.gartera.bean.report.ReportParserUrl;
import com.gartera.bean.report.ReportPreroll;

import java.util.ArrayList;
import java.util.List;

public class ReportManager {

    /**
     * Counts every report across all methods, starting at 1 for the first one.
     */
    public static int seq = 0;
    public static byte[] lock = new byte[1];
    private static ReportManager instance;
    /**
     * Gates the open, close and parser reports; only its name is read.
     */
    private TvReleaseList channelList;
    private List<String> logs = new ArrayList<>();
    private String beginTime;
    private String endTime;

    private int mode;
    private int type;

    private ReportManager() {

    }

    public synchronized static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * Returns the live list itself; additions and trimming to it happen under lock.
     */
    public List<String> getLogs() {
        return logs;
    }

    public void setChannelList(TvReleaseList channelList) {
        this.channelList = channelList;
    }

    public String getChannelName() {
        if (this.channelList != null) {
            return this.channelList.getName();
        }
        return "";
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void reportClose(int action, List<String> urls, long time) {
        if (channelList != null) {
            ReportCloseUrl closeUrl = new ReportCloseUrl();
            closeUrl.setSeq(nextSeq());
            closeUrl.setUrl(joinUrls(urls));
            closeUrl.setAction(action);
            closeUrl.setType(type);
            closeUrl.setMode(mode);
            closeUrl.setClose_time(time);
            String log = new Gson().toJson(closeUrl);
            addLog(log);
        }

    }

    /**
     * Synchronized on this instance, so two threads never receive the same number.
     */
    public synchronized int nextSeq() {
        seq++;
        return seq;
    }

    // 最多保留最近500条日志
    private void addLog(String log) {
        synchronized (lock) {
            logs.add(System.currentTimeMillis() + ":" + log);
            // Adding entry 501 drops the oldest at index 0, keeping exactly 500.
            if (logs.size() > 500) {
                logs.remove(0);
            }
        }
    }

    public void markBegin() {
        synchronized (lock) {
            this.beginTime = System.currentTimeMillis() + "";
        }
    }

    public void markEnd() {
        synchronized (lock) {
            this.endTime = System.currentTimeMillis() + "";
        }
    }


    /**
     * ["a", "b"] gives "a,b". A null or empty list gives "".
     */
    public String joinUrls(List<String> urls) {
        String urlsString = "";
        if (urls != null && urls.size() != 0) {
            StringBuffer bf = new StringBuffer();
            for (int i = 0; i < urls.size(); i++) {
                if (i > 0) {
                    bf.append(",");
                }
                bf.append(urls.get(i));
            }
            urlsString = bf.toString();
        }

        return urlsString;
    }

    public void reportOpen(int action, List<String> urls) {
        if (channelList != null) {
            // Mode 4 stays set afterwards, so later close reports carry it as well.
            mode = 4;
            ReportOpenUrl report = new ReportOpenUrl();
            report.setSeq(nextSeq());
            report.setMode(mode);
            report.setAction(action);
            report.setType(type);
            report.setUrl(joinUrls(urls));
            String log = new Gson().toJson(report);
            addLog(log);
        }
    }

    public void reportParser(List<String> urls) {
        if (channelList != null) {
            ReportParserUrl report = new ReportParserUrl();
            report.setSeq(nextSeq());
            report.setUrl(joinUrls(urls));
            String log = new Gson().toJson(report);
            addLog(log);
        }
    }

    /**
     * Unlike the other reports, this one is logged even when no channel list is set. report must not
     * be null.
     */
    public void reportPreroll(ReportPreroll report) {
        report.setSeq(nextSeq());
        String log = new Gson().toJson(report);
        addLog(log);
    }

}
