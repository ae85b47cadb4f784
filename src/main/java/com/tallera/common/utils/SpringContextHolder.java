/*
 * Gives code that Spring does not manage static access to beans: Spring puts the context into the
 * static field when it creates this component, and both getBean methods throw
 * IllegalStateException until then.
 */
package com.tallera.common.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Spring上下文持有者，以静态方法获取Bean
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        SpringContextHolder.applicationContext = context;
    }

    /**
     * 按类型获取Bean
     */
    public static <T> T getBean(Class<T> type) {
        return getContext().getBean(type);
    }

    /**
     * 按名称获取Bean
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(String name) {
        // The cast is unchecked, so a bean of the wrong type shows up as a ClassCastException
        // where the caller assigns the result.
        return (T) getContext().getBean(name);
    }

    private static ApplicationContext getContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("ApplicationContext未注入，SpringContextHolder尚未初始化");
        }
        return applicationContext;
    }
}
