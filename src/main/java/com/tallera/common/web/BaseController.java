/*
 * Base for controllers: gives them the current request and response, helpers that build or print
 * result objects, session access, the external server address, delegation of errors to the
 * exceptionHandler bean, and a binder that turns blank dates into null.
 */
package com.tallera.common.web;

import com.tallera.common.persistence.ResultModel;
import com.tallera.common.utils.DateUtils;
import com.tallera.common.utils.Servlets;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.sys.utils.UserUtils;

import java.beans.PropertyEditorSupport;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

/**
 * 控制器基类
 */
public class BaseController {

    /**
     * session中当前用户的属性名
     */
    private static final String SESSION_USER = "sessionUser";

    /**
     * Spring injects a proxy that resolves to the calling thread's request, so a singleton
     * controller can use these fields per request.
     */
    @Autowired
    protected HttpServletRequest request;

    @Autowired
    protected HttpServletResponse response;

    /**
     * 管理基础路径
     */
    @Value("${adminPath}")
    protected String adminPath;

    /**
     * 成功结果
     */
    protected ResultModel success(Object data) {
        return new ResultModel(ResultModel.SUCCESS, null, data);
    }

    /**
     * 提示信息
     */
    protected ResultModel info(String msg) {
        return new ResultModel(ResultModel.INFO, msg, null);
    }

    /**
     * 输出成功JSON
     */
    protected void printSuccess(Object data) {
        Servlets.printSuccess(data, response);
    }

    /**
     * 输出错误JSON
     */
    protected void printError(String msg) {
        Servlets.printError(msg, response);
    }

    /**
     * 获取session中的用户,不存在时取当前登录用户
     */
    @SuppressWarnings("unchecked")
    protected <T> T getSessionUser(Class<T> type) {
        // getSession() creates a session if the request has none.
        Object user = request.getSession().getAttribute(SESSION_USER);
        if (user == null) {
            user = UserUtils.getUser();
        }
        // A user of another class, or no user at all, yields null rather than a
        // ClassCastException.
        return type.isInstance(user) ? (T) user : null;
    }

    protected void setSessionUser(Object user) {
        request.getSession().setAttribute(SESSION_USER, user);
    }

    /**
     * 写入shiro session
     */
    protected void setSessionValue(String key, Object value) {
        // Goes through the Shiro subject bound to the current thread, not through the injected
        // request.
        SecurityUtils.getSubject().getSession().setAttribute(key, value);
    }

    /**
     * 服务器访问地址
     */
    protected String getBaseServerPath() {
        int port = request.getServerPort();
        boolean defaultPort = ("http".equals(request.getScheme()) && port == 80)
                || ("https".equals(request.getScheme()) && port == 443);
        return request.getScheme() + "://" + request.getServerName() + (defaultPort ? "" : ":" + port)
                + request.getContextPath();
    }

    /**
     * 交给exceptionHandler处理异常
     */
    protected ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response,
            Throwable ex) {
        // Errors and other non-Exception throwables are wrapped with their message and cause kept;
        // a null ex becomes a plain Exception with the fixed message.
        Exception e = ex instanceof Exception ? (Exception) ex
                : new Exception(ex == null ? "系统错误" : ex.getMessage(), ex);
        HandlerExceptionResolver resolver = SpringContextHolder.getBean("exceptionHandler");
        // The handler argument is null because no handler is known here.
        return resolver.resolveException(request, response, null, e);
    }

    /**
     * 日期参数转换,放宽集合自动增长上限
     */
    @InitBinder
    protected void initBinder(WebDataBinder binder) {
        // Lets list and array parameters bind indexes up to 9999 instead of Spring's default limit
        // of 256.
        binder.setAutoGrowCollectionLimit(10000);
        binder.registerCustomEditor(Date.class, new PropertyEditorSupport() {
            @Override
            public void setAsText(String text) {
                // Blank text becomes null instead of going to DateUtils.parseDate.
                setValue(StringUtils.isBlank(text) ? null : DateUtils.parseDate(text));
            }
        });
    }
}
