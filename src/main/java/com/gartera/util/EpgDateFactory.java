/*
 * Builds EpgDate values that describe one local calendar day relative to today: the day's start
 * and end in epoch milliseconds, a month-day label and a localized day name. The day is found by
 * shifting the current time by whole 24-hour steps and then cutting back to midnight in the
 * Calendar's default zone. The Context is used only to read label strings.
 */
package com.gartera.util;

import android.content.Context;

import com.gartera.res.ResourceIds;
import com.gartera.bean.EpgDate;

import java.util.Calendar;
import java.util.Date;

/**
 * epg 的日期生成器
 */
public final class EpgDateFactory {

    /**
     * offset的含义是以今天的时间为参考，昨天的时间offset= -1，明天的时间offset = 1，
     * 以此类推，可以继续创建未来的日期(offset为正整数)，也可以创建过去（offset为负整数）.
     * 返回的EpgDate beginTime表示0：00:00，endTime = beginTime + 24小时
     *
     * @param offset  对于今天的时间偏移，负数为过去。 0为今天，正数为以后
     */
    public static EpgDate createEpgDate(int offset, Context context) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000 * offset);
        cal.setTime(date);
        long hour = cal.get(Calendar.HOUR_OF_DAY);
        long minute = cal.get(Calendar.MINUTE);
        long second = cal.get(Calendar.SECOND);
        // Milliseconds elapsed since local midnight, e.g. 14:30:15.250 gives 52,215,250, which is
        // subtracted to reach 0:00:00.000 of that day.
        long spease = ((hour * 60 * 60) + (minute * 60) + second) * 1000 + cal.get(Calendar.MILLISECOND);
        // Subtracting from the shifted instant itself, not from the current time, keeps begin on
        // the target day; endTime then sits a fixed 86,400,000 ms later.
        long begin = cal.getTimeInMillis() - spease;
        EpgDate epgDate = new EpgDate();
        epgDate.setBeginTime(begin);
        epgDate.setEndTime(begin + (long) 24 * 60 * 60 * 1000);
        // Calendar.MONTH is zero-based, hence the + 1; no padding is added, so the seventh day of
        // the third month reads 3-7.
        epgDate.setDateNumber(cal.get(Calendar.MONTH) + 1 + "-" + cal.get(Calendar.DAY_OF_MONTH));
        // Only offsets 0 and -1 get the today and yesterday labels; every other offset, including
        // 1, gets the weekday name, with Sunday mapped to global_week_7 and Monday to
        // global_week_1.
        if (offset == 0) {
            epgDate.setWeek(context.getString(ResourceIds.StringIds.global_week_today));
        } else if (offset == -1) {
            epgDate.setWeek(context.getString(ResourceIds.StringIds.global_week_yesterday));
        } else {
            int dayForWeek = cal.get(Calendar.DAY_OF_WEEK);
            switch (dayForWeek) {
                case Calendar.SUNDAY:
                    epgDate.setWeek(context.getString(ResourceIds.StringIds.global_week_7));
                    break;
                case Calendar.MONDAY:
                    epgDate.setWeek(context.getString(ResourceIds.StringIds.global_week_1));
                    break;
                case Calendar.TUESDAY:
                    epgDate.setWeek(context.getString(ResourceIds.StringIds.global_week_2));
                    break;
                case Calendar.WEDNESDAY:
                    epgDate.setWeek(context.getString(ResourceIds.StringIds.global_week_3));
                    break;
                case Calendar.THURSDAY:
                    epgDate.setWeek(context.getString(ResourceIds.StringIds.global_week_4));
                    break;
                case Calendar.FRIDAY:
                    epgDate.setWeek(context.getString(ResourceIds.StringIds.global_week_5));
                    break;
                case Calendar.SATURDAY:
                    epgDate.setWeek(context.getString(ResourceIds.StringIds.global_week_6));
                    break;
            }
        }
        return epgDate;
    }
}
