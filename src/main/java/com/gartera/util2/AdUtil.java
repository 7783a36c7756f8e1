package com.gartera.util2;

import com.lordara.base.debug.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description : 广告工具类
 */
public class AdUtil {
    /**
     * 判断当前小时是否显示广告
     * @param beginHour 开始时间
     * @param endHour 结束时间
     */
    public static boolean isHourMatch(String beginHour,String endHour) {
        boolean flag = false;
        Date date = new Date();
        SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
        SimpleDateFormat sdfMinute = new SimpleDateFormat("mm");
        int intDateHour = Integer.parseInt(sdfHour.format(date));
        int intDateMinute = Integer.parseInt(sdfMinute.format(date));
        Logger.info("AdUtil","judgmentHoursInterval:"+intDateHour+"--"+intDateMinute);

        // True when the current hour lies from the hour of beginHour through the hour of endHour
        // (the hours before the first colon), e.g. "08:30" to "10:15" matches from 08:00 to 10:59;
        // a window whose end hour is before its start hour runs past midnight. A value without a
        // number before the colon throws NumberFormatException.
        int startHour = Integer.parseInt(beginHour.split(":")[0]);
        int endDateHour = Integer.parseInt(endHour.split(":")[0]);
        if (startHour <= endDateHour ? startHour <= intDateHour && intDateHour <= endDateHour
                : startHour <= intDateHour || intDateHour <= endDateHour) {
            flag = true;
        }
        return flag;
    }

}
