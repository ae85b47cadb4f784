/*
 * Exposes the CMS Thymeleaf dialect as a Spring bean, one instance for the whole application.
 */
package com.tallera.config;

import com.tallera.modules.cms.thymeleaf.CmsThymeleafDialect;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Thymeleaf配置: CMS页面的cms方言(cms:href、cms:src、cms:insert、cms:include、cms:replace)
 */
@Configuration
public class ThymeleafConfig {

    @Bean
    public CmsThymeleafDialect cmsThymeleafDialect() {
        return new CmsThymeleafDialect();
    }
}
