/*
 * Static helper that forwards a string to MD5.getMD5ofStr for its digest.
 */
package com.tallera.utils;

import com.tallera.common.utils.MD5;

/**
 * 通用工具类
 */
public class CommonUtils {

    /**
     * MD5摘要（与 MD5.getMD5ofStr 相同）
     */
    public static String getMd5(String str) {
        return MD5.getMD5ofStr(str);
    }
}
