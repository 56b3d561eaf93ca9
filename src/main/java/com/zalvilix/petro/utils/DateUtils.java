package com.zalvilix.petro.utils;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 获取某时间戳当天零点的时间戳（毫秒，设备时区）
     */
    public static long getZeroClockTimestamp(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
