/*
 * Registers an MVC interceptor that, for admin requests ending in .json, renders the controller's
 * model as JSON with fastjson instead of through the named page view.
 */
package com.tallera.config;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.support.spring.FastJsonJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 后台 .json 请求(如 role/list.json)的页面视图改为JSON视图: 输出模型
 */
@Configuration
public class JsonViewConfig implements WebMvcConfigurer {

    @Value("${adminPath}")
    private String adminPath;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
                    ModelAndView mv) {
                // Skipped when there is no ModelAndView, as with response-body handlers, or no
                // view name, or a redirect, so those responses behave as usual.
                if (mv != null && mv.getViewName() != null && !mv.getViewName().startsWith("redirect:")) {
                    FastJsonJsonView view = new FastJsonJsonView();
                    // Repeated objects are written out in full rather than as $ref references.
                    view.getFastJsonConfig().setSerializerFeatures(SerializerFeature.DisableCircularReferenceDetect);
                    mv.setView(view);
                }
            }
        }).addPathPatterns(adminPath + "/**/*.json");
    }
}
