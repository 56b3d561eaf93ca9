package com.zalvilix.petro.utils;

import java.math.BigDecimal;

/**
 * 数值工具
 */
public class MyMathUtils {

    /**
     * Exact comparison of two doubles by value (0.0 equals -0.0), without the == pitfalls of
     * boxed Doubles.
     */
    public static boolean isEquals(double a, double b) {
        return BigDecimal.valueOf(a).compareTo(BigDecimal.valueOf(b)) == 0;
    }

    /**
     * Duration between two epoch-millisecond times, e.g. "2天3小时5分钟", "3小时0分钟", "5分钟".
     * A negative span counts as 0.
     */
    public static String getTimeBetween(long start, long end) {
        long minutes = Math.max(0, end - start) / (60 * 1000);
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        long mins = minutes % 60;
        if (days > 0) {
            return days + "天" + hours + "小时" + mins + "分钟";
        }
        if (hours > 0) {
            return hours + "小时" + mins + "分钟";
        }
        return mins + "分钟";
    }
}
