/*
 * Looks up a cookie value by exact, case-sensitive name. The first match wins when several cookies
 * share a name, and a request without cookies yields null.
 */
package com.tallera.common.utils;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Cookie工具类
 */
public class CookieUtils {

    /**
     * 获取Cookie的值，不存在时返回null
     */
    public static String getCookie(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.getName().equals(name)) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }
}
