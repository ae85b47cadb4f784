/*
 * Times each matched request and passes it to LogUtils.saveLog after completion, together with the
 * exception that ended it.
 */
package com.tallera.config;

import com.tallera.modules.sys.utils.LogUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 操作日志拦截器: 记录@RequestLog标注的请求
 */
public class RequestLogInterceptor implements HandlerInterceptor {

    public static final String START_TIME = RequestLogInterceptor.class.getName() + ".startTime";

    /**
     * 异常处理器已处理的异常, 由本拦截器随请求日志记录
     */
    public static final String EXCEPTION = RequestLogInterceptor.class.getName() + ".exception";

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        request.setAttribute(START_TIME, System.currentTimeMillis());
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler,
            Exception ex) {
        // An exception resolved by a handler is not passed to afterCompletion, so the one stored
        // under EXCEPTION is used when ex is null.
        Long start = (Long) request.getAttribute(START_TIME);
        // The duration falls back to 0 when preHandle did not run; otherwise a start of 1000 and a
        // now of 1250 log 250 ms.
        LogUtils.saveLog(request, handler, ex == null ? (Exception) request.getAttribute(EXCEPTION) : ex,
                start == null ? 0 : System.currentTimeMillis() - start);
    }
}
