/*
 * Static date helpers: one forwards formatting to the common DateUtils, the other counts whole
 * minutes until a given moment.
 */
package com.tallera.utils;

import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String toMstring(Date date) {
        return com.tallera.common.utils.DateUtils.toMString(date);
    }

    /**
     * 距指定时间剩余的整分钟数，null或已过期返回0
     */
    public static long remainMinutes(Date date) {
        if (date == null) {
            return 0;
        }
        long remain = date.getTime() - System.currentTimeMillis();
        // Division truncates, so a date 150000 ms ahead gives 2, and a past date or the current
        // instant gives 0.
        return remain > 0 ? remain / 60000 : 0;
    }
}
