/*
 * Customizes Shiro's form login: builds a UserAuthenticationToken carrying captcha, device, client
 * address, login type and token besides the credentials, redirects to the success URL after login,
 * and on failure records the error in request attributes and lets the request reach the login
 * controller.
 */
package com.tallera.config;

import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.UserAgentUtils;
import com.tallera.modules.sys.security.UserAuthenticationToken;

import eu.bitwalker.useragentutils.DeviceType;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.web.filter.authc.FormAuthenticationFilter;
import org.apache.shiro.web.util.WebUtils;

/**
 * 登录表单过滤器: 构建UserAuthenticationToken,失败时把异常交给登录控制器显示
 */
public class UserFormAuthenticationFilter extends FormAuthenticationFilter {

    @Override
    protected AuthenticationToken createToken(ServletRequest request, ServletResponse response) {
        // A missing password becomes an empty char array instead of failing on toCharArray.
        String password = StringUtils.defaultString(getPassword(request));
        String captcha = WebUtils.getCleanParam(request, "validateCode");
        // A true mobileLogin parameter forces MOBILE; otherwise the device comes from the
        // User-Agent header.
        DeviceType device = WebUtils.isTrue(request, "mobileLogin") ? DeviceType.MOBILE
                : UserAgentUtils.getDeviceType((HttpServletRequest) request);
        return new UserAuthenticationToken(getUsername(request), password.toCharArray(), isRememberMe(request),
                StringUtils.getRemoteAddr((HttpServletRequest) request), captcha, device,
                WebUtils.getCleanParam(request, "loginType"), WebUtils.getCleanParam(request, "token"));
    }

    @Override
    protected boolean onLoginSuccess(AuthenticationToken token, org.apache.shiro.subject.Subject subject,
            ServletRequest request, ServletResponse response) throws Exception {
        // Returning false ends the filter chain after the redirect.
        WebUtils.issueRedirect(request, response, getSuccessUrl());
        return false;
    }

    @Override
    protected boolean onLoginFailure(AuthenticationToken token, AuthenticationException e, ServletRequest request,
            ServletResponse response) {
        String message = e.getMessage();
        if (message != null && message.startsWith("msg:")) {
            // A "msg:" prefix marks text meant for the user; it is stripped, so "msg:X" shows as
            // "X", while other messages pass unchanged.
            message = message.substring(4);
        }
        request.setAttribute(getFailureKeyAttribute(), e.getClass().getName());
        request.setAttribute("message", message);
        // true lets the login request go on to its controller, which can read the failure class
        // name and the message.
        return true;
    }
}
