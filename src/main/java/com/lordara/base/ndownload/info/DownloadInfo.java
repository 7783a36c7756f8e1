/*
 * Holds the outcome of one download for subclasses to fill in: status, error code, start and end
 * times and URL, set and read through plain accessors. The volatile fields let one thread write
 * values that another thread then reads.
 */
package com.lordara.base.ndownload.info;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

/**
 * <p/>
 * DESC : 下载结果信息基类
 */
public abstract class DownloadInfo {

    /**
     * 任务状态
     */
    volatile int status;

    /**
     * 错误码
     */
    volatile int errorCode;

    /**
     * 开始时间
     */
    volatile long startTime;

    /**
     * 结束时间
     */
    volatile long endTime;

    /**
     * 下载链接
     */
    String url;

    public DownloadInfo() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Truncates toward zero, so a start of 1000 ms and an end of 3500 ms gives 2; an end time
     * still at 0 after a non-zero start gives a negative value.
     */
    public int getDurationSeconds() {
        return (int) TimeUnit.MILLISECONDS.toSeconds(endTime - startTime);
    }

    /**
     * Returns 1 when the URL is null or empty, otherwise 2.
     */
    public int getUrlType() {
        return TextUtils.isEmpty(url) ? 1 : 2;
    }
}
