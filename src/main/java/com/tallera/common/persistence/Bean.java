/*
 * Pairs a bean name with a generic Spring bean definition for a class. build is the only way
 * either field gets set.
 */
package com.tallera.common.persistence;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;

/**
 * 自定义bean定义(名称和类型)
 */
public class Bean {

    private String name;

    private BeanDefinition beanDefinition;

    public static Bean build(String name, Class<?> type) {
        Bean bean = new Bean();
        bean.name = name;
        // The definition carries only the bean class; no scope, properties or constructor
        // arguments are set.
        bean.beanDefinition = BeanDefinitionBuilder.genericBeanDefinition(type).getBeanDefinition();
        return bean;
    }

    public String getName() {
        return name;
    }

    public BeanDefinition getBeanDefinition() {
        return beanDefinition;
    }
}
