/*
 * Turns exceptions thrown by handlers into an HTTP status plus either a JSON error body or the
 * error/exception view. Parameter, authorization and authentication exceptions map to their own
 * statuses. Any other exception is passed to the request log interceptor through a request
 * attribute when that interceptor has marked the request, and is otherwise logged directly through
 * LogUtils. JSON is chosen when the handler method or its class carries @ResponseBody, or when the
 * request is AJAX or its URI ends in .json.
 */
package com.tallera.common.exception;

import com.tallera.common.utils.Servlets;
import com.tallera.config.RequestLogInterceptor;
import com.tallera.exception.ParameterException;
import com.tallera.modules.sys.utils.LogUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authz.UnauthenticatedException;
import org.apache.shiro.authz.UnauthorizedException;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

import com.google.common.collect.Maps;

/**
 * 后台统一异常处理: JSON请求返回ResultModel,页面请求返回异常视图
 */
public class ExceptionHandler implements HandlerExceptionResolver {

    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler,
            Exception ex) {
        // Status used for any unrecognised exception; only ParameterException supplies its own
        // value.
        int status = 500;
        if (ex instanceof ParameterException) {
            status = ((ParameterException) ex).getStatus();
        } else if (ex instanceof UnauthorizedException) {
            status = 403;
        } else if (ex instanceof UnauthenticatedException) {
            status = 401;
        } else if (request.getAttribute(RequestLogInterceptor.START_TIME) != null) {
            // 经请求日志拦截器的请求, 由其记录一条带异常的日志
            request.setAttribute(RequestLogInterceptor.EXCEPTION, ex);
        } else {
            // 系统错误记录错误日志
            LogUtils.saveLog(request, handler, ex, 0);
        }
        // Set before the branch so the JSON body and the rendered view report the same status.
        response.setStatus(status);
        if (isJson(request, handler)) {
            Servlets.printError(ex.getMessage(), response);
            // An empty ModelAndView tells Spring the response is already written and no view
            // should render.
            return new ModelAndView();
        }
        Map<String, Object> model = Maps.newHashMap();
        model.put("exception", ex);
        model.put("message", ex.getMessage());
        model.put("status", status);
        return getExceptionView(model);
    }

    /**
     * 异常视图
     */
    public ModelAndView getExceptionView(Map<String, ?> model) {
        return new ModelAndView("error/exception", model);
    }

    private boolean isJson(HttpServletRequest request, Object handler) {
        if (handler instanceof HandlerMethod) {
            HandlerMethod method = (HandlerMethod) handler;
            if (method.hasMethodAnnotation(ResponseBody.class)
                    || AnnotatedElementUtils.hasAnnotation(method.getBeanType(), ResponseBody.class)) {
                return true;
            }
        }
        // Used when the handler is not an annotated method: an X-Requested-With value of
        // XMLHttpRequest, or a URI like "/list.json", selects JSON.
        return "XMLHttpRequest".equals(request.getHeader("X-Requested-With"))
                || request.getRequestURI().endsWith(".json");
    }
}
