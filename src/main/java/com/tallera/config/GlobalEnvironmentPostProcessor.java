/*
 * Hands the Spring Environment to Global while Spring Boot prepares it, before the application
 * context is refreshed, so Global can read properties before any bean exists.
 */
package com.tallera.config;

import com.tallera.common.config.Global;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * 启动时把Environment交给Global,在任何bean创建之前
 */
public class GlobalEnvironmentPostProcessor implements EnvironmentPostProcessor {

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        Global.setEnvironment(environment);
    }
}
