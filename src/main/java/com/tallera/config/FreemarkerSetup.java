/*
 * Once every singleton exists, publishes beans as FreeMarker shared variables on the configurer's
 * Configuration: each @FreeMarkerTag bean under the name in its annotation, and each map entry of
 * every @FreeMarkerVar bean that implements TemplateVariable. It then installs
 * FreeMarkerExceptionHandler for template errors.
 */
package com.tallera.config;

import com.tallera.common.annotation.TemplateVariable;
import com.tallera.common.freemarker.annotation.FreeMarkerTag;
import com.tallera.common.freemarker.annotation.FreeMarkerVar;
import com.tallera.modules.sys.exception.FreeMarkerExceptionHandler;

import java.util.Map;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

import freemarker.template.Configuration;
import freemarker.template.TemplateModelException;

/**
 * FreeMarker共享变量: @FreeMarkerTag标签集合、@FreeMarkerVar模板变量,模板异常直接抛出
 */
@Component
public class FreemarkerSetup implements SmartInitializingSingleton {

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private FreeMarkerConfigurer freeMarkerConfigurer;

    @Override
    public void afterSingletonsInstantiated() {
        Configuration configuration = freeMarkerConfigurer.getConfiguration();
        try {
            for (Map.Entry<String, Object> tag : applicationContext.getBeansWithAnnotation(FreeMarkerTag.class)
                    .entrySet()) {
                // The shared name comes from the annotation's value, not the bean name; a later
                // bean with the same value replaces the earlier shared variable.
                String name = applicationContext.findAnnotationOnBean(tag.getKey(), FreeMarkerTag.class).value();
                configuration.setSharedVariable(name, tag.getValue());
            }
            for (Object var : applicationContext.getBeansWithAnnotation(FreeMarkerVar.class).values()) {
                if (var instanceof TemplateVariable) {
                    for (Map.Entry<String, String> entry : ((TemplateVariable) var).toMap().entrySet()) {
                        configuration.setSharedVariable(entry.getKey(),
                                entry.getValue() == null ? "" : entry.getValue());
                    }
                }
            }
        } catch (TemplateModelException e) {
            // Wrapping the checked exception aborts context startup.
            throw new IllegalStateException(e);
        }
        configuration.setTemplateExceptionHandler(new FreeMarkerExceptionHandler());
    }
}
