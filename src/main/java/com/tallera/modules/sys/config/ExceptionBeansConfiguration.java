/*
 * Supplies a single bean definition, ExceptionHandler under the name "exceptionHandler", which
 * Configuration registers unless that name is already taken.
 */
package com.tallera.modules.sys.config;

import com.google.common.collect.Lists;
import com.tallera.common.persistence.Bean;
import com.tallera.modules.sys.exception.ExceptionHandler;

import java.util.List;

public class ExceptionBeansConfiguration  implements BeanConfiguration {

    private final String EXCEPTION_BEANNAME = "exceptionHandler";

    @Override
    public List<Bean> getBeans() {
        List<Bean> beans = Lists.newArrayList();
        beans.add(Bean.build(EXCEPTION_BEANNAME, ExceptionHandler.class));
        return beans;
    }
}
