/*
 * Gets the current request from Spring's thread-bound request context, and writes ResultModel
 * results as JSON response bodies through fastjson. printSuccess fixes status 0 with a null
 * message, and printError fixes status -1 with null data. Both go through print, which sets the
 * content type and writes through the response writer.
 */
package com.tallera.common.utils;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.alibaba.fastjson.JSON;
import com.tallera.common.persistence.ResultModel;

/**
 * Servlet工具类
 */
public class Servlets {

    /**
     * 当前请求，请求之外返回null
     */
    public static HttpServletRequest getRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Outside a request, or in a non-servlet context, there are no ServletRequestAttributes,
        // so null is returned.
        if (attributes instanceof ServletRequestAttributes) {
            return ((ServletRequestAttributes) attributes).getRequest();
        }
        return null;
    }

    /**
     * 输出成功结果（status 0）
     */
    public static void printSuccess(Object data, HttpServletResponse response) {
        print(new ResultModel(ResultModel.SUCCESS, null, data), response);
    }

    /**
     * 输出错误结果（status -1）
     */
    public static void printError(String msg, HttpServletResponse response) {
        print(new ResultModel(ResultModel.ERROR, msg, null), response);
    }

    private static void print(ResultModel result, HttpServletResponse response) {
        try {
            // Must run before getWriter so the writer uses UTF-8; the servlet API ignores charset
            // changes once a writer has been obtained.
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().write(JSON.toJSONString(result));
            response.getWriter().flush();
        } catch (IOException e) {
            // Rethrown unchecked so that callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
