package com.tallera.config;

import com.tallera.modules.share.servecenter.handle.HttpProxyServlet;

import org.springframework.boot.web.servlet.ServletRegistrationBean;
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
}
