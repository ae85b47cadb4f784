/*
 * Adds path, client-address and lenient number helpers to the commons-lang StringUtils, so callers
 * get both through one class; the three number converters share one parse that turns null or
 * unparsable input into zero.
 */
package com.tallera.common.utils;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;

/**
 * 字符串工具类
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * 路径最后一段中最后一个点之后的扩展名（不带点），没有时返回空串
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        // Cuts at whichever separator, slash or backslash, comes last, so a dot in a directory
        // name is ignored: "a.b/readme" gives "" and "x\\f.tar.gz" gives "gz".
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * 客户端地址：X-Forwarded-For第一个地址，其次X-Real-IP，最后RemoteAddr
     */
    public static String getRemoteAddr(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (isNotBlank(forwarded)) {
            return forwarded.split(",")[0].trim();
        }
        String realIp = request.getHeader("X-Real-IP");
        if (isNotBlank(realIp)) {
            return realIp.trim();
        }
        return request.getRemoteAddr();
    }

    /**
     * 转换为Integer，null或无法解析返回0
     */
    public static Integer toInteger(Object val) {
        return toDecimal(val).intValue();
    }

    /**
     * 转换为Long，null或无法解析返回0
     */
    public static Long toLong(Object val) {
        return toDecimal(val).longValue();
    }

    /**
     * 转换为Double，null或无法解析返回0
     */
    public static Double toDouble(Object val) {
        return toDecimal(val).doubleValue();
    }

    private static BigDecimal toDecimal(Object val) {
        if (val == null) {
            return BigDecimal.ZERO;
        }
        try {
            // The trim lets " 7 " parse; "12.9" becomes 12 in toInteger because intValue drops the
            // fraction.
            return new BigDecimal(val.toString().trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
