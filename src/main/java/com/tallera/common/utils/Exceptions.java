/*
 * Renders a throwable's stack trace as text, and finds the exception stored on a request.
 */
package com.tallera.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.web.servlet.error.DefaultErrorAttributes;

/**
 * 异常工具类
 */
public class Exceptions {

    /**
     * 异常堆栈文本，null返回空串
     */
    public static String getStackTraceAsString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * 从请求中获取异常，没有时返回null
     */
    public static Throwable getThrowable(HttpServletRequest request) {
        // Checks three attributes in turn: the servlet error-dispatch attribute, then "exception",
        // then the attribute DefaultErrorAttributes stores under its class name plus ".ERROR". The
        // first Throwable found wins, and non-Throwable values are skipped.
        Object ex = request.getAttribute(RequestDispatcher.ERROR_EXCEPTION);
        if (!(ex instanceof Throwable)) {
            ex = request.getAttribute("exception");
        }
        if (!(ex instanceof Throwable)) {
            ex = request.getAttribute(DefaultErrorAttributes.class.getName() + ".ERROR");
        }
        return ex instanceof Throwable ? (Throwable) ex : null;
    }
}
