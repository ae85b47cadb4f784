/*
 * Mounts HttpProxyServlet under /serve and swaps Spring Boot's form content filter for one that
 * skips that servlet, so proxied bodies reach it unread.
 */
package com.tallera.config;

import com.tallera.modules.share.servecenter.handle.HttpProxyServlet;

import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.boot.web.servlet.filter.OrderedFormContentFilter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 服务中心HTTP代理: HttpProxyServlet挂在/serve/*,在adminPath之外(匿名),服务编码和用户票据由servlet自己校验
 */
@Configuration
public class ServeProxyConfig {

    @Bean
    public ServletRegistrationBean<HttpProxyServlet> httpProxyServlet() {
        return new ServletRegistrationBean<>(new HttpProxyServlet(), "/serve/*");
    }

    /**
     * 代替Spring Boot的表单内容过滤器: 它会读掉PUT/PATCH/DELETE的表单请求体,代理的请求体须原样转发,故跳过/serve
     */
    @Bean
    public OrderedFormContentFilter formContentFilter() {
        // Defining a bean of this type replaces the one Spring Boot would register by itself.
        return new OrderedFormContentFilter() {
            @Override
            protected boolean shouldNotFilter(HttpServletRequest request) {
                return "/serve".equals(request.getServletPath());
            }
        };
    }
}
