/*
 * Starts the platform as a Spring Boot application with data source auto-configuration switched
 * off, Swagger 2 documentation and Spring caching on. It runs either through main with the
 * embedded server, or as a deployed WAR, where the servlet container calls configure.
 */
package com.tallera;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.cache.annotation.EnableCaching;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * @解决方案开放平台
 */
@SpringBootApplication(exclude = {DataSourceAutoConfiguration.class})
@EnableSwagger2
@EnableCaching
public class KanqPlatformApplication extends SpringBootServletInitializer {

    public static void main(String[] args) {
        SpringApplication.run(KanqPlatformApplication.class, args);
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        // Registers this class as the configuration source when a servlet container, rather than
        // main, boots the application.
        return application.sources(KanqPlatformApplication.class);
    }

}
