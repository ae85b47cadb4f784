/*
 * Subclasses Shiro's UserFilter and overrides onAccessDenied only to delegate to the parent, so
 * the behaviour is Shiro's default.
 */
package com.tallera.common.security.shiro.filter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 用户过滤器,未登录时保存请求并跳转登录页
 */
public class UserFilter extends org.apache.shiro.web.filter.authc.UserFilter {

    @Override
    public boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
        return super.onAccessDenied(request, response);
    }
}
