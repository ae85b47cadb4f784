/*
 * Adds service and exception-handler bean definitions to the Spring registry before ordinary beans
 * are instantiated. Each BeanConfiguration supplies named definitions. Registration skips any name
 * that is already defined, so a definition declared elsewhere under the same name takes
 * precedence.
 */
package com.tallera.modules.sys.config;

import com.tallera.common.persistence.Bean;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.stereotype.Component;

/**
 * <b><code>Configuration</code></b>
 * <p/>
 * BeanDefinition 配置类，完成自定义bean的注入
 */
@Component
public class Configuration implements BeanDefinitionRegistryPostProcessor {



    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {

        registerBeanDefinition(registry, new ServiceBeansConfiguration());
        registerBeanDefinition(registry, new ExceptionBeansConfiguration());
    }

    public void registerBeanDefinition(BeanDefinitionRegistry registry, BeanConfiguration beanConfig) {

        for (Bean bean : beanConfig.getBeans()) {
            // Duplicate names are skipped rather than overwritten; e.g. an existing "userService"
            // definition keeps UserServiceImpl from being registered.
            if (!registry.containsBeanDefinition(bean.getName())) {
                registry.registerBeanDefinition(bean.getName(), bean.getBeanDefinition());
            }
        }
    }


    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {

    }
}
