/*
 * Formats instants as yyyyMMdd day strings in a fixed UTC+8 zone rather than the device zone, so
 * an instant at 20:00 UTC already yields the next day's string; both methods build a new formatter
 * on each call.
 */
package com.gartera.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static String getCurrentDate() {
        Date date = new Date(System.currentTimeMillis());
        //解决时区.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(date);
    }

    public static String formatDate(long time) {
        Date date = new Date(time);
        //解决时区.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(date);
    }
}
