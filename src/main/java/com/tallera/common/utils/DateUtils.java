/*
 * Date helpers built on commons-lang3: formatting to fixed patterns, and strict parsing of dash-
 * or slash-separated dates with an optional time.
 */
package com.tallera.common.utils;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * Tried in order. Strict parsing rejects out-of-range fields such as month 13 instead of
     * rolling them over, and a value with hours and minutes but no seconds matches the second
     * pattern.
     */
    private static final String[] PARSE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

    /**
     * 格式化为 yyyy-MM-dd HH:mm:ss，null返回null
     */
    public static String toMString(Date date) {
        return date == null ? null : DateFormatUtils.format(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 转换为日期：Date原样返回，文本按常用格式解析，其他返回null
     */
    public static Date parseDate(Object value) {
        if (value instanceof Date) {
            return (Date) value;
        }
        if (!(value instanceof String)) {
            return null;
        }
        String text = ((String) value).trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return org.apache.commons.lang3.time.DateUtils.parseDateStrictly(text, PARSE_PATTERNS);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getDate() {
        return DateFormatUtils.format(new Date(), "yyyy-MM-dd");
    }

    /**
     * 紧凑时间串 yyyyMMddHHmmss
     */
    public static String dateToSpecialCharString(Date date) {
        // Produces fourteen digits, year through second, with no separators.
        return DateFormatUtils.format(date, "yyyyMMddHHmmss");
    }
}
