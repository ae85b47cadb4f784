/*
 * Configures MVC from four properties: adminPath prefixes every AdminController subclass and
 * scopes the request log interceptor, templatePath and /t serve classpath templates, and
 * file.serve serves files from file.basedir; 404, 500 and uncaught throwables go to the /error
 * pages.
 */
package com.tallera.config;

import com.tallera.common.web.AdminController;

import java.io.File;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.server.ErrorPage;
import org.springframework.boot.web.server.ErrorPageRegistrar;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.web.method.HandlerTypePredicate;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * MVC配置: 后台控制器路径前缀、模板和上传文件的资源映射、操作日志拦截器、错误页
 */
@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

    @Value("${adminPath}")
    private String adminPath;

    @Value("${templatePath}")
    private String templatePath;

    @Value("${file.serve}")
    private String fileServe;

    @Value("${file.basedir}")
    private String fileBasedir;

    @Override
    public void configurePathMatch(PathMatchConfigurer configurer) {
        // A controller extending AdminController mapped to "/user" answers at adminPath + "/user".
        configurer.addPathPrefix(adminPath, HandlerTypePredicate.forAssignableType(AdminController.class));
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // Two URL prefixes map to the same classpath folder.
        registry.addResourceHandler("/t/**", templatePath + "/**").addResourceLocations("classpath:/template/");
        registry.addResourceHandler(fileServe + "/**")
                .addResourceLocations("file:" + new File(fileBasedir).getAbsolutePath() + "/");
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Its pattern covers the prefixed admin controllers.
        registry.addInterceptor(new RequestLogInterceptor()).addPathPatterns(adminPath + "/**");
    }

    @Bean
    public ErrorPageRegistrar errorPageRegistrar() {
        return registry -> registry.addErrorPages(new ErrorPage(HttpStatus.NOT_FOUND, "/error/404"),
                new ErrorPage(HttpStatus.INTERNAL_SERVER_ERROR, "/error/500"), new ErrorPage(Throwable.class, "/error/500"));
    }
}
