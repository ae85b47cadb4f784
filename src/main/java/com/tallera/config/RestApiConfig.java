/*
 * Registers a JwtAuthenticationFilter as a servlet filter limited to the /sys and /token paths.
 */
package com.tallera.config;

import com.tallera.security.filter.JwtAuthenticationFilter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * REST接口的JWT校验过滤器,只作用于/sys/*和/token/*
 */
@Configuration
public class RestApiConfig {

    @Bean
    public FilterRegistrationBean<JwtAuthenticationFilter> jwtAuthenticationFilter() {
        // Created with new rather than as a bean, so Spring does not inject its fields.
        FilterRegistrationBean<JwtAuthenticationFilter> registration = new FilterRegistrationBean<>(
                new JwtAuthenticationFilter());
        registration.addUrlPatterns("/sys/*", "/token/*");
        return registration;
    }
}
