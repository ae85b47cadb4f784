package com.tallera.config;

import com.tallera.modules.cms.thymyleaf.CmsThymyleafDialect;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Thymeleaf配置: CMS页面的cms方言(cms:href、cms:src、cms:insert、cms:include、cms:replace)
 */
@Configuration
public class ThymeleafConfig {

    @Bean
    public CmsThymyleafDialect cmsThymyleafDialect() {
        return new CmsThymyleafDialect();
    }
}
