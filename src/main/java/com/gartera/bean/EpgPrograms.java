/*
 * One program guide entry. Begin and end are stored in seconds; getBeginTime and getEndTime return
 * them in milliseconds, while the Second variants return the raw values. getBeginDate and
 * getEndDate format these times as a two-digit local hour and minute, and getPlayStatus compares
 * them with the current clock.
 */
package com.gartera.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Calendar;

public class EpgPrograms implements Serializable {
    private String name;
    /**
     * 开始时间
     */
    private long beginTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 开始时间以hh:mm形式的字符串
     */
    private String beginDate;
    /**
     * 结束时间 以hh:mm形式的字符串
     */
    private String endDate;

    /**
     * 标记当前播放状态，未播放的为2，正在播放的为1，播放过的为0
     */
    private int playStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBeginTime() {
        // Seconds become milliseconds here: a beginTime of 3600 gives 3,600,000.
        return beginTime*1000;
    }

    public long getBeginSecondTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime*1000;
    }
    public long getEndSecondTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getBeginDate() {
        // The string is built only while it is empty and is then kept, so a later setBeginTime
        // leaves it unchanged. For example, 9 hours 5 minutes local time becomes "09:05".
        if (TextUtils.isEmpty(beginDate)) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.getInstance uses the device's default time zone, so the same beginTime can
            // format differently on other devices.
            calendar.setTimeInMillis(getBeginTime());
            int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String hour ="" + hour_of_day;
            String minute_string = "" + minute;
            beginDate =
                    (hour_of_day < 10  ?"0"+hour_of_day: hour )+ ":"
                            + (minute < 10  ?"0"+minute:minute_string );
        }

        return beginDate;
    }

    public String getEndDate() {
        if (TextUtils.isEmpty(endDate)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(getEndTime());
            int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String hour ="" + hour_of_day;
            String minute_string = "" + minute;
            endDate =
                    (hour_of_day < 10  ?"0"+hour_of_day: hour )+ ":"
                            + (minute < 10  ?"0"+minute:minute_string );
        }
        return endDate;
    }

    /**
     * The status is recomputed on every call, and both bounds are inclusive. With now at 1000 s,
     * begin 900 and end 1000 gives 1, begin 1001 gives 2, and end 999 gives 0.
     */
    public int getPlayStatus() {

        long currentTimeMillis = System.currentTimeMillis();
        if (getBeginTime() <= currentTimeMillis && getEndTime() >= currentTimeMillis) {
            playStatus = 1;
        } else if (getBeginTime() > currentTimeMillis) {
            playStatus = 2;
        } else {
            playStatus = 0;
        }

        return playStatus;
    }

    /**
     * Only the raw seconds are shown; the formatted dates and the play status are left out.
     */
    @Override
    public String toString() {
        return "EpgPrograms{" +
                "name='" + name + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                '}';
    }
}
